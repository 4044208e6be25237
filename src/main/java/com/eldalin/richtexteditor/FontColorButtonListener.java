package com.eldalin.richtexteditor;

import org.eclipse.swt.events.SelectionEvent;

class FontColorButtonListener extends RichTextEditorWidget.WidgetSelectionAdapter
{
    final RichTextEditorWidget widget;

    FontColorButtonListener(RichTextEditorWidget paramRichTextEditorWidget)
    {
        // Binds this widget as the enclosing instance that the inner WidgetSelectionAdapter
        // requires.
        paramRichTextEditorWidget.super();
        widget = paramRichTextEditorWidget;
    }

    @Override
    protected void handleSelection(SelectionEvent paramSelectionEvent)
    {
        // currentColor is read when the selection happens, not when the listener is built, so it
        // follows later changes.
        if (!widget.isDisposed())
            widget.applyForeground(widget.currentColor);
    }
}
