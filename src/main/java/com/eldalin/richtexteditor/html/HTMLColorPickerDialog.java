/*
 * Builds a modal shell with one push button per HTML color, ordered dark to light in a 16-column
 * grid, plus a cancel button. A swatch button stores its color in selectedColor and then closes
 * and disposes the shell, while cancel stores null. pickColor opens the shell, runs a nested event
 * loop until the shell is disposed, and wraps the stored color in an HTMLColorModel. Every Color
 * and Image made for the buttons is tracked and disposed together with the shell, which is built
 * once per dialog and gone after the first pick ends.
 */
package com.eldalin.richtexteditor.html;

import com.eldalin.richtexteditor.ColorPickerDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Presents the HTML colors defined in {@link HTMLColor} from which the user
 * selects
 * 
 * 
 */
public class HTMLColorPickerDialog extends ColorPickerDialog<HTMLColorModel> {
	// swatch size in pixels
	private static final int SWATCH_WIDTH = 10;
	private static final int SWATCH_HEIGHT = 10;

	/**
	 * Stays null until a swatch button sets it; openAndWait reads it after the shell is gone.
	 */
	private HTMLColor selectedColor = null;
	private final Shell colorShell;
	private Button cancelButton;
	/**
	 * Holds two entries per color, its button background and its swatch image, so 280 for the 140
	 * colors.
	 */
	private List<Resource> resources = new LinkedList<Resource>();

	public HTMLColorPickerDialog(Shell parent) {
		this(parent, SWT.ON_TOP);
	}

	HTMLColorPickerDialog(Shell parent, int style) {
		super(parent, style);
		// APPLICATION_MODAL blocks input to other windows while the picker is open; the public
		// constructor passes ON_TOP.
		int childStyle = style | SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL;
		colorShell = new Shell(parent, childStyle);
		colorShell.setText("HTML color picker");

		GridLayout shellLayout = new GridLayout();
		shellLayout.numColumns = 16;
		shellLayout.marginTop = 1;
		shellLayout.marginLeft = 1;
		shellLayout.marginRight = 1;
		shellLayout.marginBottom = 1;
		shellLayout.horizontalSpacing = 1;
		shellLayout.verticalSpacing = 1;
		colorShell.setLayout(shellLayout);

		int swatchStyle = SWT.PUSH;

		SortedSet<HTMLColor> sortedColors = HTMLColor
				.getColorsSortedDarkToLight();
		// The buttons follow the sorted set, one for every color.
		for (final HTMLColor color : sortedColors) {
			Button b = new Button(colorShell, swatchStyle);
			b.setToolTipText(color.getHumanFormattedColorName());
			Display display = Display.getCurrent();
			Color buttonColor = color.createColor(display);
			resources.add(buttonColor);
			b.setBackground(buttonColor);
			// The ordinal is the color's palette index, so the image is a solid square of that
			// color.
			Image swatchImage = createSwatchImage(color.ordinal(), display);
			resources.add(swatchImage);
			b.setImage(swatchImage);
			// Each button gets its own layout data, because GridLayout caches a control's size in it.
			GridData swatchGridData = new GridData(SWT.END, SWT.END, false, false);
			swatchGridData.horizontalSpan = 1;
			swatchGridData.verticalSpan = 1;
			b.setLayoutData(swatchGridData);
			b.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Set before disposing the shell, because openAndWait's loop ends at disposal
					// and then returns this field.
					HTMLColorPickerDialog.this.selectedColor = color;
					colorShell.close();
					colorShell.dispose();
				}
			});
		}
		
		String cancelLabel = Messages.translate("HTMLColorPickerDialog.cancelButtonLabel");
		cancelButton = new Button(colorShell, swatchStyle);
		cancelButton.setText(cancelLabel);
		SelectionAdapter cancelButtonAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				HTMLColorPickerDialog.this.selectedColor = null;
				colorShell.close();
				colorShell.dispose();
			}
		};
		cancelButton.addSelectionListener(cancelButtonAdapter);
		// The cancel button fills what is left of the last row. 140 colors leave remainder 12, so
		// it spans 4 columns; a remainder of 0 would make it span all 16 on a row of its own.
		int remainder = sortedColors.size() % shellLayout.numColumns;
		int cancelButtonHorizontalSpan = shellLayout.numColumns - remainder;
		GridData cancelGridData = new GridData(
				SWT.END, SWT.BEGINNING, true, true);
		cancelGridData.horizontalSpan = cancelButtonHorizontalSpan;
		cancelGridData.verticalSpan = 1;
		cancelButton.setLayoutData(cancelGridData);

		// Sizes the shell to its buttons so getSize reports the real size before the shell is
		// opened.
		colorShell.pack();

		DisposeListener disposeListener = new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				disposeResources(e);
			}
		};
		// Disposing the shell, by a button or through its trim, disposes every tracked Color and
		// Image.
		colorShell.addDisposeListener(disposeListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.eldalin.richtexteditor.ColorPickerDialog#pickColor(Point)
	 */
	@Override
	public HTMLColorModel pickColor(Point initialLocation) {		
		// If the picker is cancelled or closed through its trim, selectedColor stays null and no
		// model is returned.
		HTMLColor atomicColor = this.openAndWait(initialLocation);
		return atomicColor == null ? null : new HTMLColorModel( atomicColor );
	}
	
	private HTMLColor openAndWait( Point initialLocation ){
		// Runs a nested event loop on the calling UI thread that sleeps when idle. It returns only
		// once the shell is disposed, yielding whatever a button handler last stored.
		colorShell.open();
		colorShell.setLocation(initialLocation);
		while (!colorShell.isDisposed()) {
			Display display = Display.getCurrent();
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return this.selectedColor;
	}

	/**
	 * Creates a square image drawing the color using the palette data for the
	 * seed
	 * 
	 * @param seed
	 *            Color seed index from {@link HTMLColor#getPaletteData()}
	 * @param display
	 *            Display used to create the image
	 * @return colored square
	 */
	private Image createSwatchImage(int seed, Display display) {
		int depth = 8;
		PaletteData paletteData = HTMLColor.getPaletteData();
		ImageData imageData = new ImageData(SWATCH_WIDTH, SWATCH_HEIGHT, depth,
				paletteData);
		// Fills all 10x10 pixels with no inset, unlike HTMLColorModel.createImageData.
		for (int j = 0; j < SWATCH_WIDTH; j++) {
			for (int k = 0; k < SWATCH_HEIGHT; k++) {
				imageData.setPixel(j, k, seed);
			}
		}
		return new Image(display, imageData);
	}

	private void disposeResources(DisposeEvent e) {
		for (Resource resource : resources) {
			// Anything already disposed is skipped so no resource is disposed twice.
			if (!resource.isDisposed()) {
				resource.dispose();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.eldalin.richtexteditor.ColorPickerDialog#setLocation(int, int)
	 */
	@Override
	public void setLocation(int x, int y) {
		this.colorShell.setLocation(x, y);	
	}

	/* (non-Javadoc)
	 * @see com.eldalin.richtexteditor.ColorPickerDialog#getSize()
	 */
	@Override
	public Point getSize() {
		return this.colorShell.getSize();
	}
}
