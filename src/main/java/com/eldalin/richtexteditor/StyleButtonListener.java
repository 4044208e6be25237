/*
 * Applies the toolbar action given at construction through the widget's style modifier whenever
 * the button is selected. Disposed widgets are skipped.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.events.SelectionEvent;

class StyleButtonListener extends RichTextEditorWidget.WidgetSelectionAdapter
{
    final IToolBarAction action;
    final RichTextEditorWidget widget;

    StyleButtonListener(RichTextEditorWidget paramRichTextEditorWidget, IToolBarAction paramIToolBarAction)
    {
        // The qualified super call makes this widget the enclosing instance of the inner adapter
        // superclass.
        paramRichTextEditorWidget.super();
        widget = paramRichTextEditorWidget;
        action = paramIToolBarAction;
    }

    @Override
    protected void handleSelection(SelectionEvent paramSelectionEvent)
    {
        if (!widget.isDisposed())
            widget.applyStyleModifier(action);
    }
}
