package com.raltaza.ikolim.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class IKOLIMDateUtil {
    /**
     * One formatter is shared per pattern string; the locale passed with the first call for a
     * pattern is kept for all later calls with that pattern. The methods that use it are
     * synchronized, so one call's time zone is not switched by another thread mid-use.
     */
    private static Map<String, SimpleDateFormat> simpleDateFormats = new HashMap<>();

    public static Date getParsedDateWithFormat(String dateString, String format) {
        return getParsedDateWithFormat(dateString, format, Locale.getDefault());
    }

    public static Date getParsedDateWithUTCTimeZoneFormat(String dateString, String format) {
        return getParsedDateWithUTCTimeZoneFormat(dateString, format, Locale.getDefault());
    }

    public static String getFormattedDateWithFormat(Date date, String format) {
        return getFormattedDateWithFormat(date, format, Locale.getDefault());
    }

    public static synchronized Date getParsedDateWithFormat(String dateString, String format,  Locale locale) {
        // Null or empty input returns null without touching the cache.
        if (dateString == null || dateString.isEmpty()) {
            return null;
        }

        SimpleDateFormat simpleDateFormat = simpleDateFormats.get(format);

        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(format, locale);

            simpleDateFormats.put(format, simpleDateFormat);
        }

        Date date = null;

        try {
            // The cached formatter may have been switched to UTC by the UTC variant
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException pe) {
            // Unparseable input yields null
        }

        return date;
    }

    public static synchronized Date getParsedDateWithUTCTimeZoneFormat(String dateString, String format, Locale locale) {
        if (dateString == null || dateString.isEmpty()) {
            return null;
        }

        // Shares the cached formatter with the local-time methods, so the zone is set on every
        // call before use.
        SimpleDateFormat simpleDateFormat = simpleDateFormats.get(format);

        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(format, locale);

            simpleDateFormats.put(format, simpleDateFormat);
        }

        Date date = null;

        try {
            // For example "2020-01-01 12:00" parsed here means 12:00 UTC, not 12:00 device time.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException pe) {
            // Unparseable input yields null
        }

        return date;
    }

    public static synchronized String getFormattedDateWithFormat(Date date, String format, Locale locale) {
        if (date == null) {
            return null;
        }

        SimpleDateFormat simpleDateFormat = simpleDateFormats.get(format);

        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(format, locale);

            simpleDateFormats.put(format, simpleDateFormat);
        }

        // Reset to the device zone, since a prior UTC parse may have left the shared formatter in
        // UTC.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        return simpleDateFormat.format(date);
    }
}
