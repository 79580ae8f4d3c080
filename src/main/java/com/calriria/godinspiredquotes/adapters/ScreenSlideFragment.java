/*
 * Shows one quote as a pager page. The pager sets a CurrentQuote, then onViewCreated fills and
 * styles the quote and source text views. Tapping either view copies "quote \n\t~ source" to the
 * clipboard and shows a toast. If no quote was set, the fragment starts LauncherActivity and
 * renders nothing.
 */
package com.calriria.godinspiredquotes.adapters;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calriria.godinspiredquotes.R;
import com.calriria.godinspiredquotes.activities.LauncherActivity;
import com.calriria.godinspiredquotes.data.models.CurrentQuote;
import com.calriria.godinspiredquotes.utils.CommonUtils;

public class ScreenSlideFragment extends Fragment {

    /**
     * Set by setCurrentQuote before the view exists, and read once in onViewCreated.
     */
    private CurrentQuote currentQuote;

    public ScreenSlideFragment() {
    }

    public static Fragment getInstance() {
        return new ScreenSlideFragment();
    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_slide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        TextView text_v_place = view.findViewById(R.id.text_view_place);
        TextView text_v_quote = view.findViewById(R.id.text_view_quote);

        // The quote is held only in a field, not in arguments, so a fragment recreated by the
        // system finds it null.
        // With no quote to show, the page opens LauncherActivity instead of rendering.
        if (currentQuote != null) {

            // Both strings are final so the anonymous click listeners below can capture them.
            final String quoteTxt = this.currentQuote.getQuote();

            final String quoteSrc = this.currentQuote.getQuoteSource();
            // Lets a long quote scroll inside its text view instead of being cut off.
            text_v_quote.setMovementMethod(new ScrollingMovementMethod());
            // Sizes are in scaled pixels, so both views follow the user's font size setting.
            text_v_quote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31);
            text_v_quote.setTextColor(Color.BLACK);
            text_v_quote.setText(quoteTxt);
            text_v_place.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            text_v_place.setTextColor(getResources().getColor(R.color.pink_a700));
            text_v_place.setText(quoteSrc);

            text_v_place.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both views copy the same combined text, so a tap on either one has the same
                    // effect.
                    copyToClipBoard(quoteSrc, quoteTxt);
                }
            });
            text_v_quote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipBoard(quoteSrc, quoteTxt);
                }
            });

        } else {
            // Starts the launcher on top, while this fragment stays in the pager with empty text
            // views.
            Intent intentMain = new Intent(getContext(), LauncherActivity.class);
            startActivity(intentMain);
        }
    }

    private void copyToClipBoard(String quoteSrc, String quoteTxt) {
        // For example, quote "Be still" and source "Psalm" give "Be still \n\t~ Psalm", with a
        // line break and a tab before the tilde.
        String finalCopiedQuote = quoteTxt + " \n\t~ " + quoteSrc;
        ClipboardManager clipboard =
                (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app name, and the clip body is the combined quote and source.
        ClipData clip = ClipData.newPlainText(getResources().getString(R.string.app_name), finalCopiedQuote);
        clipboard.setPrimaryClip(clip);
        // The toast names only the source, not the quote text.
        CommonUtils.MakeToast(getContext(), quoteSrc + " copied to clipBoard");
    }

    /**
     * Must be called before the view is created, because later calls do not update text that is
     * already shown.
     */
    public void setCurrentQuote(CurrentQuote currentQuote) {
        this.currentQuote = currentQuote;
    }

    public CurrentQuote getCurrentQuote() {
        return currentQuote;
    }
}
