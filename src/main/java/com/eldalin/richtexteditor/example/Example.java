package com.eldalin.richtexteditor.example;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.eldalin.richtexteditor.RichTextEditorWidget;
import com.eldalin.richtexteditor.RichTextEditorWidgetBasicImageCreator;
import com.eldalin.richtexteditor.RichTextEditorWidgetFeatureSet;
import com.eldalin.richtexteditor.html.HTMLColorModel;
import com.eldalin.richtexteditor.html.HTMLColorSelectionFactory;
import com.eldalin.richtexteditor.html.HTMLFormattedTextModel;
import com.eldalin.richtexteditor.html.HTMLStyledTextConverter;

/**
 * Opens the editor in a window with the HTML given as first argument, and prints the editor's
 * HTML when the window is closed.
 */
public final class Example {

	/**
	 * No instances.
	 */
	private Example() {
	}

	/**
	 * Runs the example.
	 * @param args The HTML to edit, optional.
	 */
	public static void main(final String[] args) {
		final Display display = new Display();
		final Shell shell = new Shell(display);
		shell.setText("Rich text editor");
		shell.setLayout(new FillLayout());
		final RichTextEditorWidget<HTMLFormattedTextModel, HTMLColorModel> editor =
			new RichTextEditorWidget<HTMLFormattedTextModel, HTMLColorModel>(
				RichTextEditorWidgetFeatureSet.ALL_FEATURES, new HTMLStyledTextConverter(),
				HTMLColorSelectionFactory.getInstance(), new RichTextEditorWidgetBasicImageCreator("icons"),
				shell, "Edit", SWT.NONE, SWT.FLAT, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		if (args.length > 0) {
			// Only the first argument is used. Any further arguments are ignored.
			editor.setFormattedText(new HTMLFormattedTextModel(args[0]));
		}
		// SWT sends Close before the shell is disposed, so the editor can still be read here.
		shell.addListener(SWT.Close, event -> System.out.println(editor.getFormattedTextModel().getHTML()));
		shell.setSize(500, 300);
		shell.open();
		// The loop sleeps while no events wait, and ends once the shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Disposing the display after the loop frees its system resources.
		display.dispose();
	}
}
