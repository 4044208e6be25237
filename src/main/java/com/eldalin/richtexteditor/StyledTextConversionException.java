/*
 * An unchecked exception, so the methods that throw it need not declare it. It can carry an
 * optional message.
 */
package com.eldalin.richtexteditor;

public class StyledTextConversionException extends RuntimeException
{
	private static final long serialVersionUID = 3125666752414364128L;

	public StyledTextConversionException()
	{
	}

	/**
	 * @param message
	 */
	public StyledTextConversionException(String message)
	{
		super(message);
	}
}
