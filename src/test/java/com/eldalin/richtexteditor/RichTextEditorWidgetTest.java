/*
 * Checks the widget as a whole: tool bar order and separators, the Edit menu and its accelerator,
 * the tool bar laid out over the text, disposal and registry membership, the unregistered notice,
 * calls passed on to the StyledText, and the rules of feature sets and image creators.
 * toolBarItems reduces a tool bar to its tool tips, with "|" for each separator, so a whole layout
 * compares in one assertion.
 */
package com.eldalin.richtexteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/**
 * The editor opens, lays out, registers and disposes; its feature set and image creators.
 */
public class RichTextEditorWidgetTest extends EditorTestCase {

	/**
	 * Lists the tool tips of the tool bar, "|" for a separator.
	 */
	private List<String> toolBarItems(final RichTextEditorWidget<?, ?> widget) {
		final List<String> items = new ArrayList<String>();
		for (final ToolItem item : widget.getToolBar().getItems()) {
			// Separators carry no tool tip, so the style bit is checked first.
			items.add((item.getStyle() & SWT.SEPARATOR) != 0 ? "|" : item.getToolTipText());
		}
		return items;
	}

	@Test
	public void opensWithToolBarAndEditMenuAboveText() {
		// Full features give groups for styles, bullet, clipboard, color and clear styles. Text
		// color appears twice, as the apply item and the picker item that ColorTest uses by index.
		assertEquals(Arrays.asList("Bold", "Italic", "Underline", "Strikeout", "|", "Bullet list", "|", "Cut", "Copy",
				"Paste", "|", "Text color", "Text color", "|", "Clear styles"), toolBarItems(this.editor));
		final MenuItem header = this.shell.getMenuBar().getItems()[0];
		assertEquals("Edit", header.getText());
		final List<String> menuItems = new ArrayList<String>();
		for (final MenuItem item : header.getMenu().getItems()) {
			menuItems.add(item.getText());
		}
		// "&" marks each item's mnemonic. Change font shows only in the menu, not on the tool bar.
		assertEquals(Arrays.asList("Cu&t", "&Copy", "&Paste", "Change &font..."), menuItems);
		// MOD1 is Ctrl on most platforms and Command on macOS, so this is the platform's paste
		// key.
		assertEquals(SWT.MOD1 + 'V', menuItem("&Paste").getAccelerator());
		final Rectangle bar = this.editor.getToolBar().getBounds();
		final Rectangle textBounds = this.text.getBounds();
		// The tool bar sits at the top, the text starts right below it at the same width, and
		// together their heights fill the client area.
		assertEquals(0, bar.y);
		assertTrue(bar.height > 0);
		assertEquals(bar.y + bar.height, textBounds.y);
		assertEquals(bar.width, textBounds.width);
		assertEquals(this.editor.getClientArea().height, bar.height + textBounds.height);
		// With default hints, the preferred height is the sum of the two children's preferred
		// heights.
		final Point size = this.editor.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		assertEquals(this.editor.getToolBar().computeSize(SWT.DEFAULT, SWT.DEFAULT).y
				+ this.text.computeSize(SWT.DEFAULT, SWT.DEFAULT).y, size.y);
		// Explicit hints come back unchanged.
		assertEquals(new Point(200, 100), this.editor.computeSize(200, 100));
	}

	@Test
	public void separatorsStandOnlyBetweenGroups() {
		// Bold and Clear styles fall in different groups, so exactly one separator stands between
		// them and none before or after.
		final RichTextEditorWidgetFeatureSet boldAndClear = new RichTextEditorWidgetFeatureSet(
				new RichTextEditorWidgetFeatureId[] {RichTextEditorWidgetFeatureId.BOLD,
					RichTextEditorWidgetFeatureId.CLEAR_STYLES});
		assertEquals(Arrays.asList("Bold", "|", "Clear styles"), toolBarItems(createEditor(boldAndClear, null)));
		final RichTextEditorWidgetFeatureSet cut = RichTextEditorWidgetFeatureSet.NO_FEATURES
				.newSetWithFeature(RichTextEditorWidgetFeatureId.CUT);
		// A single item gets no separator.
		assertEquals(Arrays.asList("Cut"), toolBarItems(createEditor(cut, null)));
	}

	@Test
	public void headerIsGoneWithoutMenuFeatures() {
		// A new shell gives a fresh menu bar. Bold, italic and underline offer nothing for the
		// Edit menu, so the bar exists but no header is added.
		this.shell = new Shell(this.display);
		createEditor(RichTextEditorWidgetFeatureSet.BOLD_ITALIC_UNDERLINE_FEATURES, "Edit");
		assertEquals(0, this.shell.getMenuBar().getItemCount());
	}

	@Test
	public void disposeReleasesMenuImagesAndRegistration() {
		final MenuItem header = this.shell.getMenuBar().getItems()[0];
		final Menu menu = header.getMenu();
		final Image image = toolItem("Bold").getImage();
		// Opening registers the editor. Disposing must then drop the menu header, its menu, the
		// tool item images and the registry entry.
		assertTrue(RichTextEditorWidgetRegistry.getInstance().widgets.contains(this.editor));
		this.editor.dispose();
		assertTrue(header.isDisposed());
		assertTrue(menu.isDisposed());
		assertTrue(image.isDisposed());
		assertFalse(RichTextEditorWidgetRegistry.getInstance().widgets.contains(this.editor));
	}

	@Test
	public void firstSelectionTellsUnregisteredOnceAndRuns() {
		// With the key set to "any key", the first tool item click appends the notice to the shell
		// title and still applies bold. The second click leaves the title as it was.
		RichTextEditorWidget.setRegistrationKey("any key");
		this.shell.setText("Editor");
		this.text.setText("Hello world");
		this.text.setSelection(6, 11);
		click(toolItem("Bold"));
		final String notice = M.A("Registrar.UnregisteredNotice");
		assertEquals("Editor" + notice, this.shell.getText());
		assertTrue(bold(6, 11, true));
		click(toolItem("Italic"));
		assertEquals("Editor" + notice, this.shell.getText());
	}

	@Test
	public void passesStyledTextMethodsOn() {
		this.text.setText("Hello world");
		// Each call on the widget is expected to show on the underlying StyledText.
		this.editor.setSelection(2, 5);
		assertEquals(new Point(2, 5), this.text.getSelection());
		this.editor.setEditable(false);
		assertFalse(this.text.getEditable());
		this.editor.setStyleRange(new StyleRange(0, 2, null, null, SWT.ITALIC));
		assertEquals(SWT.ITALIC, styleAt(1).fontStyle);
		assertEquals(this.text.getLineDelimiter(), this.editor.getLineDelimiter());
	}

	@Test
	public void featureSetRules() {
		// This constructor merges two sets into one.
		final RichTextEditorWidgetFeatureSet union = new RichTextEditorWidgetFeatureSet(
				RichTextEditorWidgetFeatureSet.BOLD_ITALIC_UNDERLINE_FEATURES,
				RichTextEditorWidgetFeatureSet.CUT_COPY_PASTE_FEATURES);
		assertTrue(union.isEnabled(RichTextEditorWidgetFeatureId.ITALIC));
		assertTrue(union.isEnabled(RichTextEditorWidgetFeatureId.PASTE));
		assertFalse(union.isEnabled(RichTextEditorWidgetFeatureId.STRIKEOUT));
		// newSetWithFeature returns a new set and leaves the receiver unchanged, as the check on
		// union below shows.
		final RichTextEditorWidgetFeatureSet withStrikeout = union
				.newSetWithFeature(RichTextEditorWidgetFeatureId.STRIKEOUT);
		assertTrue(withStrikeout.isEnabled(RichTextEditorWidgetFeatureId.STRIKEOUT));
		assertFalse(union.isEnabled(RichTextEditorWidgetFeatureId.STRIKEOUT));
		// An empty array and an empty list each give a set with no feature enabled.
		for (final RichTextEditorWidgetFeatureSet empty : new RichTextEditorWidgetFeatureSet[] {
			new RichTextEditorWidgetFeatureSet(new RichTextEditorWidgetFeatureId[0]),
			new RichTextEditorWidgetFeatureSet(Collections.<RichTextEditorWidgetFeatureId>emptyList())}) {
			for (final RichTextEditorWidgetFeatureId id : RichTextEditorWidgetFeatureId.values()) {
				assertFalse(empty.isEnabled(id));
			}
		}
	}

	@Test
	public void imagesComeFromDirectoryWithMasks() throws Exception {
		// Writes a 4 by 4 one-bit BMP, as "bold" and as "bold_mask", into a temporary directory,
		// with file names that have no extension.
		final File directory = Files.createTempDirectory("icons").toFile();
		final ImageData data = new ImageData(4, 4, 1, new PaletteData(new org.eclipse.swt.graphics.RGB[] {
			new org.eclipse.swt.graphics.RGB(0, 0, 0), new org.eclipse.swt.graphics.RGB(255, 255, 255)}));
		final ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] {data};
		loader.save(new File(directory, "bold").getPath(), SWT.IMAGE_BMP);
		loader.save(new File(directory, "bold_mask").getPath(), SWT.IMAGE_BMP);
		// The one-argument creator gives an image with no transparency. With the flag true, the
		// mask file makes the image transparent.
		final Image plain = new RichTextEditorWidgetBasicImageCreator(directory.getPath())
				.createButtonImage(RichTextEditorWidgetToolBarItemId.BOLD);
		assertEquals(SWT.TRANSPARENCY_NONE, plain.getImageData().getTransparencyType());
		final IStyledTextWidgetImageCreator masked = new RichTextEditorWidgetBasicImageCreator(directory.getPath(), true);
		assertFalse(SWT.TRANSPARENCY_NONE == masked.createButtonImage(RichTextEditorWidgetToolBarItemId.BOLD)
				.getImageData().getTransparencyType());
		// A missing file and a file whose bytes are not an image both give null rather than
		// throwing.
		assertNull(masked.createButtonImage(RichTextEditorWidgetToolBarItemId.ITALIC));
		Files.write(new File(directory, "underline").toPath(), new byte[] {1, 2, 3});
		assertNull(masked.createButtonImage(RichTextEditorWidgetToolBarItemId.UNDERLINE));
		plain.dispose();
	}

	@Test
	public void pluginImagesAreNullOutsideEclipse() {
		// Outside a running Eclipse platform, the plug-in creator is expected to return null.
		assertNull(new RichTextEditorWidgetPluginImageCreator("com.example.plugin", "icons")
				.createButtonImage(RichTextEditorWidgetToolBarItemId.BOLD));
	}
}
