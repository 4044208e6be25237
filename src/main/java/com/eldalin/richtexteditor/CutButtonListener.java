/*
 * Passes a button selection to the widget's registry, asking it to cut from this widget. Disposed
 * widgets are skipped.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.events.SelectionEvent;

class CutButtonListener extends RichTextEditorWidget.WidgetSelectionAdapter
{
    final RichTextEditorWidget widget;

    CutButtonListener(RichTextEditorWidget paramRichTextEditorWidget)
    {
        paramRichTextEditorWidget.super();
        widget = paramRichTextEditorWidget;
    }

    @Override
    protected void handleSelection(SelectionEvent paramSelectionEvent)
    {
        // The button always cuts from this widget, whatever modifier keys are held.
        if (!widget.isDisposed())
            widget.registry.cut(widget);
    }
}
