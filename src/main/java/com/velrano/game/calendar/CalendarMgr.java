package com.velrano.game.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import java.util.TimeZone;

public class CalendarMgr {
    private static String TAG = "CalendarMgr";
    private static String CALENDARS_NAME = "ddxqdd";
    private static String CALENDARS_ACCOUNT_NAME = "ddxqdd@velrano.com";
    private static String CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;

    /**
     * 添加日历事件及提醒，成功返回0
     */
    public static int addCalendarEvent(Context context, CalendarEvent calendarEvent) {
        long calId = CheckAndAddCalendarAccount(context);
        if (calId < 0) {
            return -1;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.TITLE, calendarEvent.title);
        event.put(CalendarContract.Events.DESCRIPTION, calendarEvent.description);
        event.put(CalendarContract.Events.EVENT_LOCATION, calendarEvent.eventLocation);
        event.put(CalendarContract.Events.DTSTART, calendarEvent.start);
        event.put(CalendarContract.Events.DTEND, calendarEvent.end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        if (calendarEvent.rRule != null) {
            event.put(CalendarContract.Events.RRULE, calendarEvent.rRule);
        }
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return -2;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        reminder.put(CalendarContract.Reminders.MINUTES, calendarEvent.advanceTime);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri reminderUri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        Log.d(TAG, "addCalendarEvent: " + eventUri + ", " + reminderUri);
        return reminderUri == null ? -3 : 0;
    }

    // 查找日历账户，没有则添加一个本地账户
    private static long CheckAndAddCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[] { CalendarContract.Calendars._ID }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues account = new ContentValues();
        account.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        account.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        account.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        account.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_NAME);
        account.put(CalendarContract.Calendars.VISIBLE, 1);
        account.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        account.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        account.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, account);
        return result == null ? -1 : ContentUris.parseId(result);
    }
}
