package app.http.util;

/**
 * Null-safe string checks.
 */
public class StringUtils
{
	public static boolean isEmpty(CharSequence s)
	{
		return s == null || s.length() == 0;
	}

	/*
	 * 为空或只含空白字符
	 */
	public static boolean isBlank(CharSequence s)
	{
		if (s == null)
		{
			return true;
		}
		for (int i = 0; i < s.length(); i++)
		{
			if (!Character.isWhitespace(s.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}
}
