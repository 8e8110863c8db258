package com.evtemex.aipai.util.basic;

/**
 * String checks.
 */
public class StrUtil {

	/** True for null and for text that is empty or only blanks. */
	public static boolean IsEmptyOrNullString(String s) {
		return s == null || s.trim().length() == 0;
	}
}
