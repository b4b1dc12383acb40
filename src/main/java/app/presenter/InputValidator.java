/*
 * Static checks that turn user input into an enum result for the presenters. Every string check
 * answers EMPTY for null or empty input before any other test, and answers OK only after all its
 * tests pass; isCodeOutOfRange alone returns a boolean.
 */
package app.presenter;

import app.util.ValidationUtils;

public abstract class InputValidator {

	public enum NameCheck {OK, EMPTY, INCORRECT}
	public enum ConfirmCheck {OK, EMPTY, DIFFER}
	public enum LengthCheck {OK, EMPTY, LONG}
	public enum PhoneCheck {OK, EMPTY, SHORT, INCORRECT}

	public static NameCheck checkEmail(String email) {
		if(email == null) {
            return NameCheck.EMPTY;
        }
		if(email.length() == 0) {
			return NameCheck.EMPTY;
        }
		if (!ValidationUtils.isValidEmail(email)) {
            return NameCheck.INCORRECT;
        }
		return NameCheck.OK;
	}

	/**
	 * Only confirmation is checked for null or empty. password must be non-null, since equals is
	 * called on it.
	 */
	public static ConfirmCheck checkConfirm(String password, String confirmation) {
		if(confirmation == null) {
            return ConfirmCheck.EMPTY;
        }
		if(confirmation.length() == 0) {
			return ConfirmCheck.EMPTY;
        }
		if (password.equals(confirmation)) {
			return ConfirmCheck.OK;
        }
		return ConfirmCheck.DIFFER;
	}

	public static LengthCheck checkLength(String name) {
		if(name == null) {
            return LengthCheck.EMPTY;
        }
		if(name.length() == 0) {
			return LengthCheck.EMPTY;
        }
		// Counts bytes in the platform default charset, not characters. Under UTF-8, sixteen
		// two-byte characters give 32 bytes and pass, while seventeen give 34 and are LONG.
		if (name.getBytes().length <= 32) {
			return LengthCheck.OK;
        }
		return LengthCheck.LONG;
	}

	// True when the code lies outside 1001..9999.
	public static boolean isCodeOutOfRange(int code) {
		return code < 1001 || code > 9999;
	}

	public static PhoneCheck checkPassword(String password) {
		if(password == null) {
            return PhoneCheck.EMPTY;
        }
		if(password.length() == 0) {
            return PhoneCheck.EMPTY;
        }
		// The validity check runs before the length check, so a 5-character password that fails it
		// reports INCORRECT, not SHORT.
		if(!ValidationUtils.isValidPassword(password)){
		    return PhoneCheck.INCORRECT;
        }
		if(password.length() < 6) {
            return PhoneCheck.SHORT;
        }
		return PhoneCheck.OK;
	}

}
