package unnamed;

import android.text.format.DateUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * DateTime helper utils.
 *
 */
public class DateTimeParser extends DateUtils {

    /**
     * Parse an ISO8601 format date string to a DateTime instance.
     *
     * @param text String of iso date.
     * @return DateTime, or null if the text can't be parsed.
     */
    public static DateTime parseIsoDateTime(String text) {
        // Keeps the offset found in the text instead of converting to the default zone. Only
        // IllegalArgumentException is caught; null text is not handled here.
        try {
            DateTimeFormatter formatter = ISODateTimeFormat.dateTime().withOffsetParsed();
            return formatter.parseDateTime(text);
        } catch (IllegalArgumentException ex) {
            Log.e("DateUtils",ex.getMessage());
            return null;
        }
    }

    /**
     * Parse a date and a time found in a text. A missing date falls back to the epoch,
     * a missing time to the current UTC time.
     *
     * @param text String of date.
     * @return DateTime.
     */
    public static DateTime parseDateTimeFromText(String text) {
        // Current UTC time supplies the time of day when only a date is found.
        DateTime now = new DateTime(DateTimeZone.UTC);

        // parse date
        DateTime date;
        // Takes the first yyyy-M-d match anywhere in the text, for example "2020-3-7".
        // Out-of-range values make the DateTime constructor throw.
        Matcher dateMatcher = Pattern.compile("([0-9][0-9][0-9][0-9])-([0-9][0-9]?)-([0-9][0-9]?)").matcher(text);
        if (dateMatcher.find()) {
            int year = Integer.parseInt(dateMatcher.group(1));
            int month = Integer.parseInt(dateMatcher.group(2));
            int day = Integer.parseInt(dateMatcher.group(3));
            date = new DateTime(year, month, day,
                    now.getHourOfDay(),
                    now.getMinuteOfHour(),
                    now.getSecondOfMinute());
        } else {
            // With no date found, the epoch date is used.
            date = new DateTime(0L);
        }

        // parse time and offset
        DateTime time;
        // The time needs a leading 'T' or whitespace; group 6 is either "Z" (optionally spaced) or
        // an offset such as "+02:00".
        Matcher dateAndTimeMatcher = Pattern.compile("([Tt]|[ \\t]+)([0-9][0-9]?):([0-9][0-9]):([0-9][0-9])(\\.[0-9]*)?(([ \\t]*)Z|[-+][0-9][0-9]?(:[0-9][0-9])?)?")
                .matcher(text);
        if (dateAndTimeMatcher.find()) {
            int hour = Integer.parseInt(dateAndTimeMatcher.group(2));
            int minute = Integer.parseInt(dateAndTimeMatcher.group(3));
            int second = Integer.parseInt(dateAndTimeMatcher.group(4));
            int millis = 0;
            String fraction = dateAndTimeMatcher.group(5);
            if (fraction != null) {
                // The fraction is read as milliseconds: ".5" gives 500 ms, digits past the third
                // are dropped.
                millis = Integer.parseInt((fraction.substring(1) + "000").substring(0, 3));
            }

            String offset = dateAndTimeMatcher.group(6);
            // A numeric offset string is passed to forID as is.
            DateTimeZone zone = offset == null || offset.trim().equals("Z") ? DateTimeZone.UTC : DateTimeZone.forID(offset);
            time = new DateTime(now.getYear(), now.getMonthOfYear(),
                    now.getDayOfMonth(), hour, minute, second, millis, zone);
        } else {
            time = new DateTime(now);
        }

        // The date fields come from date and the clock fields and zone from time.
        return mergeDateAndTime(date, time);
    }

    /**
     * Merge date and time to get a uniform DateTime.
     *
     * @param date DateTime.
     * @param time DateTime.
     * @return DateTime.
     */
    public static DateTime mergeDateAndTime(DateTime date, DateTime time) {
        // The date's own zone is dropped; year, month and day are taken as they read in it.
        return new DateTime(
                date.getYear(), date.getMonthOfYear(), date.getDayOfMonth(),
                time.getHourOfDay(), time.getMinuteOfHour(), time.getSecondOfMinute(),
                time.getMillisOfSecond(), time.getZone());
    }
}
