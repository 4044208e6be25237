/*
 * Clears the styles in the widget's current selection each time the button is selected. Nothing
 * happens once the widget has been disposed.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.events.SelectionEvent;

class RemoveStylesButtonListener extends RichTextEditorWidget.WidgetSelectionAdapter
{
    final RichTextEditorWidget widget;

    RemoveStylesButtonListener(RichTextEditorWidget paramRichTextEditorWidget)
    {
        paramRichTextEditorWidget.super();
        widget = paramRichTextEditorWidget;
    }

    @Override
    protected void handleSelection(SelectionEvent paramSelectionEvent)
    {
        // The widget decides which range counts as the selection; this listener passes no range.
        if (!widget.isDisposed())
            widget.clearStylesInSelection();
    }
}
