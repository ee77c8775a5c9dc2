/*
 * Adds, finds and removes device calendar events for a sports programme through the Android
 * CalendarContract provider. addCalendarEvent finds the app's calendar by account name, creating
 * it if none exists, and inserts an event. It then attaches a 15-minute alert reminder and an
 * extended property named programmeUuId that holds the programme's getGenre() value.
 * hasCalendarEvent and removeCalendarEvent find the event again only through that property. Writes
 * go through sync-adapter URIs from CalendarUriBuilder, while lookups query the plain content
 * URIs. ContentValuesFactory and CalendarUriBuilder can be supplied through the second
 * constructor.
 */
package com.selnelix.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.selnelix.analytics.setup.CalendarTracker;
import com.selnelix.services.ReactModules;
import com.selnelix.view.model.LinearViewModel;

import de.sky.online.R;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarReminderManager {

    /**
     * Built by appending /sports to the parsed base Uri's string form; it becomes the link target
     * in each event description.
     */
    private static final String SPORTS_URL = Uri.parse("http://watch.streaming.example") + "/sports";
    /**
     * Single-column projections, so each result is read with getLong(0).
     */
    private static final String[] ID_PROJECTION = new String[]{"_id"};
    private static final String[] EVENT_ID_PROJECTION = new String[]{"event_id"};

    /**
     * Marks each write as coming from a sync adapter, which the calendar provider accepts only
     * with an account name and type; both are added here from the app name and the account_type
     * resource.
     */
    static class CalendarUriBuilder {

        private Context context;

        CalendarUriBuilder(Context context) {
            this.context = context;
        }

        public Uri buildAccountUri(Uri uri) {
            return uri.buildUpon()
                    .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(android.provider.CalendarContract.Calendars.ACCOUNT_NAME, getAccountName(context))
                    .appendQueryParameter(android.provider.CalendarContract.Calendars.ACCOUNT_TYPE,
                            context.getResources().getString(R.string.account_type))
                    .build();
        }

    }

    /**
     * Each call returns a new, empty ContentValues, so no values carry over between inserts.
     */
    static class ContentValuesFactory {

        ContentValues createContentValues() {
            return new ContentValues();
        }

    }

    private final ContentResolver contentResolver;
    private CalendarUriBuilder uriBuilder;
    private ContentValuesFactory contentValuesFactory;
    private Context context;
    /**
     * Read once at construction; the same zone id is stamped on every calendar and event this
     * instance creates.
     */
    private TimeZone timeZone;
    private CalendarTracker analytics;

    public CalendarReminderManager(Context context, CalendarTracker analytics) {
        this(context, new ContentValuesFactory(), new CalendarUriBuilder(context));
        this.analytics = analytics;
    }

    public CalendarReminderManager(Context context, ContentValuesFactory contentValuesFactory,
                                   CalendarUriBuilder uriBuilder) {
        this.context = context;
        this.contentValuesFactory = contentValuesFactory;
        contentResolver = context.getContentResolver();
        this.uriBuilder = uriBuilder;
        this.timeZone = TimeZone.getDefault();
    }

    public boolean addCalendarEvent(LinearViewModel sportsProgramme) {
        // findCalendarId returns -1 when no calendar with the app's account name exists, and a
        // calendar is then created before the event is inserted.
        long calendarId = findCalendarId();

        if (calendarId <= 0) {
            calendarId = createCalendar();
        }

        String calendarLocationTemplate = ReactModules.getLocaliser().getLabel(context.getResources(),
                R.array.sports_calendar_reminder_location);
        String passName = PassLabelHelper.getPassName(sportsProgramme.getEndTime());
        String location = String.format(calendarLocationTemplate, passName);

        String watchOnNowTV = ReactModules.getLocaliser().getLabel(context.getString(R.string.sports_calendar_watch_on_now_tv));
        String titleLink = "<a href=\"" + SPORTS_URL + "\">"
                + sportsProgramme.getEpisodeTitle() + "</a>";

        ContentValues contentValues = contentValuesFactory.createContentValues();
        // Double.valueOf(...).intValue() drops any fraction before TimeUnit.SECONDS.toMillis turns
        // seconds into milliseconds; for example, 3600.9 becomes 3600 s, then 3600000 ms.
        contentValues.put(android.provider.CalendarContract.Events.DTSTART, TimeUnit.SECONDS.toMillis(Double.valueOf(sportsProgramme.getProgressStart()).intValue()));
        // getProgressEnd is added to the start, so it acts as a length in seconds: a start of 3600
        // and an end value of 5400 give an end at 9000 s.
        contentValues.put(android.provider.CalendarContract.Events.DTEND, TimeUnit.SECONDS.toMillis(Double.valueOf(sportsProgramme.getProgressStart() + sportsProgramme.getProgressEnd()).intValue()));
        contentValues.put(android.provider.CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        // The title is the programme's id; the description joins the channel id, the localised
        // watch label and an HTML link to SPORTS_URL whose text is the episode title.
        contentValues.put(android.provider.CalendarContract.Events.TITLE, sportsProgramme.getId());
        contentValues.put(android.provider.CalendarContract.Events.DESCRIPTION, sportsProgramme.getChannelId()
                + " " + watchOnNowTV + " " + titleLink);
        contentValues.put(android.provider.CalendarContract.Events.CALENDAR_ID, calendarId);
        contentValues.put(android.provider.CalendarContract.Events.EVENT_LOCATION, location);

        Uri eventUri = uriBuilder.buildAccountUri(CalendarContract.Events.CONTENT_URI);
        // The returned URI ends in the new event's id, or is null when the insert fails.
        Uri uri = contentResolver.insert(eventUri, contentValues);

        if (uri != null) {
            // This id string ties the reminder and the extended property to the event; those
            // inserts return nothing to this method, so the result depends only on the event
            // insert.
            String eventId = uri.getLastPathSegment();
            addReminder(eventId);
            // Stores getGenre() as the lookup value; findEventId searches by the same getter, so
            // the two must stay in step or added events can no longer be found.
            addProgrammeIdProperty(eventId, sportsProgramme.getGenre());
            analytics.trackCalendarSuccess(context);
            return true;
        } else {
            // On failure no reminder or property is written, and the failure is tracked before
            // returning false.
            analytics.trackCalendarFailure(context, "Failed to add calendar event");
            return false;
        }
    }

    /**
     * findEventId returns -1 when no event is found, so any id of zero or more counts as present.
     */
    public boolean hasCalendarEvent(LinearViewModel sportsProgramme) {
        long eventId =  findEventId(sportsProgramme);
        return eventId >= 0;
    }

    /**
     * Returns false both when no matching event exists and when the provider deletes no rows; the
     * delete goes through a sync-adapter URI for that event id.
     */
    public boolean removeCalendarEvent(LinearViewModel sportsProgramme) {
        long eventId = findEventId(sportsProgramme);
        if (eventId < 0) {
            return false;
        }

        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        Uri accountSpecificEventUri = uriBuilder.buildAccountUri(eventUri);
        int deletedCount = contentResolver.delete(accountSpecificEventUri, null, null);
        return deletedCount > 0;
    }

    /**
     * Creates a visible, synced calendar owned by the app's account that allows only alert
     * reminders, at most 3 per event; returns the id parsed from the returned URI, or -1 when the
     * insert returns null.
     */
    private long createCalendar() {
        ContentValues contentValues = contentValuesFactory.createContentValues();
        String accountName = getAccountName(context);
        contentValues.put(android.provider.CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        contentValues.put(android.provider.CalendarContract.Calendars.ACCOUNT_TYPE,
                context.getResources().getString(R.string.account_type));
        contentValues.put(android.provider.CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        contentValues.put(android.provider.CalendarContract.Calendars.NAME, accountName);
        contentValues.put(android.provider.CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                ReactModules.getLocaliser().getLabel(context.getResources().getString(R.string.calendar_display_name)));
        contentValues.put(android.provider.CalendarContract.Calendars.VISIBLE, 1);
        contentValues.put(android.provider.CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        contentValues.put(android.provider.CalendarContract.Calendars.CALENDAR_COLOR, ContextCompat.getColor(context, R.color.nowtv_green));
        contentValues.put(android.provider.CalendarContract.Calendars.SYNC_EVENTS, 1);
        contentValues.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        contentValues.put(CalendarContract.Calendars.ALLOWED_REMINDERS, CalendarContract.Reminders.METHOD_ALERT);
        contentValues.put(CalendarContract.Calendars.MAX_REMINDERS, 3);
        Uri calendarsUri = uriBuilder.buildAccountUri(CalendarContract.Calendars.CONTENT_URI);
        Uri calendarUri = contentResolver.insert(calendarsUri, contentValues);

        if (calendarUri == null) {
            return -1;
        }

        String lastSegment = calendarUri.getLastPathSegment();
        return Long.parseLong(lastSegment);
    }

    /**
     * The app name string serves as account name, owner and calendar name, and is also the value
     * findCalendarId searches by.
     */
    private static String getAccountName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * Returns the first matching row's id, or -1 when the cursor is null or empty; the cursor is
     * closed before returning.
     */
    private long findCalendarId() {
        String accountName = getAccountName(context);
        String query = CalendarContract.Calendars.ACCOUNT_NAME + " = ?";
        Cursor calendarCursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, ID_PROJECTION,
                query, new String[]{accountName}, null);

        if (calendarCursor == null) {
            return -1;
        }

        long calenderId = -1;
        if (calendarCursor.moveToFirst()) {
            calenderId = calendarCursor.getLong(0);
        }

        calendarCursor.close();
        return calenderId;
    }

    /**
     * Adds an alert 15 minutes before the event start; the insert result is not used.
     */
    private void addReminder(String eventId) {
        ContentValues reminderValues = contentValuesFactory.createContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        reminderValues.put(CalendarContract.Reminders.MINUTES, 15);

        Uri reminderUri = uriBuilder.buildAccountUri(CalendarContract.Reminders.CONTENT_URI);
        contentResolver.insert(reminderUri, reminderValues);
    }

    private void addProgrammeIdProperty(String eventId, String programmeId) {
        ContentValues propertyValues = contentValuesFactory.createContentValues();
        propertyValues.put(CalendarContract.ExtendedProperties.EVENT_ID, eventId);
        propertyValues.put(CalendarContract.ExtendedProperties.NAME, "programmeUuId");
        propertyValues.put(CalendarContract.ExtendedProperties.VALUE, programmeId);
        Uri propertyUri = uriBuilder.buildAccountUri(CalendarContract.ExtendedProperties.CONTENT_URI);
        contentResolver.insert(propertyUri, propertyValues);
    }

    /**
     * The property name is fixed in the selection and only the value is bound; returns -1 for a
     * null or empty cursor, and with several matches the first row's event id.
     */
    private long findEventId(LinearViewModel sportsProgramme) {
        Uri propertyUri = CalendarContract.ExtendedProperties.CONTENT_URI;
        String selection = CalendarContract.ExtendedProperties.NAME + " = 'programmeUuId'" + " AND "
                + CalendarContract.ExtendedProperties.VALUE + " = ?";
        String[] selectionArgs = new String[]{sportsProgramme.getGenre()};
        Cursor propertyCursor = contentResolver.query(propertyUri, EVENT_ID_PROJECTION, selection, selectionArgs, null);

        if (propertyCursor == null) {
            return -1;
        }

        int count = propertyCursor.getCount();
        if (count <= 0) {
            propertyCursor.close();
            return -1;
        }

        propertyCursor.moveToFirst();
        long eventId = propertyCursor.getLong(0);
        propertyCursor.close();
        return eventId;
    }

}
