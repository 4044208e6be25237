package com.eldalin.richtexteditor;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BidiSegmentListener;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.PaintObjectListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

import com.eldalin.util.Preconditions;

/**
 * A rich text editor.
 * @param <F> Implementation of {@link IFormattedTextModel} to use.
 * @param <M> Implementation of {@link IColorModel} to use.
 */
public class RichTextEditorWidget<F extends IFormattedTextModel, M extends IColorModel> extends Composite {

	/** Logger. */
	private static final Logger LOGGER = Logger.getLogger(RichTextEditorWidget.class.getName());
	
	/** Custom layout. */
	private final RichTextWidgetLayout layout;
	/** Feature set. */
	private final RichTextEditorWidgetFeatureSet featureSet;
	/** Converter between formatted and rich text. */
	private final IStyledTextConverter<F> converter;
	/** Factory for color models and pickers. */
	private final IColorSelectionFactory<M> colorSelectionFactory;
	/** Image creator. */
	private final IStyledTextWidgetImageCreator imageCreator;
	/** Parent shell. */
	private final Shell shell;
	/** StyledText widget. */
	private final StyledText styledText;
	/** Bookkeeping. */
	final RichTextEditorWidgetRegistry registry = RichTextEditorWidgetRegistry.getInstance();
	/** Set while the text is changed programmatically. */
	private boolean updating = false;
	/** Current display. */
	private Display display = Display.getCurrent();
	/** Color currently picked. */
	Color currentColor;
	/** User-defined font. */
	private Font customFont = null;
	/** Tool bar. */
	private final ToolBar toolBar;
	/** Bold tool item. */
	private ToolItem boldItem;
	/** Italic tool item. */
	private ToolItem italicItem;
	/** Underline tool item. */
	private ToolItem underlineItem;
	/** Strikeout tool item. */
	private ToolItem strikeoutItem;
	/** Bullet list tool item. */
	private ToolItem bulletListItem;
	/** Cut tool item. */
	private ToolItem cutItem;
	/** Copy tool item. */
	private ToolItem copyItem;
	/** Paste tool item. */
	private ToolItem pasteItem;
	/** Color tool item. */
	private ToolItem colorItem;
	/** Color picker tool item. */
	private ToolItem colorPickerItem;
	/** Erase tool item. */
	private ToolItem eraseItem;
	/** Menu bar. */
	private final Menu menuBar;
	/** Menu header item. */
	private MenuItem headerItem; 
	/** Menu header name. */
	private final String menuHeaderName;
	/** Edit menu. */
	private final Menu editMenu;
	/** Resource list. */
	private List<Resource> resources = new LinkedList<Resource>();
	/** Global registrar. */
	private L registrar;

	/**
	 * Constructor.
	 * @param featureSet Set of features.
	 * @param converter Converter between formatted and rich text.
	 * @param colorSelectionFactory Factory for color models and pickers.
	 * @param imageCreator Image creator.
	 * @param parent Parent composite.
	 * @param menuHeaderName The name of the menu item to hold the edit menu items. May be null.
	 * @param style Style bits for this composite.
	 * @param toolBarStyle Style bits for the tool bar.
	 * @param textStyle Style bits for the Styled Text widget.
	 */
	public RichTextEditorWidget(final RichTextEditorWidgetFeatureSet featureSet, 
								final IStyledTextConverter<F> converter,
								final IColorSelectionFactory<M> colorSelectionFactory,
								final IStyledTextWidgetImageCreator imageCreator,
								final Composite parent,
								final String menuHeaderName,
								final int style,
								final int toolBarStyle,
								final int textStyle) {
		super(parent, style);
		this.featureSet = featureSet;
		this.converter = converter;
		this.colorSelectionFactory = colorSelectionFactory;
		this.imageCreator = imageCreator;
		this.shell = parent.getShell();
		
		this.menuHeaderName = menuHeaderName;
		this.toolBar = createToolBar(this, toolBarStyle);
		createToolItems();
		
			
		final boolean createHeader = menuHeaderName != null;
		Menu parentMenu = shell.getMenuBar();
		// A menu bar is created only when a header name is given. Otherwise menuBar may be null,
		// and editMenu is always null.
		if (parentMenu == null && createHeader) {
			parentMenu = new Menu(shell, SWT.BAR);
			shell.setMenuBar(parentMenu);
		}
		this.menuBar = parentMenu;
		this.editMenu = createHeader ? createEditMenu() : null;
		
		this.styledText = createStyledText(this, textStyle);
		this.styledText.addExtendedModifyListener(new StyledTextModifyListener(this));
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent event) {
				onDispose(event);
			}
		});
		
		final IColorModel initialColor = colorSelectionFactory.getDefaultTextColor();
		// The default color is created as a Color owned by this widget, which is why onDispose
		// disposes currentColor.
		this.currentColor = initialColor.createColor(this.display);
		updateColorPickerImage(initialColor);
		
		registry.register(this);
		
		this.layout = new RichTextWidgetLayout();
		// super.setLayout is called directly, because this class's own setLayout ignores every
		// call.
		super.setLayout(layout);
		redrawAsync();
	}

	
	// ---------------------------------------------------------------------------------------------
	//
	// StyledText methods - for information, see org.eclipse.swt.custom.StyledText.
	//
	// ---------------------------------------------------------------------------------------------

	/**
	 * Gets the end-of-line delimiter.
	 * @return the end-of-line delimiter.
	 */
	public String getLineDelimiter() {
		// The delimiter comes from the widget content, so converters and modifiers split lines the
		// same way the widget does.
		return this.styledText.getContent().getLineDelimiter();
	}
	
	/**
	 * Adds the specified listener.
	 * @param listener The listener to add.
	 */
	public void addExtendedModifyListener(final ExtendedModifyListener listener) {
		this.styledText.addExtendedModifyListener(listener);
	}
	
	/**
	 * Adds the specified listener.
	 * @param listener The listener to add.
	 */
	public void addBidiSegmentListener(final BidiSegmentListener listener) {
		this.styledText.addBidiSegmentListener(listener);
	}
	
	/**
	 * Adds the specified listener.
	 * @param listener The listener to add.
	 */
	public void addLineBackgroundListener(final LineBackgroundListener listener) {
		this.styledText.addLineBackgroundListener(listener);
	}

	/**
	 * Adds the specified listener.
	 * @param listener The listener to add.
	 */
	public void addLineStyleListener(final LineStyleListener listener) {
		this.styledText.addLineStyleListener(listener);
	}
	
	/**
	 * Adds the specified listener.
	 * @param listener The listener to add.
	 */
	public void addModifyListener(final ModifyListener listener) {
		this.styledText.addModifyListener(listener);
	}
	
	/**
	 * Adds the specified listener.
	 * @param listener The listener to add.
	 */
	public void addPaintObjectListener(final PaintObjectListener listener) {
		this.styledText.addPaintObjectListener(listener);
	}
	
	/**
	 * Adds the specified listener.
	 * @param listener The listener to add.
	 */
	public void addSelectionListener(final SelectionListener listener) {
		this.styledText.addSelectionListener(listener);
	}
	
	/**
	 * Adds the specified listener.
	 * @param listener The listener to add.
	 */
	public void addVerifyKeyListener(final VerifyKeyListener listener) {
		this.styledText.addVerifyKeyListener(listener);
	}
	
	/**
	 * Adds the specified listener.
	 * @param listener The listener to add.
	 */
	public void addVerifyListener(final VerifyListener listener) {
		this.styledText.addVerifyListener(listener);
	}
	
	/**
	 * Gets the alignment of the widget.
	 * @return the alignment of the widget.
	 */
	public int getAlignment() {
		return this.styledText.getAlignment();
	}
	
	/**
	 * Attaches the specified alignment to the widget.
	 * @param alignment The given alignment.
	 */
	public void setAlignment(final int alignment) {
		this.styledText.setAlignment(alignment);
	}
	
	/**
	 * Attaches the specified caret to the widget.
	 * @param caret The given caret.
	 */
	public void setCaret(final Caret caret) {
		this.styledText.setCaret(caret);
	}
	
	/**
	 * Gets the caret that is active in the widget.
	 * @return the caret that is active in the widget.
	 */
	public Caret getCaret() {
		return this.styledText.getCaret();
	}
	
	/**
	 * Sets the caret offset.
	 * @param offset The caret offset.
	 */
	public void setCaretOffset(final int offset) {
		this.styledText.setCaretOffset(offset);
	}
	
	/**
	 * Gets the caret offset.
	 * @return the caret offset.
	 */
	public int getCaretOffset() {
		return this.styledText.getCaretOffset();
	}
	
	/**
	 * Sets the cursor.
	 * @param cursor The cursor.
	 */
	public void setCursor(final Cursor cursor) {
		this.styledText.setCursor(cursor);
	}
	
	/**
	 * Sets whether the double-click is enabled.
	 * @param enabled if true, the double-click is enabled.
	 */
	public void setDoubleClickEnabled(final boolean enabled) {
		this.styledText.setDoubleClickEnabled(enabled);
	}
	
	/**
	 * Sets the editable state.
	 * @param editable The editable state.
	 */
	public void setEditable(final boolean editable) {
		this.styledText.setEditable(editable);
	}
	
	/**
	 * Returns true if the widget is editable.
	 * @return true if the widget is editable.
	 */
	public boolean isEditable() {
		return this.styledText.getEditable();
	}
	
	/**
	 * Sets whether the widget is enabled.
	 * @param enabled if true, the widget is enabled.
	 */
	public void setEnabled(final boolean enabled) {
		this.styledText.setEnabled(enabled);
	}
	
	/**
	 * Returns true if the widget is enabled.
	 * @return true if the widget is enabled.
	 */
	public boolean isEnabled() {
		// styledText is null until the constructor assigns it, and disposed before this composite
		// while it is released, so a call made before or then returns false instead of throwing.
		return this.styledText != null && !this.styledText.isDisposed() && this.styledText.getEnabled();
	}
	
	/**
	 * Sets the font for the widget.
	 * @param font The font for the widget.
	 */
	public void setFont(final Font font) {
		this.styledText.setFont(font);
	}
	
	/**
	 * Gets the font for the widget.
	 * @return The font for the widget.
	 */
	public Font getFont() {
		return this.styledText.getFont();
	}
	
	/**
	 * Sets the horizontal index.
	 * @param index The horizontal index.
	 */
	public void setHorizontalIndex(final int index) {
		this.styledText.setHorizontalIndex(index);
	}
	
	/**
	 * Gets the horizontal index.
	 * @return the horizontal index.
	 */
	public int getHorizontalIndex() {
		return this.styledText.getHorizontalIndex();
	}
	
	/**
	 * Sets the horizontal pixel.
	 * @param pixel The horizontal pixel.
	 */
	public void setHorizontalPixel(final int pixel) {
		this.styledText.setHorizontalPixel(pixel);
	}
	
	/**
	 * Gets the horizontal pixel.
	 * @return the horizontal pixel.
	 */
	public int getHorizontalPixel() {
		return this.styledText.getHorizontalPixel();
	}
	
	/**
	 * Sets the indent.
	 * @param indent The indent.
	 */
	public void setIndent(final int indent) {
		this.styledText.setIndent(indent);
	}
	
	/**
	 * Gets the indent.
	 * @return the indent.
	 */
	public int getIndent() {
		return this.styledText.getIndent();
	}
	
	/**
	 * Sets the justify.
	 * @param justify The justify.
	 */
	public void setJustify(final boolean justify) {
		this.styledText.setJustify(justify);
	}
	
	/**
	 * Gets the justify.
	 * @return the justify.
	 */
	public boolean getJustify() {
		return this.styledText.getJustify();
	}
	
	/**
	 * Sets the key for binding.
	 * @param key The key to bind.
	 * @param modifiers The modifiers to use.
	 */
	public void setKeyBinding(final int key, final int modifiers) {
		this.styledText.setKeyBinding(key, modifiers);
	}
	
	/**
	 * Sets the line alignment.
	 * @param startLine The start line.
	 * @param lineCount The line count.
	 * @param alignment The alignment.
	 */
	public void setLineAlignment(final int startLine, final int lineCount, final int alignment) {
		this.styledText.setLineAlignment(startLine, lineCount, alignment);
	}
	
	/**
	 * Sets the line background.
	 * @param startLine The start line.
	 * @param lineCount The line count.
	 * @param color The color.
	 */
	public void setLineBackground(final int startLine, final int lineCount, final Color color) {
		this.styledText.setLineBackground(startLine, lineCount, color);
	}
	
	/**
	 * Sets the line bullet.
	 * @param startLine The start line.
	 * @param lineCount The line count.
	 * @param bullet The bullet.
	 */
	public void setLineBullet(final int startLine, final int lineCount, final Bullet bullet) {
		this.styledText.setLineBullet(startLine, lineCount, bullet);
	}
	
	/**
	 * Sets the line indent.
	 * @param startLine The start line.
	 * @param lineCount The line count.
	 * @param indent The indent.
	 */
	public void setLineIndent(final int startLine, final int lineCount, final int indent) {
		this.styledText.setLineIndent(startLine, lineCount, indent);
	}
	
	/**
	 * Sets the line justify.
	 * @param startLine The start line.
	 * @param lineCount The line count.
	 * @param justify The justify.
	 */
	public void setLineJustify(final int startLine, final int lineCount, final boolean justify) {
		this.styledText.setLineJustify(startLine, lineCount, justify);
	}
	
	/**
	 * Sets the line spacing.
	 * @param spacing The spacing.
	 */
	public void setLineSpacing(final int spacing) {
		this.styledText.setLineSpacing(spacing);
	}
	
	/**
	 * Sets the orientation.
	 * @param orientation The orientation.
	 */
	public void setOrientation(final int orientation) {
		this.styledText.setOrientation(orientation);
	}

	/**
	 * Sets the selection.
	 * @param offset The offset.
	 */
	public void setSelection(final int offset) {
		this.styledText.setSelection(offset);		
	}

	/**
	 * Sets the selection.
	 * @param selection The specified selection.
	 */
	public void setSelection(final Point selection) {
		this.styledText.setSelection(selection);
	}

	/**
	 * Sets the selection background.
	 * @param color The color.
	 */
	public void setSelectionBackground(final Color color) {
		this.styledText.setSelectionBackground(color);
	}
	
	/**
	 * Sets the selection foreground.
	 * @param color The color.
	 */
	public void setSelectionForeground(final Color color) {
		this.styledText.setSelectionForeground(color);
	}
	
	/**
	 * Sets the selection.
	 * @param start The selection start.
	 * @param end The selection end.
	 */
	public void setSelection(final int start, final int end) {
		this.styledText.setSelection(start, end);
	}
	
	/**
	 * Sets the selection range.
	 * @param start The selection start.
	 * @param length The selection length.
	 */
	public void setSelectionRange(final int start, final int length) {
		this.styledText.setSelectionRange(start, length);
	}
	
	/**
	 * Sets the style range.
	 * @param range The range to set.
	 */
	public void setStyleRange(final StyleRange range) {
		this.styledText.setStyleRange(range);
	}
	
	/**
	 * Sets the style ranges.
	 * @param start The start.
	 * @param length The length.
	 * @param ranges The ranges to set.
	 * @param styles The styles to set.
	 */
	public void setStyleRanges(final int start, final int length, final int[] ranges, final StyleRange[] styles) {
		this.styledText.setStyleRanges(start, length, ranges, styles);
	}
	
	/**
	 * Sets the style ranges.
	 * @param ranges The ranges to set.
	 * @param styles The styles to set.
	 */
	public void setStyleRanges(final int[] ranges, final StyleRange[] styles) {
		this.styledText.setStyleRanges(ranges, styles);
	}
	
	/**
	 * Sets the style ranges.
	 * @param styles The styles to set.
	 */
	public void setStyleRanges(final StyleRange[] styles) {
		this.styledText.setStyleRanges(styles);
	}
	
	/**
	 * Sets the tabs.
	 * @param tabs The tabs.
	 */
	public void setTabs(final int tabs) {
		this.styledText.setTabs(tabs);
	}
	
	/**
	 * Sets the text limit.
	 * @param limit The text limit.
	 */
	public void setTextLimit(final int limit) {
		this.styledText.setTextLimit(limit);
	}
	
	/**
	 * Sets the top index.
	 * @param index The top index.
	 */
	public void setTopIndex(final int index) {
		this.styledText.setTopIndex(index);
	}
	
	/**
	 * Sets the top pixel.
	 * @param pixel The top pixel.
	 */
	public void setTopPixel(final int pixel) {
		this.styledText.setTopPixel(pixel);
	}
	
	/**
	 * Sets whether the word wrap is enabled.
	 * @param wrap If true, the word wrap is enabled.
	 */
	public void setWordWrap(final boolean wrap) {
		this.styledText.setWordWrap(wrap);
	}
	
	/**
	 * Shows the selection.
	 */
	public void showSelection() {
		this.styledText.showSelection();
	}
	
	/**
	 * Sets the foreground.
	 * @param color The foreground.
	 */
	@Override
	public void setForeground(final Color color) {
		super.setForeground(color);
		this.toolBar.setForeground(color);
		this.styledText.setForeground(color);
	}
	
	/**
	 * Gets the foreground.
	 * @return the foreground.
	 */
	@Override
	public Color getForeground() {
		return this.styledText.getForeground();
	}
	
	/**
	 * Sets the background.
	 * @param color The background.
	 */
	@Override
	public void setBackground(final Color color) {
		super.setBackground(color);
		this.toolBar.setBackground(color);
		this.styledText.setBackground(color);
	}
	
	/**
	 * Gets the background.
	 * @return the background.
	 */
	@Override
	public Color getBackground() {
		return this.styledText.getBackground();
	}
	
	
	// ---------------------------------------------------------------------------------------------
	//
	// Layout methods - see children of Composite.
	//
	// ---------------------------------------------------------------------------------------------

	
	@Override
	public void setLayout(final Layout layout) {
		// The layout is fixed by the constructor, and any layout passed in is dropped with a
		// warning.
		LOGGER.warning("Call to setLayout() ignored since RichTextWidgetLayout is always used.");
	}

	@Override
	public void layout(final boolean changed) {
		this.layout.layout(this, changed);
	}	

	@Override
	public Point computeSize(final int wHint, final int hHint) {
		return computeSize(wHint, hHint, true);
	}
	
	@Override
	public Point computeSize(final int wHint, final int hHint, final boolean changed) {
		return this.layout.computeSize(this, wHint, hHint, changed);
	}

	
	// ---------------------------------------------------------------------------------------------
	//
	// Getters.
	//
	// ---------------------------------------------------------------------------------------------

	
	/**
	 * Gets the tool bar.
	 * @return the tool bar.
	 */
	ToolBar getToolBar() {
		return this.toolBar;
	}
	
	/**
	 * Gets the styled text.
	 * @return the styled text.
	 */
	StyledText getStyledText() {
		return this.styledText;
	}
	
	
	// ---------------------------------------------------------------------------------------------
	//
	// Other API methods.
	//
	// ---------------------------------------------------------------------------------------------

	
	/**
	 * Disposes resources when the owner widget is disposed.
	 * @param event The dispose event.
	 */
	private void onDispose(final DisposeEvent event) {
		disposeResource(currentColor);
		disposeResource(customFont);
		disposeWidget(editMenu);
		disposeWidget(headerItem);
		// Tool bar images are released here. Other resources are released individually above.
		for (final Resource res : this.resources) {
			disposeResource(res);
		}
		this.registry.unregister(this);
	}
	
	/**
	 * Disposes a widget.
	 * @param widget The widget to dispose.
	 */
	private void disposeWidget(final Widget widget) {
		if (widget != null && !widget.isDisposed()) {
			widget.dispose();
		}
	}
	
	/**
	 * Disposes a resource.
	 * @param resource The resource to dispose.
	 */
	private void disposeResource(final Resource resource) {
		if (resource != null && !resource.isDisposed()) {
			resource.dispose();
		}
	}
	
	@Override
	public void redraw(int x, int y, int width, int height, boolean all) {
		// The all flag is forced to true, so the tool bar and the text widget are repainted along
		// with this composite.
		super.redraw(x, y, width, height, true);
	}

	/**
	 * Gets the text limit.
	 * @return the text limit.
	 */
	public int getTextLimit() {
		return this.styledText.getTextLimit();
	}
	
	/**
	 * Copies the current selection to the specified StyledTextModel.
	 * @param styledTextModel The specified StyledTextModel.
	 */
	void copySelectionTo(final StyledTextModel styledTextModel) {
		assert Preconditions.notNull(styledTextModel, "styledTextModel");
		final String text = this.styledText.getSelectionText();
		final Point selection = this.styledText.getSelection();
		final int start = selection.x;
		final int len = selection.y - selection.x;
		// The selection point holds start and end offsets, so its length is y minus x. A selection
		// from 4 to 9 gives a length of 5.
		final StyleRange[] ranges = this.styledText.getStyleRanges(start, len); 
		final StyleRange[] copiedRanges = new StyleRange[ranges.length];
		for(int i = 0; i < ranges.length; i ++) {
			final StyleRange record = (StyleRange) ranges[i].clone();
			// Style ranges are copied relative to the selection start. For example, with the
			// selection starting at 10, a range starting at 12 is stored with start 2. That is
			// what the target model needs, since it holds only the selected text.
			record.start = ranges[i].start - start;
			copiedRanges[i] = record;
		}
		styledTextModel.setText(text);
		styledTextModel.setStyleRanges(copiedRanges);
	}
	
	/**
	 * Updates the contents of this editor based on a formatted text model.
	 * @param model An implementation of {@link IFormattedTextModel}.
	 * @throws StyledTextConversionException if an error occurred.
	 */
	public void setFormattedText(final F model) throws StyledTextConversionException {
		if (!this.styledText.isDisposed()) {
			try {
				final String lineDelimiter = getLineDelimiter();
				final StyledTextModel stm = this.converter.convertFormattedTextToRichTextModel(model, lineDelimiter);
				final String text = stm.getText();
				// The updating flag is set and cleared under the widget's monitor, the same lock
				// used by insertText and applyTextModifier.
				synchronized (this) {
					this.updating = true;
					this.styledText.setText(text);
					this.updating = false;	
				}
				this.redrawAsync();
				final StyleRange[] ranges = stm.getStyleRanges();
				for (final StyleRange range : ranges) {
					// The ranges are applied after setText, because setting new text drops the
					// widget's existing styles. They are also applied outside the updating block,
					// since setStyleRange does not change the text.
					this.styledText.setStyleRange(range);
				}
			} catch (StyledTextConversionException e) {
				throw e;
			}
		}
	}
	
	/**
	 * Returns the current contents of this editor as an instance of {@link IFormattedTextModel}.
	 * @return an instance of {@link IFormattedTextModel}.
	 */
	public F getFormattedTextModel() {
		final String text = this.styledText.getText();
		final StyleRange[] styleRanges = collectStyleRanges();
		final StyledTextModel stm = new StyledTextModel(text, styleRanges);
		return this.converter.formatText(stm);
	}

	/**
	 * Collects the style ranges and returns them in an array. 
	 * If the {@link #converter} does not support styles spanning lines, then the non-null style ranges of the individual lines are collected.
	 * @return an array of {@link StyleRange} objects.
	 */
	private StyleRange[] collectStyleRanges() {
		final StyleRange[] ranges;
		// When the converter accepts ranges that span lines, the widget's ranges are returned as
		// they are.
		if (this.converter.allowStylesToSpanLines()) { // Converter supports styles spanning lines.
			ranges = this.styledText.getStyleRanges();
		} else {
			// Collect ranges on a line by line basis.
			final int ld = getLineDelimiter().length();
			final List<StyleRange> srList = new LinkedList<StyleRange>();
			final StyledTextContent content = this.styledText.getContent();
			final int lineCount = content.getLineCount();
			int offset = 0;
			for (int i = 0; i < lineCount; i++) {
				final String line = content.getLine(i);
				final int len = line.length();
				// Ranges are queried per line, without the delimiter, so no collected range covers
				// a line break.
				final StyleRange[] srs = this.styledText.getStyleRanges(offset, len);
				for (final StyleRange sr : srs) {
					if (sr != null) {	
						srList.add(sr);
					}
				}
				// The next line starts after this line's text plus the delimiter. With "ab" and
				// "\r\n", the second line starts at offset 4.
				offset += line.length() + ld;
			}
			ranges = new StyleRange[srList.size()];
			int i = 0;
			for (final StyleRange sr : srList) {
				ranges[i++] = sr;
			}
		}
		return ranges;
	}
	
	/**
	 * Applies the specified text modifier.
	 * @param textModifier The text modifier to apply.
	 */
	void applyTextModifier(final ITextModifier textModifier) {
		final String lineDelimiter = getLineDelimiter();
		final Point selection = this.styledText.getSelectionRange();
		if (selection == null) {
			return;
		}
		final int boundry1 = selection.x;
		// getSelectionRange returns the start and the length, not the start and the end. With a
		// start of 3 and a length of 4, boundry2 is 7.
		final int boundry2 = boundry1 + selection.y;
		final String text = this.styledText.getText();
		final TextModifierResponse response = textModifier.modifyText(text, boundry1, boundry2, lineDelimiter);
		final String modifiedText = response.getText();
		// Nothing is replaced when the modifier returns null or text equal to the current text,
		// and the selection is then left as it was.
		if (modifiedText != null && !modifiedText.equals(text)) {
			final int start = response.getStart();
			final int end = response.getEnd();
			final int length = end - start;
			// Styles are read before the replacement, because replaceTextRange changes the offsets
			// and lengths of the ranges it covers.
			final StyleRange[] existingStyles = this.styledText.getStyleRanges(start, length, true);
			synchronized(this) {
				this.updating = true;
				this.styledText.replaceTextRange(start, length, modifiedText);
				this.updating = false;
			}
			final StyleRange[] modFonts = 
				textModifier.copyStyles(existingStyles, modifiedText, start, lineDelimiter);
			for (int i = 0; i < modFonts.length; i++) {
				this.styledText.setStyleRange(modFonts[i]);				
			}
			final Point newSelection = 
				textModifier.getNewSelectionStartAndEnd(boundry1, boundry2, start, end, text, modifiedText);
			this.styledText.setSelection(newSelection.x, newSelection.y);
		}
	}
	
	/**
	 * Applies the specified style modifier.
	 * @param styleModifier The style modifier to apply.
	 */
	void applyStyleModifier(final IToolBarAction styleModifier) {
		final Point selection = this.styledText.getSelectionRange();
		if (selection != null && selection.y != 0) {
			final int boundry1 = selection.x;
			final int boundry2 = boundry1 + selection.y;
			boolean first = false;
			Color foreground = null;
			Color background = null;
			// Styles are set one character at a time, so that each character keeps its own
			// existing attributes and only the modified attribute changes.
			for (int i = boundry1; i < boundry2; i++) {
				final StyleRange existingRange = this.styledText.getStyleRangeAtOffset(i);
				final StyleRange range;
				if (existingRange == null) {
					// The foreground and background variables are never assigned, so new ranges
					// here always start with null colors.
					range = new StyleRange(i, 1, foreground, background, SWT.NORMAL);
				} else {
					range = (StyleRange) existingRange.clone();
					range.start = i;
					range.length = 1;
				}
				// The first character's result is passed to every later character, so the whole
				// selection is switched the same way even if its characters started out different.
				if (i == boundry1) {
					// The result for the first character decides how the following ones are modified.
					first = styleModifier.toggle(range); 
				} else {
					styleModifier.set(range, first);
				}
				this.styledText.setStyleRange(range);
			}
		}
	}
	
	/**
	 * Clears the styles within the current selection.
	 */
	final void clearStylesInSelection() {
		final Point selection = this.styledText.getSelectionRange();
		if (selection != null && selection.y != 0) {
			final StyleRange range = 
				new StyleRange(selection.x, selection.y, null, null, SWT.NORMAL);
			// A range with null colors and SWT.NORMAL replaces every style in the selection with
			// the default style.
			this.styledText.setStyleRange(range);
		}
	}
	
	
	// ---------------------------------------------------------------------------------------------
	//
	// Static creator methods.
	//
	// ---------------------------------------------------------------------------------------------


	/**
	 * Creates the styled text widget.
	 * @param parent Parent composite.
	 * @param style Style bits.
	 * @return a new styled text widget.
	 */
	private static StyledText createStyledText(final Composite parent, final int style) {
		return new StyledText(parent, style);
	}

	/**
	 * Creates the edit menu.
	 * @return a new edit menu and all of its items.
	 */
	private Menu createEditMenu() {
		assert Preconditions.notNull(this.shell, "shell");
		assert Preconditions.notNull(this.menuBar, "menuBar");
		assert Preconditions.notNull(this.menuHeaderName, "menuHeaderName");
		headerItem = new MenuItem(this.menuBar, SWT.CASCADE);
		headerItem.setText(this.menuHeaderName);
		final Menu menu = new Menu(this.shell, SWT.DROP_DOWN);
		headerItem.setMenu(menu);
		addEditMenuItems(menu);
		// Remove header if no menu items exist
		if (menu.getItems().length == 0) {
			disposeWidget(menu);
			disposeWidget(headerItem);
		}
		return menu;
	}
	
	/**
	 * Adds items to the edit menu.
	 * @param menu Parent menu.
	 */
	private void addEditMenuItems(final Menu menu) {
		final CutMenuItemListener cutItemListener = new CutMenuItemListener(this);
		// SWT.MOD1 is Ctrl on most platforms and Command on macOS.
		createMenuItem(RichTextEditorWidgetFeatureId.CUT, SWT.MOD1 + 'X', cutItemListener, menu);
		
		final CopyMenuItemListener copyItemListener = new CopyMenuItemListener(this);
		createMenuItem(RichTextEditorWidgetFeatureId.COPY, SWT.MOD1 + 'C', copyItemListener, menu);

		final PasteMenuItemListener pasteItemListener = new PasteMenuItemListener(this);
		createMenuItem(RichTextEditorWidgetFeatureId.PASTE, SWT.MOD1 + 'V', pasteItemListener, menu);

		final ChangeFontMenuItemListener changeFontItemListener = new ChangeFontMenuItemListener(this);
		// SWT.NONE means this item gets no accelerator.
		createMenuItem(RichTextEditorWidgetFeatureId.CHANGE_FONT, SWT.NONE, changeFontItemListener, menu);
	}
	
	/**
	 * Creates a menu item.
	 * @param id The item id.
	 * @param accelerator Accelerator bits.
	 * @param listener Listener to add to the item.
	 * @param menu Parent menu.
	 * @return the menu item if item was created or {@code null} if the feature is disabled.
	 */
	private MenuItem createMenuItem(final RichTextEditorWidgetFeatureId id, 
									final int accelerator, 
									final SelectionAdapter listener,
									final Menu menu) {
		MenuItem item = null;
		if (this.featureSet.isEnabled(id)) {
			item = new MenuItem(menu, SWT.PUSH);
			item.setText(com.eldalin.richtexteditor.M.A(id.name() + ".MenuItemText"));
			item.setAccelerator(accelerator);
			item.addSelectionListener(listener);
			// Each menu item is tagged with this editor in its data.
			item.setData(this);
		}
		return item;
	}
	
	/**
	 * Creates the tool items.
	 */
	private void createToolItems() {
		final BoldAction boldModifier = new BoldAction();
		final SelectionAdapter boldButtonListener = new StyleButtonListener(this, boldModifier);
			this.boldItem = createToolItem(RichTextEditorWidgetFeatureId.BOLD, 
										   RichTextEditorWidgetToolBarItemId.BOLD, 
										   boldButtonListener,
										   SWT.CHECK);
		
		final ItalicAction italicModifier = new ItalicAction();
		final SelectionAdapter italicButtonListener = new StyleButtonListener(this, italicModifier);
		this.italicItem = createToolItem(RichTextEditorWidgetFeatureId.ITALIC, 
										 RichTextEditorWidgetToolBarItemId.ITALIC, 
										 italicButtonListener,
										 SWT.CHECK);
		
		final UnderlineAction underlineModifier = new UnderlineAction();
		final SelectionAdapter underlineButtonListener = new StyleButtonListener(this, underlineModifier);
		this.underlineItem = createToolItem(RichTextEditorWidgetFeatureId.UNDERLINE, 
											RichTextEditorWidgetToolBarItemId.UNDERLINE, 
											underlineButtonListener,
											SWT.CHECK);

		final StrikeoutAction strikeoutModifier = new StrikeoutAction();
		final SelectionAdapter strikeoutButtonListener = new StyleButtonListener(this, strikeoutModifier);
		this.strikeoutItem = createToolItem(RichTextEditorWidgetFeatureId.STRIKEOUT, 
											RichTextEditorWidgetToolBarItemId.STRIKEOUT, 
											strikeoutButtonListener,
											SWT.CHECK);
				
		addSeparatorAfterLastItem();
		
		final BulletListModifier bulletListModifier = new BulletListModifier();
		final SelectionAdapter bulletListButtonListener = new BulletListButtonListener(this, bulletListModifier);
		this.bulletListItem = createToolItem(RichTextEditorWidgetFeatureId.BULLET_LIST, 
											 RichTextEditorWidgetToolBarItemId.BULLET_LIST, 
											 bulletListButtonListener,
											 SWT.PUSH);	
		
		addSeparatorAfterLastItem();
		
		final SelectionAdapter cutButtonListener = new CutButtonListener(this);
		this.cutItem = createToolItem(RichTextEditorWidgetFeatureId.CUT, 
									  RichTextEditorWidgetToolBarItemId.CUT, 
									  cutButtonListener,
									  SWT.PUSH);

		final SelectionAdapter copyButtonListener = new CopyButtonListener(this);
		this.copyItem = createToolItem(RichTextEditorWidgetFeatureId.COPY, 
									   RichTextEditorWidgetToolBarItemId.COPY, 
									   copyButtonListener,
									   SWT.PUSH);
		
		final SelectionAdapter pasteButtonListener = new PasteButtonListener(this);
		this.pasteItem = createToolItem(RichTextEditorWidgetFeatureId.PASTE, 
									    RichTextEditorWidgetToolBarItemId.PASTE, 
									    pasteButtonListener,
									    SWT.PUSH);
		
		addSeparatorAfterLastItem();
		
		final SelectionAdapter fontColorButtonListener = new FontColorButtonListener(this);
		// No button id is passed, so this item gets no image here. Its image is set later by
		// updateColorPickerImage.
		this.colorItem = createToolItem(RichTextEditorWidgetFeatureId.CHANGE_COLOR, 
										null, 
										fontColorButtonListener,
										SWT.PUSH);
		
		final SelectionAdapter colorPickerButtonListener = new ColorPickerButtonListener(this);
		this.colorPickerItem = createToolItem(RichTextEditorWidgetFeatureId.CHANGE_COLOR,
											  RichTextEditorWidgetToolBarItemId.COLOR_PICKER, 
									  		  colorPickerButtonListener,
									  		  SWT.PUSH);

		addSeparatorAfterLastItem();
		
		final SelectionAdapter removeStylesButtonListener = new RemoveStylesButtonListener(this);
		this.eraseItem = createToolItem(RichTextEditorWidgetFeatureId.CLEAR_STYLES, 
										RichTextEditorWidgetToolBarItemId.ERASE, 
										removeStylesButtonListener,
										SWT.PUSH);
		
		// Make sure there is no trailing separator.
		removeTrailingSeparator();
	}
	
	/**
	 * Creates a tool item.
	 * @param id The item id.
	 * @param buttonId The button id.
	 * @param listener The selection listener.
	 * @param style Style bits.
	 * @return a tool item, or {@code null} if the feature is disabled.
	 */
	private ToolItem createToolItem(final RichTextEditorWidgetFeatureId id, 
									final RichTextEditorWidgetToolBarItemId buttonId,
									final SelectionAdapter listener,
									final int style) {
		ToolItem item = null;
		if (featureSet.isEnabled(id)) {
			item = new ToolItem(this.toolBar, style);
			if (buttonId != null) {
				final Image image = this.imageCreator.createButtonImage(buttonId);
				// Button images are kept in the resource list so that onDispose releases them
				// together with the widget.
				this.resources.add(image);
				item.setImage(image);
			}
			item.setToolTipText(com.eldalin.richtexteditor.M.A(id.name() + ".ToolTipText"));
			item.addSelectionListener(listener);
		}
		return item;
	}
	
	/**
	 * Adds a separator after the last item in the tool bar, unless that item is a separator.
	 */
	private void addSeparatorAfterLastItem() {
		final ToolItem lastToolItem = getLastToolItem();
		// On an empty tool bar nothing is added, so the bar never starts with a separator.
		if (lastToolItem != null) {
			final int lastItemStyle = lastToolItem.getStyle();
			// A style contains SWT.SEPARATOR exactly when OR-ing that bit in leaves it unchanged.
			// So a separator is added only after a non-separator item, and two separators never
			// end up next to each other.
			if ((lastItemStyle | SWT.SEPARATOR) != lastItemStyle) {
				new ToolItem(this.toolBar, SWT.SEPARATOR);
			}
		}
	}

	/**
	 * Removes the last item in the tool bar if it is a separator.
	 */
	private void removeTrailingSeparator() {
		final ToolItem lastToolItem = getLastToolItem();
		if (lastToolItem != null) {
			final int lastItemStyle = lastToolItem.getStyle();
			// The same bit test as in addSeparatorAfterLastItem, but here it is true when the last
			// item is a separator.
			if ((lastItemStyle | SWT.SEPARATOR) == lastItemStyle) {
				lastToolItem.dispose();
			}
		}
	}
	
	/**
	 * Gets the last item in the tool bar, or {@code null} if bar is empty.
	 * @return the last item in the tool bar, or {@code null} if bar is empty.
	 */
	private ToolItem getLastToolItem() {
		final ToolItem[] toolItems = this.toolBar.getItems();
		if (toolItems.length > 0) {
			return toolItems[toolItems.length - 1];
		}
		return null;
	}

	private static ToolBar createToolBar(final Composite parent, final int style) {
		return new ToolBar(parent, style);
	}
	
	/**
	 * Applies the specified color to the current selection.
	 * @param color Specified color.
	 */
	void applyForeground(final Color color) {
		final Point selection = this.styledText.getSelectionRange();
		if (selection != null && selection.y != 0) {
			for (int i = selection.x; i < selection.x + selection.y; i ++) {
				final StyleRange existingRange = this.styledText.getStyleRangeAtOffset(i);
				final StyleRange range; 
				if (existingRange != null) {
					range = (StyleRange) existingRange.clone();
					range.start = i;
					range.length = 1;
					range.foreground = color;
				} else {
					range = new StyleRange(i, 1, color, null, SWT.NORMAL);
				}
				this.styledText.setStyleRange(range);
			}
			// After coloring, the selection is collapsed to its end, so the new color is visible
			// rather than hidden under the selection highlight.
			this.styledText.setSelectionRange(selection.x + selection.y, 0);
		}
	} 

	/**
	 * Creates a color picker near the color picker item and opens it.
	 */
	final void openColorPicker() {
		final Point p = this.shell.getLocation();
		// The picker is positioned from the shell location plus the item bounds. This calls
		// colorPickerItem without a null check, so it is only reached when the CHANGE_COLOR
		// feature created that item.
		final Rectangle r = this.colorPickerItem.getBounds();
		int x = p.x + r.x;
		int y = p.y + r.y;
		final Rectangle dispBounds = this.display.getBounds();
		final ColorPickerDialog picker = this.colorSelectionFactory.createColorPickerDialog(this.shell, SWT.ON_TOP);
		final Point pSize = picker.getSize();
		// The picker is kept fully on screen. It is first pulled left and up so its far edge fits,
		// then pushed to at least 0. For example, with a 1920-wide display, a 300-wide picker and
		// x = 1800, x becomes 1620.
		x = Math.min(x, dispBounds.width - pSize.x);
		y = Math.min(y, dispBounds.height - pSize.y);
		// These max calls run after the min calls, so a picker larger than the display ends up at
		// 0 rather than at a negative position.
		x = Math.max(x, 0);
		y = Math.max(y, 0);
		final Point origin = new Point(x, y);
		final IColorModel color = picker.pickColor(origin);
		if (color != null) {
			// The picked color replaces currentColor, which new typing and the color button then
			// use.
			this.currentColor = color.createColor(this.display);
			updateColorPickerImage(color);
		}
	}

	/**
	 * Shows the specified color on the color tool item.
	 * @param color The color to show.
	 */
	private void updateColorPickerImage(final IColorModel color) {
		if (this.colorPickerItem != null && color != null) {
			final Rectangle r = this.colorPickerItem.getBounds();
			// The swatch is sized from the color picker item, but it is shown on the color item.
			final ImageData imgData = color.createImageData(r.width, r.height);
			if (imgData != null) {
				final Image img = new Image(this.display, imgData);
				// The new swatch replaces the old one, which is released; onDispose releases the last.
				this.resources.add(img);
				if (this.colorItem != null) {
					final Image oldImg = this.colorItem.getImage();
					this.colorItem.setImage(img);
					this.resources.remove(oldImg);
					disposeResource(oldImg);
				}
			}
		}
	}
	
	/**
	 * Sets styles for new text if applicable.
	 * @param event The modification event.
	 */
	void onTextModified(final ExtendedModifyEvent event) {
		// Text changes made by setFormattedText, applyTextModifier and insertText set this flag,
		// so they are not given the current toolbar style.
		if (this.updating) {
			return;
		}
		// A zero-length event is a pure deletion, and there is no new text to style.
		if (event.length == 0) {
			return;
		}
		final boolean isSingeLineInsert = 
			(event.length == 1 || this.styledText.getTextRange(event.start, event.length).equals(this.styledText.getLineDelimiter()));
		if (isSingeLineInsert) {
			applyCurrentStyle(event);
		}
	}

	/**
	 * Applies the current style to the specified event.
	 */
	private void applyCurrentStyle(final ExtendedModifyEvent event) {
		final StyleRange newStyleRange;
		final int caretOffset = this.styledText.getCaretOffset();
		final int charCount = this.styledText.getCharCount();
		StyleRange styleBeforeCaret = null;
		// getStyleRangeAtOffset only accepts offsets below the character count. At the end of the
		// text, the new range therefore starts from an unstyled range.
		if (caretOffset < charCount) {
			styleBeforeCaret = this.styledText.getStyleRangeAtOffset(caretOffset);
		}
		if (styleBeforeCaret != null) {
			newStyleRange = (StyleRange) styleBeforeCaret.clone();
			newStyleRange.start = event.start;
			newStyleRange.length = event.length;
		} else {
			newStyleRange = new StyleRange(event.start, event.length, null, null, SWT.NORMAL);
		}
		if (this.boldItem != null && this.boldItem.getSelection()) {
			// Bold and italic are OR-ed into the existing font style, so a toggle that is off
			// never removes the style inherited from the neighbouring range. Underline and
			// strikeout are assigned outright instead.
			newStyleRange.fontStyle = newStyleRange.fontStyle | SWT.BOLD;
		}
		if (this.italicItem != null && this.italicItem.getSelection()) {
			newStyleRange.fontStyle = newStyleRange.fontStyle | SWT.ITALIC;
		}
		if (this.underlineItem != null) {
			newStyleRange.underline = this.underlineItem.getSelection();
		}
		if (this.strikeoutItem != null) {
			newStyleRange.strikeout = this.strikeoutItem.getSelection();
		}
		if (this.currentColor != null) {
			newStyleRange.foreground = this.currentColor;
		}
		// Prevent unmodified ranges from being stored in the text widget.
		if (!newStyleRange.isUnstyled()) {
			this.styledText.setStyleRange(newStyleRange);
		}
	}

	/**
	 * Inserts the specified text.
	 * @param text Text to insert.
	 */
	void insertText(final String text) {
		// Text inserted here keeps the flag set, so onTextModified does not restyle it. The caret
		// is placed right after the inserted text.
		synchronized(this) {
			this.updating = true;
			final Point selection = this.styledText.getSelection();
			this.styledText.insert(text);
			// The position is computed from the selection start before the insert. For example,
			// inserting "abc" at 5 puts the caret at 8.
			final int pos = selection.x + text.length();
			this.styledText.setSelection(pos, pos);
			this.styledText.showSelection();
			this.updating = false;
		}
	}
	
	/**
	 * Lets the user choose a font using the FontDialog.
	 */
	final synchronized void chooseFont() {
		final FontDialog fd = new FontDialog(this.shell);
		fd.setFontList(this.styledText.getFont().getFontData());
		final FontData fontData = fd.open();
		if (fontData != null) {
			if (this.customFont != null) {
				// The previous custom font is disposed before it is replaced, because only the
				// last one is released in onDispose.
				this.customFont.dispose();
			}
			this.customFont = 
				new Font(getDisplay(), fontData);
			this.styledText.setFont(this.customFont);
		}
	}
	
	/**
	 * Redraws the styledText.
	 */
	private void redrawAsync() {
		this.display.asyncExec(new Runnable() {
		    @Override
			public void run() {
		    	// The runnable may run after the widget is disposed, so the disposed state is
		    	// checked again here.
		    	if (!RichTextEditorWidget.this.styledText.isDisposed()) {
		    		RichTextEditorWidget.this.styledText.redraw();
		    	}
			}
		});
	}
	
	
	// ---------------------------------------------------------------------------------------------
	//
	// Static API methods.
	//
	// ---------------------------------------------------------------------------------------------

	
	/**
	 * Sets the registration key.
	 * @param key The key to use.
	 */
	public static void setRegistrationKey(final String key) {
		L.B(key);
	}
	
	
	// ---------------------------------------------------------------------------------------------
	//
	// Private methods.
	//
	// ---------------------------------------------------------------------------------------------
	
	/**
	 * Registers the specified widget.
	 * @param widget The widget.
	 */
	private void registerWidget(final Widget widget) {
		// The registrar is created on the first selection and then reused for the widget's
		// lifetime.
		if (this.registrar == null) {
			this.registrar = new L(this.shell);
		}
		this.registrar.A(widget);
	}
	
	
	// ---------------------------------------------------------------------------------------------
	//
	// Inner classes.
	//
	// ---------------------------------------------------------------------------------------------

	
	/**
	 * A selection adapter that ignores selections once the editor is disposed.
	 */
	abstract class WidgetSelectionAdapter extends SelectionAdapter {
		/**
		 * Constructor.
		 */
		WidgetSelectionAdapter() {
		}
		
		/**
		 * Callback to handle the associated event.
		 * The editor is not disposed when this method is invoked. 
		 * @param e The selection event.
		 */
		protected abstract void handleSelection(final SelectionEvent e);
		
		@Override
		public void widgetSelected(final SelectionEvent e) {
			// Selections that arrive after the editor is disposed are ignored, so handleSelection
			// always runs on a live editor.
			if (!RichTextEditorWidget.this.isDisposed()) {
				registerWidget(e.widget);
				handleSelection(e);
			}
		}
	}
	
}
