package com.eldalin.util;

/**
 * Argument checks, written to be used in assert statements.
 */
public final class Preconditions {

	/**
	 * No instances.
	 */
	private Preconditions() {
	}

	/**
	 * Checks that a value is not null.
	 * @param value The value to check.
	 * @param name The name of the argument, used in the message.
	 * @return true if the value is not null.
	 * @throws IllegalArgumentException if the value is null.
	 */
	public static boolean notNull(final Object value, final String name) {
		if (value == null) {
			throw new IllegalArgumentException(name + " must not be null");
		}
		// Returning true lets the call stand in an assert statement, where it is skipped when
		// assertions are off.
		return true;
	}
}
