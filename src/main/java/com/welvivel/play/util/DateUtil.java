/*
 * Formats Date values and millisecond counts as text with fixed SimpleDateFormat patterns in the
 * default time zone and locale. Each call builds its own formatter, so no formatter is shared
 * between threads.
 */
package com.welvivel.play.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * 获取时间，精确到秒
	 * 
	 * @param date
	 * @return
	 */
	public static String getTime(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = f.format(date);
		return strDate;
	}

	/**
	 * 用于获取简化的日期<br/>
	 * 返回值类似于：2000-01-02
	 * 
	 * @param date
	 * @return
	 */
	public static String getDay(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = f.format(date);
		return strDate;
	}

	/**
	 * 获取时间，精确到秒，无年份信息<br/>
	 * 
	 * 
	 * @param date
	 * @return
	 */
	public static String getTimeNoYear(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm:ss");
		String strDate = f.format(date);
		return strDate;
	}

	/**
	 * 获取时间，精确到秒，类似于：12月20日 11点52分25秒 <br/>
	 * 
	 * 
	 * @param date
	 * @return
	 */
	public static String getTimeDD(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日 HH点mm分ss秒");
		String strDate = f.format(date);
		return strDate;
	}

	/**
	 * 获取时间，精确到分钟，类似于：04-17 10:30 <br/>
	 * 
	 * @param date
	 * @return
	 */
	public static String getTimeDDHHmm(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
		String strDate = f.format(date);
		return strDate;
	}

	/**
	 * 获取给定时间之后一天<br/>
	 * 
	 * @param date
	 * @return
	 */
	public static String getAfterDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, 1);
		Date nextDay = cal.getTime();
		// Calendar.add carries into the month and year, so 31 Dec 10:00:00 gives "01月01日
		// 10点00分00秒"; the year is not printed.
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日 HH点mm分ss秒");
		return f.format(nextDay);
	}

	/**
	 * 获取隐藏小时的时间，结构类似于：2014-10-14 **:00:07
	 * 
	 * @param date
	 * @return
	 */
	public static String getNoHourTime(Date date) {
		// Asterisks are not pattern letters, so SimpleDateFormat copies them literally where the
		// hour field would go.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd **:mm:ss");
		String strDate = f.format(date);
		return strDate;
	}

	/**
	 * 将时间戳（毫秒）转化为时间
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String timeToDate(long timestamp) {
		// The timestamp is milliseconds since the epoch, as java.util.Date expects.
		Date date = new Date(timestamp);
		return getTimeDD(date);
	}

	/**
	 * 解析距离结束的时间
	 * 
	 * @param remainingTime
	 *            距离结束的毫秒数
	 * @return 类似于：还剩：5小时20分25秒
	 */
	public static String getTimeFromInt(long remainingTime) {
		// Zero and negative remaining times both give the same fixed text for the ending state.
		if (remainingTime <= 0) {
			return "正在揭晓";
		} else {
			final long day = remainingTime / (1000 * 60 * 60 * 24);
			// Hours are the whole count and are not wrapped at 24. For example, 19,225,000 ms
			// gives hour 5, minute 320 % 60 = 20 and second 19225 % 60 = 25, while 90,000,000 ms
			// gives 25 hours.
			final long hour = remainingTime / (1000 * 60 * 60);
			final long minute = (remainingTime / (1000 * 60)) % 60;
			final long second = (remainingTime / 1000) % 60;
			String str = "";

			str = "还剩：" + hour + "小时" + minute + "分" + second + "秒";
			return str;
		}
	}

	/**
	 * Prints the countdown text for the current epoch time in milliseconds.
	 */
	public static void main(String[] args) {
		System.out.println(DateUtil.getTimeFromInt(new Date().getTime()));
	}
}
