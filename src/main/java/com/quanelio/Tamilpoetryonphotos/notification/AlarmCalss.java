/*
 * Both methods build an identical broadcast PendingIntent for AlarmReceiver, and that match is
 * what lets cancelAlarm find the alarm setAlarm registered.
 */
package com.quanelio.Tamilpoetryonphotos.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules or removes the daily notification that AlarmReceiver posts.
 */
public class AlarmCalss {

    private final Context context;

    public AlarmCalss(Context context) {
        this.context = context;
    }

    private PendingIntent pendingIntent() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 and the same intent on each call make the system treat every call's
        // PendingIntent as equal.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Fires every day at 10:00; setting it again replaces the earlier alarm.
     */
    public void setAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: at 09:30 the first trigger is 10:00 today; at 10:00 or later it moves to 10:00
        // tomorrow, so the first alarm does not fire at once.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, and the system may shift when a repeating alarm is
        // delivered.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent());
    }

    public void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent());
    }
}
