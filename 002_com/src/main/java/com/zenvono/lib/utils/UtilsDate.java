/*
 * Static helpers that turn timestamps, given as a long or as a decimal string, into formatted text
 * or into checks against the current date. Most formatters pick the unit by length: more than ten
 * characters is read as milliseconds, anything shorter as seconds and multiplied by 1000. Each
 * formatter creates its own SimpleDateFormat in the default locale and time zone. The timestamp
 * formatters catch any exception and return null. getTimeSummary turns an elapsed time into a
 * relative phrase by dividing through minutes, hours, days, months and years.
 */
package com.zenvono.lib.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilsDate {
    /**
     * These are lengths in milliseconds. DAY is 86,400,000, which still fits in an int.
     * isYesterday subtracts DAY from the current time.
     */
    public final static int DAY = 24 * 3600 * 1000;
    public final static int HOUR = 3600 * 1000;
    public final static int MINUTES = 60 * 1000;

    /**
     * Moves the current date to day-of-month data and returns the weekday as "0" for Sunday
     * through "6" for Saturday. Date.setDate is lenient, so 0 gives the last day of the previous
     * month and a value past the month's end rolls into the next month.
     */
    public static String getWeekOfDate(int data) {
        Date date = new Date();
        date.setDate(data);
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
                "星期六"};
        String[] weekDaysCode = {"0", "1", "2", "3", "4", "5", "6"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a 0-based index
        // into weekDaysCode.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysCode[intWeek];
    }

    /**
     * Returns the day numbers of one month, from 1 up to its length. month is zero-based as in
     * Calendar, so 0 is January. For a 30-day month the array is 1, 2, ..., 30.
     */
    public static int[] getMonthCalendar(int year, int month) {
        Calendar cl = Calendar.getInstance();
        cl.set(year, month, 1);
        //某月的第一天
        int firstDay = cl.getMinimum(Calendar.DATE);
        //某月最后一天
        int lastDay = cl.getActualMaximum(Calendar.DATE);
        int[] day = new int[lastDay];
        int i = 0;
        int d = firstDay;
        for (; i < day.length; i++, d++) {
            day[i] = d;
        }
        return day;
    }

    /**
     * 获取进度时间 00:00
     *
     * @param duration
     * @return
     */
    public static String getProgressTime(long duration) {
        // The value is formatted as an instant in the default time zone. For example, 90 has two
        // digits, so it becomes 90000 ms and prints "01:30" in zones whose offset is a whole
        // number of hours.
        return getFromat("mm:ss", duration);
    }

    /**
     * 获取时间 MM天dd日 hh:mm:ss
     *
     * @param duration
     * @return
     */
    public static String getFormatTime(long duration) {
        // hh is the 12-hour field, running from 01 to 12.
        return getFromat("MM天dd日 hh:mm:ss", duration);
    }

    /**
     * 获取长时间
     *
     * @param duration
     * @return
     */
    public static String getLongFromat(long duration) {
        String result = null;
        try {
            Date date;
            // Unit rule by length: 1500000000 has 10 characters and is taken as seconds, while
            // 1500000000000 has 13 and is used as milliseconds. A minus sign counts as a
            // character.
            if (("" + duration).length() > 10) {
                date = new Date(duration);
            } else {
                date = new Date(duration * 1000);
            }
            result = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getFormatMonthAndDay(String duration) {

        String result = null;
        try {
            Date date;
            // A null or non-numeric string throws inside the try, so the method returns null.
            if (duration.length() > 10) {
                date = new Date(Long.valueOf(duration));
            } else {
                date = new Date(Long.valueOf(duration) * 1000);
            }
            result = new SimpleDateFormat("MM月dd日").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取长时间
     *
     * @param duration
     * @return
     */
    public static String getLongFromat(String duration) {
        String result = null;
        try {
            Date date;
            if (duration.length() > 10) {
                date = new Date(Long.valueOf(duration));
            } else {
                date = new Date(Long.valueOf(duration) * 1000);
            }
            result = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * getProgressTime and getFormatTime both go through this method. An invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException, which is caught here, so the
     * result is null.
     */
    public static String getFromat(String format, long duration) {
        String result = null;
        try {
            Date date;
            if (("" + duration).length() > 10) {
                date = new Date(duration);
            } else {
                date = new Date(duration * 1000);
            }
            result = new SimpleDateFormat(format).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取时间 HH:mm
     *
     * @param duration
     * @return
     */
    public static String getTimeOfMinute(String duration) {
        String result = null;
        try {
            Date date;
            // Concatenating with "" turns null into the text "null", which then fails
            // Long.valueOf, so null input still yields null.
            if (("" + duration).length() > 10) {
                date = new Date(Long.valueOf(duration));
            } else {
                date = new Date(Long.valueOf(duration) * 1000);
            }
            result = new SimpleDateFormat("HH:mm").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取时间 HH:mm
     *
     * @param duration
     * @return
     */
    public static String getDateOfMinute(String duration) {
        String result = null;
        try {
            Date date;
            if (duration.length() > 10) {
                date = new Date(Long.valueOf(duration));
            } else {
                date = new Date(Long.valueOf(duration) * 1000);
            }
            result = new SimpleDateFormat("HH:mm").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * duration is always read as seconds. The yyyyMMdd strings of both instants are compared, so a
     * match means the same local calendar day, not merely less than 24 hours apart.
     */
    public static boolean isToday(String duration) {
        boolean result = false;
        final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = new Date(Long.valueOf(duration) * 1000);
            Date today = new Date();
            String dateStr = dateFormat.format(today);
            String dataStr2 = dateFormat.format(date);
            result = dateStr.equals(dataStr2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 是否是昨天
     *
     * @param duration
     * @return
     */
    public static boolean isYesterday(String duration) {
        boolean result = false;
        final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = new Date(Long.valueOf(duration) * 1000);
            // Yesterday is taken as exactly 24 hours before now, then reduced to its local date.
            Date yester = new Date(System.currentTimeMillis() - DAY);
            String dateStr = dateFormat.format(yester);
            String dataStr2 = dateFormat.format(date);
            result = dateStr.equals(dataStr2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isPublish(String duration) {
        boolean result = false;
        try {
            // Seconds are converted to milliseconds. The result is true only for a time strictly
            // before now, and false when parsing fails.
            long time = Long.valueOf(duration) * 1000;
            if (time < System.currentTimeMillis()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String getTimeOfDay(String duration) {
        String result = null;
        try {

            // No length rule here: the value is always read as seconds.
            Date date = new Date(Long.valueOf(duration) * 1000);
            result = new SimpleDateFormat("MM/dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes milliseconds and returns true for any time after the start of today in local time,
     * including times later than now.
     */
    public static boolean isToday(long startThrntableTime) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Rebuilds today's date with hour, minute and second set to zero.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day, 0, 0, 0);
        return startThrntableTime > calendar.getTimeInMillis();
    }

    /**
     * Turns a past time in milliseconds into a relative phrase. The gap is cut to whole minutes.
     * Each case then either returns or divides by the next unit in processors: 60 minutes, 24
     * hours, 30 days, 12 months. Example: a 10-day gap is 14400 minutes, then 240 hours, then 10
     * days; that lands in the weekly branch and gives "1周前".
     */
    public static String getTimeSummary(long currentTime) {
        long time  = System.currentTimeMillis() - currentTime;
        // A future time gives a negative gap, which is treated as zero and reported as the "just
        // now" phrase.
        if(time<0){
            time=0;
        }
        int flag = 0;
        // minutes -> hours -> days -> months -> years
        int[] processors = new int[]{60, 24, 30, 12};
        time /=1000*60;
        // time never drops below zero, so the loop ends only through a return. flag reaches at
        // most 4, and that case returns before processors would be indexed past its end.
        while (time>=0){
            switch (flag){
                case 0:
                    // Under 3 minutes returns the fixed phrase; 3 to 59 minutes returns the minute
                    // count.
                    if(time<3){
                        return "刚刚";
                    }else if(time>=3&&time<60){
                        return time+"分钟前";
                    }
                    break;
                case 1:
                    if(time<24){
                        return time+"小时前";
                    }
                    break;
                case 2:
                    if(time<30){
                        if(time<7){
                            return time + "天前";
                        }else{
                            // Days 7 to 29 are reported as whole weeks by integer division, so 13
                            // days gives 1 and 14 gives 2.
                            return time/7==0?"1周前":time/7+"周前";
                        }
                    }
                    break;
                case 3:
                    if(time<12){
                        return time+"月前";
                    }
                    break;
                case 4:
                    return time+"年前";
            }
            time = time/processors[flag];
            flag++;
        }
        return null;
    }


    /**
     * 获取当前日期
     */
    public static String getSysDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        return date;
    }


    /**
     * 是否是未来的时间
     *
     * @param timeStr
     * @return
     */
    public static boolean isFutrue(String timeStr) {
        // Null or empty input gives false. Other non-numeric text throws NumberFormatException to
        // the caller, because nothing here catches it. The value is read as seconds.
        if (!TextUtils.isEmpty(timeStr)) {
            long time = Long.parseLong(timeStr) * 1000;
            return time > System.currentTimeMillis();
        } else {
            return false;
        }
    }
}
