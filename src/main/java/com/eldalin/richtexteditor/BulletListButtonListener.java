/*
 * Forwards a button selection to the editor widget, which applies the text modifier held since
 * construction. A selection that arrives after the widget is disposed does nothing.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.events.SelectionEvent;

class BulletListButtonListener extends RichTextEditorWidget.WidgetSelectionAdapter
{
    final ITextModifier modifier;
    final RichTextEditorWidget widget;

    BulletListButtonListener(RichTextEditorWidget paramRichTextEditorWidget, ITextModifier paramITextModifier)
    {
        // The qualified super call makes this widget the enclosing instance that the inner adapter
        // superclass needs.
        paramRichTextEditorWidget.super();
        widget = paramRichTextEditorWidget;
        modifier = paramITextModifier;
    }

    @Override
    protected void handleSelection(SelectionEvent paramSelectionEvent)
    {
        if (!widget.isDisposed())
            widget.applyTextModifier(modifier);
    }
}
