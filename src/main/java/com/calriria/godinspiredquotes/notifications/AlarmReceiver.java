/*
 * On each broadcast it reads one random quote row from the local database and posts a notification
 * with the row's source as title and its quote as text. Tapping the notification opens
 * MainActivity on top of its parent stack, with the row's auto id passed as the "quoteId" extra.
 * The notification channel is created just before notify, so the notification does not depend on
 * the channel existing beforehand.
 */
package com.calriria.godinspiredquotes.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.calriria.godinspiredquotes.R;
import com.calriria.godinspiredquotes.activities.MainActivity;
import com.calriria.godinspiredquotes.data.db.InspiredContract;
import com.calriria.godinspiredquotes.data.db.InspiredDbHelper;
import com.calriria.godinspiredquotes.utils.CommonUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        InspiredDbHelper dbHelper = new InspiredDbHelper(context);
        // The cursor is read at once without being moved, so this relies on getRandomQuote
        // returning it already positioned on a row.
        Cursor cursor = dbHelper.getRandomQuote();

        String quote = cursor.getString(cursor.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_QUOTE));
        String source = cursor.getString(cursor.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_SOURCE));
        int autoId = cursor.getInt(cursor.getColumnIndex(InspiredContract.InspiredQuotesEntry.COLUMN_INSPIRED_AUTO_ID));
        // All three values are copied out first, because neither the cursor nor the helper is used
        // after this point.
        cursor.close();
        dbHelper.close();

        Intent quotesIntent = new Intent(context,MainActivity.class);
        // The row's auto id travels as the int extra "quoteId" to the activity opened by a tap.
        quotesIntent.putExtra("quoteId",autoId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parents declared for MainActivity in the manifest, so Back from the opened
        // screen walks that hierarchy instead of leaving the app.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(quotesIntent);

        final int REQUEST_CODE = 100;
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap always carries the latest quote's id.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses the same channel id that the channel is created with below; auto cancel removes the
        // notification once it is tapped.
        Notification inspiredQuote = new NotificationCompat.Builder(context, CommonUtils.CHANNEL_ID)
                .setContentTitle(source)
                .setContentText(quote)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(quote))
                .setTicker("God Inspired Quotes")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_g)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .build();

        // Show the notification using NotificationManager
        int NOTIFICATION_ID = 0;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Since Android 8 a notification is shown only on a channel that exists; creating it again
        // changes nothing.
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder(CommonUtils.CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(context.getString(R.string.app_name)).build());
        // The fixed id 0 makes each alarm replace the previous quote notification rather than add
        // another one.
        notificationManager.notify(NOTIFICATION_ID, inspiredQuote);
    }
}
