/*
 * Stacks the editor's tool bar above its styled text: computeSize adds their preferred heights and
 * takes the wider of their preferred widths, while layout gives the bar its preferred height at
 * the client area's width and the text everything below it.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

/**
 * The layout of the editor: the tool bar on top across the whole width,
 * the text below it filling the rest.
 */
class RichTextWidgetLayout extends Layout {

	@Override
	protected Point computeSize(final Composite composite, final int wHint, final int hHint, final boolean flushCache) {
		final RichTextEditorWidget<?, ?> editor = (RichTextEditorWidget<?, ?>) composite;
		final Point bar = editor.getToolBar().computeSize(wHint, SWT.DEFAULT, flushCache);
		final Point text = editor.getStyledText().computeSize(wHint, SWT.DEFAULT, flushCache);
		final int width = wHint == SWT.DEFAULT ? Math.max(bar.x, text.x) : wHint;
		final int height = hHint == SWT.DEFAULT ? bar.y + text.y : hHint;
		return new Point(width, height);
	}

	@Override
	protected void layout(final Composite composite, final boolean flushCache) {
		final RichTextEditorWidget<?, ?> editor = (RichTextEditorWidget<?, ?>) composite;
		final Rectangle area = composite.getClientArea();
		final int barHeight = editor.getToolBar().computeSize(area.width, SWT.DEFAULT, flushCache).y;
		editor.getToolBar().setBounds(area.x, area.y, area.width, barHeight);
		// The text's height is clamped at zero, so a client area 20 pixels high under a 30-pixel
		// bar gives the text 0 rather than -10.
		editor.getStyledText().setBounds(area.x, area.y + barHeight, area.width, Math.max(area.height - barHeight, 0));
	}
}
