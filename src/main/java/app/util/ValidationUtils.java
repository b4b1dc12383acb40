/*
 * Checks strings against fixed email and password regular expressions and strips non-digits;
 * matches requires the whole value to match, not a substring.
 */
package app.util;

import java.util.regex.Pattern;

public abstract class ValidationUtils {

	public static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\.a-z0-9_-]+@[a-z0-9_-]+(\\.[a-z0-9_-]+)*\\.[a-z]{2,6}$", Pattern.CASE_INSENSITIVE);
	public static final Pattern PASSWORD_PATTERN = Pattern.compile("^[A-Za-z0-9!\"#\\$%&\\(\\)\\*\\+,-\\.\\/:;<=>\\?@\\[\\]\\^_\\{\\|}~]{1,32}$", Pattern.CASE_INSENSITIVE);
	
	private static boolean matches( final Pattern pattern, final String value ) {
		return pattern.matcher(value).matches();
	}
	
	
	public static boolean isValidEmail( final String value ) {
		return matches(EMAIL_PATTERN, value);
	}

	public static boolean isValidPassword( final String value ) {
		return matches(PASSWORD_PATTERN, value);
	}	
	
	public static String digitsOnly( final String value ) {
		// Here \d matches only ASCII 0-9, so "a1-2" becomes "12"; a null value throws.
		return value.replaceAll("[^\\d]", "");
	}
}
