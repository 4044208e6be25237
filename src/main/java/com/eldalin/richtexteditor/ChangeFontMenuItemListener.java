/*
 * Turns a menu-item selection into a call that opens the widget's font choice. The call is skipped
 * once the widget is disposed.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.events.SelectionEvent;

class ChangeFontMenuItemListener extends RichTextEditorWidget.WidgetSelectionAdapter
{
    final RichTextEditorWidget widget;

    ChangeFontMenuItemListener(RichTextEditorWidget paramRichTextEditorWidget)
    {
        // The enclosing instance for the inner adapter superclass is the same widget that is
        // stored below.
        paramRichTextEditorWidget.super();
        widget = paramRichTextEditorWidget;
    }

    @Override
    protected void handleSelection(SelectionEvent paramSelectionEvent)
    {
        if (!widget.isDisposed())
            widget.chooseFont();
    }
}
