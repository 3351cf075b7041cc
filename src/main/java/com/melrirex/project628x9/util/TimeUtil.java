/*
 * Supports date pickers and timestamp formatting. The instance methods use the held Context to
 * fill a NumberPickerView with labels and bounds, and to swap the day labels to match a month's
 * length. The static methods format epoch-millisecond strings or the current time with
 * SimpleDateFormat in Locale.CHINA, and currentTime reuses a formatter cached per thread.
 */
package com.melrirex.project628x9.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.widget.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String TAG = TimeUtil.class.getSimpleName();
    private Context mContext;

    public TimeUtil(Context context) {
        mContext = context;
    }

    /**
     * A hintText of -1 skips the hint; any other value is read as a string resource id. The
     * picker's values run from 0 to max, and offSet is the initially selected value.
     */
    public void setData(NumberPickerView numberPickerView, String data_array[], int hintText, int max, int offSet) {
        LogUtil.i(TAG, "setData --- maxValue = " + max);
        LogUtil.i(TAG, "setData --- defaultValue = " + offSet);
        Resources resources = mContext.getResources();
        if (-1 != hintText) {
            numberPickerView.setHintText(resources.getString(hintText));
        }
        numberPickerView.setDisplayedValues(data_array);
        numberPickerView.setMinValue(0);//设置最小值
        numberPickerView.setMaxValue(max);    //设置最大值

        numberPickerView.setValue(offSet);
    }

    /**
     * month is 1-based. DATE is set to 1 before the year and month, so a current day such as 31
     * cannot roll a shorter month into the next one. A leap-year February gives 29, and any other
     * February gives 28.
     */
    public int getNewDay(int year, int month) {
        Calendar time = Calendar.getInstance();// 取得一个日历对象
        time.set(Calendar.DATE, 1);
        time.set(Calendar.YEAR, year);// 设置年份
        time.set(Calendar.MONTH, month - 1);// 设置月份,注意：月从0算起，0代表1月
        int newDay = time.getActualMaximum(Calendar.DATE);// 取得该月的最大日期
        return newDay;
    }

    /**
     * Picks the 28, 29, 30 or 31 entry label array for the month's length. The picker is refreshed
     * only when its raw content size differs from that length. The array is returned either way;
     * it stays empty only if the length matched no case.
     */
    public String[] changeDay(NumberPickerView numbeview, int year, int month) {
        // 天
        String[] day_array = new String[]{};
        switch (getNewDay(year, month)) {
            case 28:
                day_array = mContext.getResources().getStringArray(R.array.array_day_28);
                break;
            case 29:
                day_array = mContext.getResources().getStringArray(R.array.array_day_29);
                break;
            case 30:
                day_array = mContext.getResources().getStringArray(R.array.array_day_30);
                break;
            case 31:
                day_array = mContext.getResources().getStringArray(R.array.array_day_31);
                break;
            default:
               break;
        }
        if (getNewDay(year, month) != numbeview.getRawContentSize()) {
            numbeview.refreshByNewDisplayedValues(day_array);
        }
        return day_array;
    }

    /**
     * Formats in the device's default time zone; Locale.CHINA only affects locale-dependent text
     * such as month names.
     */
    public String getCurrentTime(String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    public String getTimeByTimeMillis(long timeMillis, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        Date date = new Date(timeMillis);
        return sdf.format(date);
    }

    /**
     * dateString must be epoch milliseconds written as decimal digits; anything else throws
     * NumberFormatException. The same holds for the other stringTo* methods.
     */
    public static String stringToDetailDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(Long.parseLong(dateString)));
    }

    public static String stringToDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        return sdf.format(new Date(Long.parseLong(dateString)));
    }

    public static String stringToSimpleDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.CHINA);
        return sdf.format(new Date(Long.parseLong(dateString)));
    }

    public static String stringToSimpleMonth(String dateString) {
        // The pattern "M" gives the month 1-based and unpadded, for example "3" for March.
        SimpleDateFormat sdf = new SimpleDateFormat("M", Locale.CHINA);
        return sdf.format(new Date(Long.parseLong(dateString)));
    }

    public static String stringToSimpleYear(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
        return sdf.format(new Date(Long.parseLong(dateString)));
    }

    // 获取当前时间（毫秒为单位）
    public static String getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        return String.valueOf(currentTime);
    }

    public static final String FORMAT_DATE_1 = "yyyy-MM-dd";
    public static final String FORMAT_DATE_2 = "MM月dd日";
    public static final String FORMAT_DATE_3 = "MM/dd";
    public static final String FORMAT_DATE_5 = "yyyyMMddHHmm";
    public static final String FORMAT_DATE_6 = "yyyyMMdd";
    public static final String FORMAT_DATE_7 = "yyyy-MM-dd HH:mm:ss";

    public static int getCurrentYear() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        return ca.get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        // Calendar.MONTH is 0-based, so January returns 0, unlike the 1-based month that getNewDay
        // takes.
        return ca.get(Calendar.MONTH);
    }

    /**
     * Holds one SimpleDateFormat per thread, because a SimpleDateFormat keeps mutable state while
     * it formats.
     */
    static private ThreadLocal<SimpleDateFormat> DataLocal = new ThreadLocal<>();


    /**
     * 获取当前日期，年月日
     */
    public static String currentTime() {
        // Formats the current moment as eight digits, year then month then day, with this thread's
        // cached formatter.
        return dataFormat(TimeUtil.FORMAT_DATE_6).format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取当前线程缓存的日期格式，首次调用时按给定格式创建
     */
    private static SimpleDateFormat dataFormat(String type) {
        if (DataLocal.get() == null) {
            if (TextUtils.isEmpty(type)) {
                type = TimeUtil.FORMAT_DATE_7;
            }
            DataLocal.set(new SimpleDateFormat(type, Locale.CHINA));
        }
        return DataLocal.get();
    }

}
