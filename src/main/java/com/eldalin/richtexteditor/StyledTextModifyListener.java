/*
 * Passes each ExtendedModifyEvent from StyledText, unchanged, to the widget's onTextModified. The
 * widget does all of the handling.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;

class StyledTextModifyListener implements ExtendedModifyListener
{
    final RichTextEditorWidget widget;

    StyledTextModifyListener(RichTextEditorWidget paramRichTextEditorWidget)
    {
        widget = paramRichTextEditorWidget;
    }

    public void modifyText(ExtendedModifyEvent paramModifyEvent)
    {
        // No disposed check is made here, unlike the selection listeners.
        widget.onTextModified(paramModifyEvent);
    }
}
