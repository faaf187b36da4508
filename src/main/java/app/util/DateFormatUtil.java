package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing of the server's "yyyy-MM-dd HH:mm:ss" datetimes (also used under the name
 * DateFormatUtils).
 */
public class DateFormatUtil
{
	public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public static String format(Date date, String pattern)
	{
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	public static String formatDate(Date date, String pattern)
	{
		return format(date, pattern);
	}

	public static String currentDateTime()
	{
		return format(new Date(), DATETIME_PATTERN);
	}

	public static String getToday()
	{
		return format(new Date(), DATE_PATTERN);
	}

	private static Calendar parse(String text, String pattern) throws ParseException
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(text));
		return calendar;
	}

	/*
	 * 解析日期（"yyyy-MM-dd"，其后的时间部分忽略）
	 */
	public static Calendar parseDate(String date) throws ParseException
	{
		return parse(date, DATE_PATTERN);
	}

	/*
	 * 解析日期时间（"yyyy-MM-dd HH:mm:ss"）
	 */
	public static Calendar parseDatetime(String datetime) throws ParseException
	{
		return parse(datetime, DATETIME_PATTERN);
	}

	public static Calendar parseCalendar(String datetime) throws ParseException
	{
		return parseDatetime(datetime);
	}

	public static Calendar parse(String datetime) throws ParseException
	{
		return parseDatetime(datetime);
	}

	public static String formatDate(Calendar calendar)
	{
		return format(calendar.getTime(), "yyyy.MM.dd");
	}

	/*
	 * 日期显示：yyyy.MM.dd
	 */
	public static String formatDate(String datetime)
	{
		try
		{
			return formatDate(parseDate(datetime));
		}
		catch (Exception e)
		{
			return datetime;
		}
	}

	/*
	 * 日期时间显示：yyyy.MM.dd HH:mm
	 */
	public static String formatDateTime(String datetime)
	{
		try
		{
			return format(parseDatetime(datetime).getTime(), "yyyy.MM.dd HH:mm");
		}
		catch (Exception e)
		{
			return datetime;
		}
	}

	/*
	 * 评论、消息的时间：刚刚、n分钟前、n小时前、昨天，更早显示日期
	 */
	public static String formatTime(String datetime)
	{
		Calendar time;
		try
		{
			time = parseDatetime(datetime);
		}
		catch (Exception e)
		{
			return datetime;
		}
		Calendar now = Calendar.getInstance();
		long diff = now.getTimeInMillis() - time.getTimeInMillis();
		if (diff < MINUTE)
		{
			return "刚刚";
		}
		if (diff < HOUR)
		{
			return diff / MINUTE + "分钟前";
		}
		if (diff < DAY && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR))
		{
			return diff / HOUR + "小时前";
		}
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR))
		{
			return "昨天 " + format(time.getTime(), "HH:mm");
		}
		if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR))
		{
			return format(time.getTime(), "MM-dd HH:mm");
		}
		return format(time.getTime(), "yyyy-MM-dd");
	}

	public static String format(String datetime)
	{
		return formatTime(datetime);
	}

	public static String formatTwoDigits(int value)
	{
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public static String formatMonth(int month)
	{
		return month + "月";
	}

	/*
	 * 周岁
	 */
	public static int getAge(Calendar birthday)
	{
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < birthday.get(Calendar.DAY_OF_YEAR))
		{
			age--;
		}
		return Math.max(age, 0);
	}
}
