package com.eldalin.richtexteditor;

/**
 * The answer of an {@link ITextModifier}: a part of the old text and its new text.
 */
final class TextModifierResponse {

	/** The new text of the part. */
	private final String text;
	/** Where the part starts in the old text. */
	private final int start;
	/** Where the part ends in the old text. */
	private final int end;

	/**
	 * Constructor.
	 * @param text The new text of the part.
	 * @param start Where the part starts in the old text.
	 * @param end Where the part ends in the old text.
	 */
	TextModifierResponse(final String text, final int start, final int end) {
		this.text = text;
		this.start = start;
		// start and end index the old text, while text replaces it and may differ in length. For
		// example, bulleting "ab" gives 0, 2 and a text of length 4.
		this.end = end;
	}

	/**
	 * Gets where the part ends in the old text.
	 * @return where the part ends.
	 */
	int getEnd() {
		return this.end;
	}

	/**
	 * Gets where the part starts in the old text.
	 * @return where the part starts.
	 */
	int getStart() {
		return this.start;
	}

	/**
	 * Gets the new text of the part.
	 * @return the new text.
	 */
	String getText() {
		return this.text;
	}
}
