/*
 * Parses the digits found in a string as an int, logging any failure and returning the given
 * default instead.
 */
package app.util;

import android.util.Log;

public abstract class ParseUtils
{
	public static int parseIntOrDefault(String s, int defaultValue)
	{
		try
		{
			s = ValidationUtils.digitsOnly(s);
			defaultValue = Integer.parseInt(s);
		}
		catch (Throwable t)
		{
			Log.e("UTILS", "toInt", t);
		}
		return defaultValue;
	}
}
