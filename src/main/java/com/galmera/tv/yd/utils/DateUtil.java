/*
 * Static helpers that format the current time or a given instant into fixed patterns, and parse
 * strings back, mostly in the hyphen-only format2 layout. They also build relative Chinese labels
 * such as 刚刚 or N分钟前, and turn second counts into HH:mm:ss clock text. Most parsing helpers catch
 * failures and return a fallback: the input string, an empty string, 0 or false. stringToDate and
 * StirngtoLong let exceptions reach the caller. setTimeLen links this to the video player: it
 * checks a seconds string with timeMatch, formats it with formatTimeS and pushes it into the
 * player's time label.
 */
package com.galmera.tv.yd.utils;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.galmera.tv.yd.R;
import com.galmera.tv.yd.view.uiStandardGSYVideoPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * format puts hyphens between hour, minute and second and appends milliseconds after a space;
     * getDate returns this form.
     */
    public static SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH-mm-ss SSS");
    /**
     * format2 joins year through seconds with hyphens only, and most parsers here expect it;
     * strings in other layouts fail to parse and take the fallback.
     */
    public static SimpleDateFormat format2 = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");
    private static SimpleDateFormat format3 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * formatShort drops the seconds and is the second layout getTimestampString(String) tries.
     */
    private static SimpleDateFormat formatShort = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    private static SimpleDateFormat formatShort2 = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static SimpleDateFormat formatMiddle = new SimpleDateFormat(
            "MM-dd HH:mm");
    public static SimpleDateFormat formatShort3 = new SimpleDateFormat(
            "HH:mm");
    private static final long ONE_SECOND = 1000;
    private static final long ONE_MINUTE = 60 * ONE_SECOND;
    /**
     * FIFTEEN is fifteen minutes, 900000 ms, the window getMinites uses.
     */
    private static final long FIFTEEN = 15 * ONE_MINUTE;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to 天 and
     * Saturday (7) to 六.
     */
    public static String[] WEEK = {"天", "一", "二", "三", "四", "五", "六"};

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrent() {
        return format3.format(new Date());
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getDate() {
        // Returns the hyphenated-time form with milliseconds, not the colon form of getCurrent.
        return format.format(new Date());
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrent2() {
        // Gives the same yyyy-MM-dd HH:mm:ss output as getCurrent.
        return format3.format(new Date());
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getMiddle() {
        return formatMiddle.format(new Date());
    }


    /**
     * 获取中间的时间 13位
     *
     * @param time
     * @return
     */
    public static String getMiddleDateTime(long time) {
        // time is in epoch milliseconds; the result carries no year, only month, day, hour and
        // minute, and stays empty if formatting throws.
        String retString = "";
        try {
            Date dateOld = new Date(time); // 根据long类型的毫秒数生命一个date类型的时间
            retString = formatMiddle.format(dateOld); // 把date类型的时间转换为string
        } catch (RuntimeException e) {

        }
        return retString;
    }

    /**
     * 获取时间 13位
     *
     * @param time
     * @return
     */
    public static String getDateTime(long time) {
        String retString = "";
        try {
            Date dateOld = new Date(time); // 根据long类型的毫秒数生命一个date类型的时间
            retString = format2.format(dateOld); // 把date类型的时间转换为string
        } catch (RuntimeException e) {

        }
        return retString;
    }


    /**
     * 获取yyyyMMdd 字符串短的时间 10位
     *
     * @param time
     * @return
     */
    public static String getyyyyMMddDateTime(long time) {
        String retString = "";
        try {
            Calendar calendar = Calendar.getInstance();
            // time here is in seconds, unlike the millisecond inputs of getDateTime and
            // getMiddleDateTime, so it is multiplied by 1000 before use.
            calendar.setTimeInMillis(time * 1000);
            Date date = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd");
            retString = format.format(date);
        } catch (RuntimeException e) {

        }
        return retString;
    }

    public static String getShortDateTime(String time) {
        // Starts from the input so an unparsable string is returned unchanged; a format2 string
        // comes back as just its yyyy-MM-dd part.
        String retString = time;
        try {
            Date date = format2.parse(time);
            retString = formatShort2.format(date);
        } catch (ParseException e) {

        } catch (RuntimeException e) {
        }
        return retString;
    }

    public static String getyyyyMMddTime(String time) {
        // Parsing and formatting with one pattern normalizes a yyyy-MM-dd string: a one-digit
        // month or day gains a leading zero, and because parsing is lenient, month 13 rolls into
        // the next year; unparsable input comes back as is.
        String retString = time;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");
            Date date = sdf.parse(retString);
            retString = sdf.format(date);
        } catch (ParseException e) {

        } catch (RuntimeException e) {
        }
        return retString;
    }

    public static String getyyyyMMddHHmmDateTime(long time) {
        String retString = "";
        try {
            // time is in epoch milliseconds and the result keeps minute precision.
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            retString = format.format(date);
        } catch (RuntimeException e) {

        }
        return retString;
    }

    public static String getyyyyMMddHHmm(String time) {
        // Converts a format2 string to yyyy-MM-dd HH:mm, dropping the seconds; unparsable input is
        // returned unchanged.
        String retString = time;
        try {
            Date date = format2.parse(time);
            retString = formatShort.format(date);
        } catch (ParseException e) {

        } catch (RuntimeException e) {
        }
        return retString;
    }

    /**
     * 获取当前时间yyyy年MM月dd日
     *
     * @return result
     */
    public static String getNowyyyyMMdd() {
        // Stays empty if formatting throws; the outer Throwable catch absorbs anything the inner
        // catch lets through.
        String result = "";
        try {
            try {
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy年MM月dd日");
                result = format.format(new Date());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * 获取日期对应的星期字符串
     *
     * @return week
     */
    public static String getNowWeekString(Date date) {
        String week = "";
        try {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so w falls in 0 to 6, e.g. Wednesday (4)
                // gives 三 and so 星期三.
                int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (w < 0) {
                    w = 0;
                }
                week = "星期" + WEEK[w];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {

        }
        return week;
    }

    public static String getTimestampString(Date date) {
        Date curDate = new Date();
        // Positive for a past date; a future date gives a negative value and is labelled 刚刚.
        long splitTime = curDate.getTime() - date.getTime();
        String timestamp;
        // 30天以内显示相对时间
        if (splitTime < 2592000000L) {
            if (splitTime < ONE_MINUTE) {
                timestamp = "刚刚";
            } else if (splitTime < ONE_HOUR) {
                // Division truncates, e.g. 150000 ms gives 2分钟前 and 59 minutes 59 seconds still
                // gives 59分钟前.
                timestamp = String.format("%d分钟前", splitTime / ONE_MINUTE);
            } else if (splitTime < ONE_DAY) {
                timestamp = String.format("%d小时前", splitTime / ONE_HOUR);
            } else {
                timestamp = String.format("%d天前", splitTime / ONE_DAY);
            }
        } else {
            // Dates 30 days old or older show only month and day, with no year and no leading
            // zeros.
            timestamp = new SimpleDateFormat("M月d日", Locale.CHINA)
                    .format(date);
        }
        return timestamp;
    }

    /**
     * 判断是否是刚添加的项目
     *
     * @param dateString
     * @return
     */
    public static boolean getMinites(String dateString) {
        Date date = null;
        boolean result = false;
        // True when the format2 string lies less than fifteen minutes in the past or anywhere in
        // the future; empty or unparsable input gives false.
        if (!TextUtils.isEmpty(dateString)) {
            try {
                date = format2.parse(dateString);
                Date curDate = new Date();
                if ((curDate.getTime() - date.getTime()) < FIFTEEN) {
                    result = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据分钟的限定判断date是否在分钟以内
     *
     * @param dateString
     * @param minites
     * @return
     */
    public static boolean isLess(String dateString, int minites) {
        Date date = null;
        boolean result = false;
        if (!TextUtils.isEmpty(dateString)) {
            try {
                date = format2.parse(dateString);
                Date curDate = new Date();
                long splitTime = curDate.getTime() - date.getTime();
                // minites * ONE_MINUTE is computed as a long, so isLess(s, 5) is true when s is
                // under 300000 ms old or in the future.
                if ((splitTime) < (minites * ONE_MINUTE)) {
                    result = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 获取是否是一分钟以内的时间
     *
     * @return
     */
    public static boolean getIsOneMinite(long date) {
        Date curDate = new Date();
        long splitTime = curDate.getTime() - date;
        // The result reduces to the one-minute test: true when date, in epoch ms, is less than
        // 60000 ms before now or ahead of now.
        if (splitTime < 2592000000L) {
            if (splitTime < ONE_MINUTE) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static String getTimestampString(String dateString) {
        String info = "";
        // Empty input counts as just now. Otherwise format2, then formatShort, then a plain
        // millisecond number are tried in turn, and if all three fail the result stays empty.
        if (TextUtils.isEmpty(dateString)) {
            info = "刚刚";
        } else {
            try {
                info = getTimestampString(format2.parse(dateString));
            } catch (ParseException e) {
                try {
                    info = getTimestampString(formatShort.parse(dateString));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    try {
                        info = getTimestampString(new Date(Long.valueOf(dateString)));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return info;
    }

    /**
     * Each date2 helper builds a new formatter per call, using the default locale and time zone.
     */
    public static String date2HH(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        return format.format(date);
    }

    public static String date2HHmm(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    public static String date2HHmmss(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }

    public static String date2MMdd(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        return format.format(date);
    }

    public static String date2yyyyMMdd(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }

    public static String dateMMddyyyy(Date date) {
        // Has no separators, giving eight digits with the month first.
        SimpleDateFormat format = new SimpleDateFormat("MMddyyyy");
        return format.format(date);
    }

    public static String date2yyyyMMddHHmmss(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 时间转化
     *
     * @param strTime
     * @param formatType
     * @return
     * @throws Exception
     */
    public static Date stringToDate(String strTime, String formatType)
            throws Exception {
        // A parse error reaches the caller as ParseException, and an invalid formatType pattern
        // makes the constructor throw.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    public static long StirngtoLong(String string) throws Exception {
        // Only a time of day is parsed, so the date part falls on the epoch day in the default
        // time zone. The result equals the milliseconds since midnight only when that zone is UTC,
        // e.g. 01:00:00 gives 3600000 there.
        Date date = stringToDate(string, "HH:mm:ss");
        return date.getTime();
    }

    /**
     * 将HH:mm:ss格式的时间解析成秒数
     *
     * @param time
     * @return
     */
    public static long StirngtoMiu(String time) {
        long total = 0;
        String[] strings = time.split(":");
        // 01:02:03 gives 3723; input without exactly three colon-separated parts gives 0, and a
        // non-numeric part throws NumberFormatException.
        if (strings.length == 3) {
            String hour = strings[0];
            String min = strings[1];
            String miu = strings[2];
            total = Long.parseLong(hour) * 3600 + Long.parseLong(min) * 60 + Long.parseLong(miu);
        }
        return total;
    }

    /**
     * 时间转化
     *
     * @param seconds
     * @return
     */
    public static String formatTimeS(long seconds) {
        int temp = 0;
        StringBuffer sb = new StringBuffer();
        // Hours appear only from 3600 seconds up, so 3725 gives 01:02:05 while 125 gives 02:05;
        // more than 99 hours print with all their digits.
        if (seconds >= 3600) {
            temp = (int) (seconds / 3600);
            sb.append(seconds / 3600 < 10 ? "0" + temp + ":" : temp + ":");
            temp = (int) (seconds % 3600 / 60);
            changeSeconds(seconds, temp, sb);
        } else {
            temp = (int) (seconds % 3600 / 60);
            changeSeconds(seconds, temp, sb);
        }
        return sb.toString();
    }

    private static void changeSeconds(long seconds, int temp, StringBuffer sb) {
        // temp arrives as minutes and is then reused for the leftover seconds; both are
        // zero-padded to two digits.
        sb.append(temp < 10 ? "0" + temp + ":" : temp + ":");
        temp = (int) (seconds % 3600 % 60);
        sb.append(temp < 10 ? "0" + temp : "" + temp);
    }

    /**
     * string转化成long
     *
     * @param time
     * @return
     */
    public static long stringToLong(String time) {
        Date date;
        long dateToLong = 0;
        try {
            // Expects yyyy-MM-dd HH:mm:ss; a parse failure leaves the result at 0.
            date = format3.parse(time);
            dateToLong = dateToLong(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateToLong;
    }

    /**
     * 将时间转化成时间戳
     *
     * @param date
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    private String secondToTime(long second) {
        // 90061 seconds gives 1天，1小时，1分，1秒; the day part is left out below 86400 seconds, but
        // hours and minutes appear even when zero.
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        if (0 < days) {
            return days + "天，" + hours + "小时，" + minutes + "分，" + second + "秒";
        } else {
            return hours + "小时，" + minutes + "分，" + second + "秒";
        }
    }

    /**
     * 设置时间长度
     *
     * @param timeLen
     * @param time
     */
    public static void setTimeLen(uiStandardGSYVideoPlayer timeLen, String time) {
        // time is a count of seconds as a string, e.g. 3725 is shown as 01:02:05; anything
        // timeMatch rejects hides the text_times view and clears the player's label.
        if (timeMatch(time)) {
            Log.i("tag", "time = " + time);
            String finalTime = formatTimeS(Long.parseLong(time));
            timeLen.setTimeLen(finalTime, true);
        } else {
            timeLen.findViewById(R.id.text_times).setVisibility(View.GONE);
            timeLen.setTimeLen("", false);
        }
    }

    /**
     * 格式匹配
     *
     * @param time
     * @return
     */
    public static boolean timeMatch(String time) {
        // Only the exact string 0 fails the last test, so a value like 00 passes if isInteger
        // accepts it.
        return !StringUtils.isEmpty(time) && StringUtils.isInteger(time) && !"0".equals(time);
    }

    /***
     * 计算剩余时间
     * @param tiem
     * @return
     */
    public static String remainingTime(long tiem) {
        // Integer division truncates toward zero, so 90 minutes left gives 01 and anything within
        // an hour either side of now gives 00; times further in the past give negative numbers.
        long rTiem = tiem - System.currentTimeMillis();
        // a duration in whole hours, not a time of day
        return String.format("%02d", rTiem / (60 * 60 * 1000));

    }


    /**
     * 获取到yyyyMMddHHmmssSSS字符串的时间date
     */
    public static String getyyyyMMddHHmmssSSS() {
        // Yields 17 digits, year through milliseconds, with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        return formatter.format(new Date());
    }

    public static String getTimeSS() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTime() {
        // Drops the last three digits of the millisecond clock, giving whole epoch seconds as a
        // string, truncated rather than rounded.
        return String.valueOf(new Date().getTime()).substring(0, String.valueOf(new Date().getTime()).length() - 3);
    }

    public static boolean getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String hour = sdf.format(new Date());
        int hourOfDay = Integer.parseInt(hour);
        // True from 06:00 up to 17:59 in the default time zone, false otherwise.
        if (hourOfDay >= 6 && hourOfDay < 18) {
            return true;
        }
        return false;
    }


}
