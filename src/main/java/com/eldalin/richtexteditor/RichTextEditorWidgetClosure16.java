package com.eldalin.richtexteditor;

import org.eclipse.swt.events.SelectionEvent;

class RichTextEditorWidgetClosure16 extends RichTextEditorWidget.WidgetSelectionAdapter
{
    final RichTextEditorWidget widget;

    /**
     * Does nothing once the widget is disposed. Otherwise it calls the widget directly, without
     * using the commands object.
     */
    RichTextEditorWidgetClosure16(RichTextEditorWidget paramRichTextEditorWidget)
    {
        paramRichTextEditorWidget.super();
        widget = paramRichTextEditorWidget;
    }

    @Override
    protected void handleSelection(SelectionEvent paramSelectionEvent)
    {
        if (!widget.isDisposed())
            widget.openColorPicker();
    }
}
