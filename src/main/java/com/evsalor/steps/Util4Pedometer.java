/*
 * Truncates the current local time to midnight, so every reading taken on one calendar day maps to
 * the same StepsDatabase key.
 */
package com.evsalor.steps;

import java.util.Calendar;

public class Util4Pedometer {

	/**
	 * Today's local midnight in milliseconds: the key of today's row in StepsDatabase.
	 */
	public static long getToday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
