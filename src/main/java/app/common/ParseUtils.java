package app.common;

/**
 * Number parsing that falls back to a default on empty or malformed text.
 */
public class ParseUtils
{
	public static int parseInt(String text, int defaultValue)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	public static long parseLong(String text, long defaultValue)
	{
		try
		{
			return Long.parseLong(text.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}
}
