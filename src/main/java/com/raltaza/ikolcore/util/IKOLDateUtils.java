package com.raltaza.ikolcore.util;

import android.text.format.DateUtils;

import com.raltaza.ikolcore.R;
import com.raltaza.ikollocalizedstrings.IKOLLocalization;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Static helpers that format, parse and describe dates using Joda-Time patterns and Android
 * relative-time strings.
 */
public class IKOLDateUtils {

    public static final String EEE = "EEE";
    public static final String EEEE = "EEEE";
    public static final String MMM = "MMM";
    public static final String MMMM = "MMMM";
    public static final String yyyyMMdd = "yyyyMMdd";
    public static final String yyyyMMddHHmm = "yyyyMMddHHmm";
    public static final String yyyy_MM_dd = "yyyy/MM/dd";

/**** Date smart formating ****/

    public static String getDateWithSmartFormat(long timestamp) {
        // Date Formatter with specified format
        DateTimeFormatter dateFormatter  = DateTimeFormat.forPattern(yyyy_MM_dd);
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm");
        DateTimeFormatter weekDayFormatter = DateTimeFormat.forPattern(EEEE + ", HH:mm");
        DateTimeFormatter allFormatter = DateTimeFormat.forPattern("dd " + MMM + ", HH:mm");

        // Read the clock once, so the calendar fields and the elapsed-time arithmetic below use
        // the same instant.
        long nowTime = System.currentTimeMillis();

        // date details of message date and time
        Calendar msgCalendar = Calendar.getInstance();
        msgCalendar.setTime(new Date(timestamp));
        int msgYear = msgCalendar.get(Calendar.YEAR);
        int msgMonth = msgCalendar.get(Calendar.MONTH);
        int msgDay = msgCalendar.get(Calendar.DAY_OF_MONTH);
        int msgDayOfYear = msgCalendar.get(Calendar.DAY_OF_YEAR);

        //Date Details of current time
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date(nowTime));
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentDayOfyear = currentCalendar.get(Calendar.DAY_OF_YEAR);

        // Calendar fields are compared, not elapsed time, so 23:59 yesterday is not the same day
        // even one minute later.
        boolean sameDay = (msgYear == currentYear && msgMonth == currentMonth && msgDay == currentDay);

        StringBuilder date = new StringBuilder();

        // Conversation is today
        if (sameDay) {
            // Whole hours elapsed, truncated: 59 minutes gives 0, so the minute branch is used
            // instead.
            long hour = (nowTime - timestamp) / (60 * 60 * 1000);
            if (hour > 0) {
                date.append(DateUtils.getRelativeTimeSpanString(timestamp,nowTime,DateUtils.HOUR_IN_MILLIS));
            } else {
                long min = (nowTime - timestamp) / (60 * 1000);
                if (min > 0) {
                    date.append(DateUtils.getRelativeTimeSpanString(timestamp,nowTime,DateUtils.MINUTE_IN_MILLIS));
                } else {
                    long sec = (nowTime - timestamp) / (1000);
                    if (sec > 0) {
                        date.append(DateUtils.getRelativeTimeSpanString(timestamp,nowTime,DateUtils.SECOND_IN_MILLIS));
                    } else {
                        date.append(DateUtils.getRelativeTimeSpanString(timestamp,nowTime,1));
                    }
                }
            }
            // conversation is of this year
        } else if (msgYear == currentYear) {
            // Day-of-year difference is only meaningful because both dates are known to be in the
            // same year here, for example day 45 minus day 44 gives 1.
            int days = currentDayOfyear - msgDayOfYear;

            // Conversation is yesterday
            if (days == 1) {
                date.append(DateUtils.getRelativeTimeSpanString(timestamp,nowTime,DateUtils.DAY_IN_MILLIS,DateUtils.FORMAT_ABBREV_RELATIVE) + ", " + timeFormatter.print(timestamp));
                // Conversation happened in this week
            } else if (days < 7) {
                date.append(weekDayFormatter.print(timestamp));
                // Conversation happened in this year
            } else {
                date.append(allFormatter.print(timestamp));
            }
            // Conversation is older than this year
        } else {
            date.append(dateFormatter.print(timestamp));
        }

        return date.toString();
    }

    /**
     * Get relative time format
     * @param compareDate relative time with this date
     * @return String representing relative date information to currentDate
     */

    public static String getRelativeDateWithLocalized(Date compareDate, Date currentDate){

        long delta = compareDate.getTime() - currentDate.getTime();

        long diff;

        // Less than a minute
        if (delta < 60 * 1000) {
            diff = delta / 1000;
            // Differences under ten seconds are reported as just_now rather than a count.
            if (diff < 10) {
                return IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.just_now);
            } else {
                return String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.d_seconds_ago), (int)diff);
            }

            // Less than an hour
        } else if (delta < 60 * 60 * 1000) {
            diff = (delta / (60 * 1000));

            if (diff == 1 ){
                return IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.a_minute_ago);
            } else {
                return String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.d_minutes_ago), (int)diff);
            }

            // Less than  a day
        } else if (delta < 24 * 3600 * 1000) {
            diff =  (delta / (60 * 60 * 1000));
            if (diff == 1) {
                return IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.an_hour_ago);
            } else {
                return String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.d_hours_ago), (int)diff);
            }

            // Less than a week
        } else if (delta < 7 * 24 * 3600 * 1000) {
            diff =  (delta / (24 * 60 * 60 * 1000));
            if (diff == 1) {
                return IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.yesterday);
            } else {
                return String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.d_days_ago), (int)diff);
            }

            // Less than a month
        } else if (delta < 30 * 24 * 3600 * 1000l) {
            // Weeks are counted by truncation: 20 days gives 2 weeks, and 7 to 13 days gives
            // last_week.
            diff =  (delta / (7 * 24 * 60 * 60 * 1000l));
            if (diff == 1) {
                return IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.last_week);
            } else {
                return String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.d_weeks_ago), (int)diff);
            }

            // Less than a year
        } else if (delta < 52 * 7 * 24 * 3600 * 1000l) {
            // Months are fixed 30-day blocks: 65 days gives 2.
            diff =  (delta / (30 * 24 * 60 * 60 * 1000l));
            if (diff == 1) {
                return IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.last_month);
            } else {
                return String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.d_months_ago), (int)diff);
            }

            // More than a year
        } else {
            diff =  (delta / (52 * 7 * 24 * 3600 * 1000l));
            if (diff == 1) {
                return IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.last_year);
            } else {
                return String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.d_years_ago), (int)diff);
            }
        }
    }

/**** Date general formating ****/

    public static String getFormattedDateWithFormat(Date date, String format) {
        String formattedDate = "";

        try {
            formattedDate = DateTimeFormat.forPattern(format).print(date.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

/**** Parse date from string ****/

    public static Date getParsedDateWithFormat(String dateString, String format) {
        Date date = null;

        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern(format);
            date = formatter.parseDateTime(dateString).toDate();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

/**** Date property static utils ****/

    /**
     * Returns name of day of week in the date
     * @param date Date with day of week to get
     * @param shortName If want short name, example: Sun, Mon, etc.. Otherwise full name, example: Sunday, Monday, etc.
     */

    public static String getDayOfWeek(Date date, boolean shortName) {
        String weekDay = null;

        try {
            String format = (shortName) ? IKOLDateUtils.EEE : IKOLDateUtils.EEEE;
            weekDay = DateTimeFormat.forPattern(format).print(date.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return weekDay;
    }

    /**
     * Returns name of month in the date
     * @param date Date with month to get
     * @param shortName If want short name, example: Jan, Apr, Aug, etc.. Otherwise full name, example: Enero, Diciembre, Setiembre, etc.
     */

    public static String getMonth(Date date, boolean shortName) {
        String month = null;

        try {
            String format = (shortName) ? IKOLDateUtils.MMM : IKOLDateUtils.MMMM;
            month = DateTimeFormat.forPattern(format).print(date.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return month;
    }

    /**
     * Returns name of year in the date
     * @param date Date with year to get
     * @param shortName If want short name, example: 10, 14, etc.. Otherwise full name, example: 2010, 2014, etc.
     */

    public static String getYear(Date date, boolean shortName) {
        String year = null;

        try {
            String format = (shortName) ? "yy" : "yyyy";
            year = DateTimeFormat.forPattern(format).print(date.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return year;
    }
}
