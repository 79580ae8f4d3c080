/*
 * Robolectric tests of the daily quote notification. setUp stores the three TestSupport quotes and
 * moves the default time zone so that the local time is 20:00. Building MainActivity then
 * schedules a repeating RTC_WAKEUP alarm for the next 14:40, which is tomorrow. Firing it through
 * the shadow alarm manager must post one notification carrying a stored quote. Its content intent
 * must open MainActivity on that quote first while still paging over every stored quote.
 */
package com.calriria.godinspiredquotes.notifications;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.calriria.godinspiredquotes.R;
import com.calriria.godinspiredquotes.TestSupport;
import com.calriria.godinspiredquotes.activities.MainActivity;
import com.calriria.godinspiredquotes.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private Application app;
    private NotificationManager notificationManager;
    /**
     * The JVM default zone before setUp changes it, put back in tearDown so later tests keep their
     * own zone.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // A zone where it is now 20:00, after today's 14:40.
        int offset = (int) ((20 * AlarmManager.INTERVAL_HOUR - System.currentTimeMillis() % AlarmManager.INTERVAL_DAY) % AlarmManager.INTERVAL_DAY);
        // The offset is how far 20:00 lies ahead of the current UTC time of day: at 09:30 UTC it
        // is 10.5 hours, giving +10:30. Results above 12 hours lose a day, so at 02:00 UTC 18
        // hours becomes -6 hours, which is 20:00 on the previous UTC day. This keeps every offset
        // within 12 hours either side of UTC.
        TimeZone.setDefault(new SimpleTimeZone(offset > 12 * AlarmManager.INTERVAL_HOUR ? offset - (int) AlarmManager.INTERVAL_DAY : offset, "evening"));
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.insertQuotes();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    /** The daily alarm that MainActivity sets for tomorrow's 14:40, fired as the system does then. */
    private Notification fireDailyAlarm() {
        // Setting up MainActivity is what schedules the alarm; the checks pin its package, its
        // type, its daily repeat and a trigger at 14:40 on tomorrow's date.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(app.getPackageName(), shadowOf(alarm.operation).getSavedIntent().getPackage());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(14, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, trigger.get(Calendar.MINUTE));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));

        // Firing the alarm and idling lets the receiver's work post; exactly one notification is
        // expected.
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(getMainLooper()).idle();
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void dailyAlarmPostsARandomStoredQuote() {
        Notification notification = fireDailyAlarm();
        assertEquals(CommonUtils.CHANNEL_ID, notification.getChannelId());
        assertEquals("God Inspired Quotes", notificationManager.getNotificationChannel(CommonUtils.CHANNEL_ID).getName());
        assertEquals(R.drawable.ic_stat_g, notification.getSmallIcon().getResId());
        // The notification's text is the quote and its title is the source, rebuilt as
        // "quote|source" to match one of QUOTES.
        String shown = notification.extras.getString(Notification.EXTRA_TEXT) + "|" + notification.extras.getString(Notification.EXTRA_TITLE);
        assertTrue(shown, TestSupport.QUOTES.contains(shown));
    }

    @Test
    public void tappingTheNotificationOpensItsQuoteFirst() throws Exception {
        Notification notification = fireDailyAlarm();
        String notified = notification.extras.getString(Notification.EXTRA_TEXT) + "|" + notification.extras.getString(Notification.EXTRA_TITLE);
        // Empties the started-activity queue so the next intent read is the one the tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only the tap's activities count
        }
        notification.contentIntent.send();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // The intent from the tap opens MainActivity on the notified quote.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals(notified, TestSupport.shownQuote(main));
        ViewPager pager = main.findViewById(R.id.pager);
        List<String> pages = new ArrayList<>();
        // Paging through every position yields the three stored quotes once each, so the notified
        // quote is not added as an extra page.
        for (int position = 0; position < pager.getAdapter().getCount(); position++) {
            pager.setCurrentItem(position);
            pages.add(TestSupport.shownQuote(main));
        }
        assertEquals(TestSupport.QUOTES.size(), pages.size());
        assertEquals(new HashSet<>(TestSupport.QUOTES), new HashSet<>(pages));
    }
}
