/*
 * Checks the Text color items and Clear styles. The second Text color item opens a picker shell of
 * buttons. Before clicking, pick queues a runnable that, once the picker shows, records its
 * bounds, counts its swatches and presses the named button. The first Text color item applies the
 * current color to the selection.
 */
package com.eldalin.richtexteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/**
 * Text color, the color picker and clear styles.
 */
public class ColorTest extends EditorTestCase {

	/** The swatches the picker offered. */
	private int swatches;
	/** Where the picker showed. */
	private Rectangle pickerBounds;

	/**
	 * Opens the picker from its tool item and, once it shows, presses its button with the
	 * label or tool tip.
	 */
	private void pick(final String button) {
		// This runs from the event loop once the click below has opened the picker, which the code
		// takes to be the shell's first child shell.
		this.display.asyncExec(() -> {
			this.pickerBounds = this.shell.getShells()[0].getBounds();
			Button chosen = null;
			for (final Control control : this.shell.getShells()[0].getChildren()) {
				// Buttons with a tool tip count as swatches, 140 in the first test. If no button
				// matches, chosen stays null and the notify throws.
				this.swatches += ((Button) control).getToolTipText() != null ? 1 : 0;
				if (button.equals(((Button) control).getToolTipText()) || button.equals(((Button) control).getText())) {
					chosen = (Button) control;
				}
			}
			chosen.notifyListeners(SWT.Selection, new Event());
		});
		click(toolItem("Text color", 1));
	}

	@Test
	public void pickedColorColorsSelectionAndTypingAndCancelKeepsIt() {
		final ToolItem colorItem = toolItem("Text color", 0);
		final Image black = colorItem.getImage();
		final int displayWidth = this.display.getBounds().width;
		// Placing the shell 100 pixels from the right edge forces the picker to shift, and its
		// right edge is expected to meet the display's right edge.
		this.shell.setLocation(displayWidth - 100, 0);
		pick("Red");
		assertEquals(140, this.swatches);
		assertEquals(displayWidth, this.pickerBounds.x + this.pickerBounds.width);
		assertEquals(new RGB(255, 0, 0), this.editor.currentColor.getRGB());
		assertNotSame(black, colorItem.getImage());
		// A typed character takes the picked color. The first item later gives that color to the
		// selection, while offset 5, outside the selection, keeps no foreground.
		type('x');
		assertEquals(new RGB(255, 0, 0), styleAt(0).foreground.getRGB());
		this.text.setText("Hello world");
		this.text.setSelection(6, 11);
		click(colorItem);
		assertEquals(new RGB(255, 0, 0), styleAt(10).foreground.getRGB());
		assertNull(styleAt(5).foreground);
		// Pressing Cancel leaves the current color red.
		pick("Cancel");
		assertEquals(new RGB(255, 0, 0), this.editor.currentColor.getRGB());
	}

	@Test
	public void clearStylesMakesSelectionPlain() {
		this.text.setText("Hello world");
		// Clear styles on 0..5 drops both bold and color there, while offset 7 keeps its bold.
		this.text.setStyleRange(new StyleRange(0, 11, this.display.getSystemColor(SWT.COLOR_RED), null, SWT.BOLD));
		this.text.setSelection(0, 5);
		click(toolItem("Clear styles"));
		assertEquals(SWT.NORMAL, styleAt(2).fontStyle);
		assertNull(styleAt(2).foreground);
		assertEquals(SWT.BOLD, styleAt(7).fontStyle);
	}
}
