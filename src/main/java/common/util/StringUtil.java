package common.util;

/*
 * String helper methods
 */
public class StringUtil {

	/**
	 * True when the string is not empty and holds digits only
	 */
	public static boolean isNumeric(String pValue) {
		if (pValue == null || pValue.length() == 0) {
			return false;
		}
		for (int i = 0; i < pValue.length(); i++) {
			if (!Character.isDigit(pValue.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when pValue contains pSearch
	 */
	public static boolean isStringContains(String pSearch, String pValue) {
		return pSearch != null && pValue != null && pValue.indexOf(pSearch) != -1;
	}
}
