/*
 * Routes a cut menu selection to the widget's registry. With no modifier bits set, it cuts from
 * this widget; otherwise the registry's cutFocused does the work. Nothing runs after disposal.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.events.SelectionEvent;

class CutMenuItemListener extends RichTextEditorWidget.WidgetSelectionAdapter
{
    final RichTextEditorWidget widget;

    CutMenuItemListener(RichTextEditorWidget paramRichTextEditorWidget)
    {
        paramRichTextEditorWidget.super();
        widget = paramRichTextEditorWidget;
    }

    @Override
    protected void handleSelection(SelectionEvent paramSelectionEvent)
    {
        // Plain selection versus selection with a modifier key held
        if (!widget.isDisposed())
            if (paramSelectionEvent.stateMask == 0)
                widget.registry.cut(widget);
            else
                widget.registry.cutFocused();
    }
}
