package com.eldalin.richtexteditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * An image creator class that loads button images from a directory, optionally
 * together with a matching mask image:
 * 
 * <quote> <name> <name>_mask </quote>
 * 
 */
public class RichTextEditorWidgetBasicImageCreator implements IStyledTextWidgetImageCreator
{
   private static final Logger LOGGER = Logger.getLogger(RichTextEditorWidgetBasicImageCreator.class.getName());

	// Default for useMask. If true, a mask file is also looked for, named
	// like the regular image file with "_mask" after the end of the name.
	// The mask is used to indicate the transparent parts of the image.
	//
	private static final boolean DEFAULT_USE_MASK = false;

	private final String imageDirectory;

	private final boolean useMask;

	// Cache of created images.
	private Map<RichTextEditorWidgetToolBarItemId, Image> buttonImages =
																		 new EnumMap<RichTextEditorWidgetToolBarItemId, Image>(
																																												  RichTextEditorWidgetToolBarItemId.class);

	/**
  * Constructs a RichTextEditorWidgetBasicImageCreator to load images from the
  * specified directory.
  * 
  * @param imageDirectory
  */
	public RichTextEditorWidgetBasicImageCreator(String imageDirectory)
	{
		// DEFAULT_USE_MASK supplies the useMask default, so masks are not loaded unless the
		// two-argument constructor asks for them.
		this(imageDirectory, DEFAULT_USE_MASK);
	}

	/**
	 * Constructs a RichTextEditorWidgetBasicImageCreator to load images from the
	 * specified directory.
	 * 
	 * @param imageDirectory
	 * @param useMask
	 *          True if a mask image is to be loaded along with each image.
	 */
	public RichTextEditorWidgetBasicImageCreator(String imageDirectory, boolean useMask)
	{
		this.imageDirectory = imageDirectory;
		this.useMask = useMask;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.eldalin.richtexteditor.IStyledTextWidgetImageCreator#createButtonImage
	 * (com.eldalin.richtexteditor.RichTextEditorWidgetToolBarItemId)
	 */
	public Image createButtonImage(RichTextEditorWidgetToolBarItemId id)
	{
		Image image = buttonImages.get(id);
		if (image == null)
		{
			// The map is read again inside the lock because another thread may have changed it
			// between the first check and acquiring the lock.
			synchronized (this)
			{
				image = buttonImages.get(id);
				if (image == null)
				{
					// The file name is the lowercased enum constant, so BULLET_LIST looks for a
					// file named bullet_list in the image directory.
					String imageName = id.name().toLowerCase(Locale.ROOT);
					// Display.getCurrent() is null on a thread without a display, so this is meant
					// to be called from the UI thread.
					image = loadImage(Display.getCurrent(), imageName);
				}
			}
		}
		return image;
	}

	/**
	 * Loads the image specified by the image name.
	 * 
	 * @param display
	 * @param imageName
	 * @return The loaded image, or null if the image data could not be loaded.
	 */
	private Image loadImage(Display display, String imageName)
	{
		Image image = null;

		File imageFile = ImageResources.getFile(imageDirectory, imageName, "");

		// A missing file is only logged. loadImageData then returns null, so this method returns
		// null instead of throwing.
		if (!imageFile.exists())
		{
			LOGGER.warning("Image '" + imageFile.getAbsolutePath() + "' does not exist.");
		}

		ImageData imageData = loadImageData(imageFile.getPath());
		if (imageData != null)
		{
			if (useMask)
			{
				File maskFile = ImageResources.getFile(imageDirectory, imageName, "_mask");

				if (!maskFile.exists())
				{
					LOGGER.warning("Image '" + maskFile.getAbsolutePath() + "' does not exist.");
				}

				// If the mask is missing or unreadable, the image is still built, just without a
				// mask.
				ImageData imageDataMask = loadImageData(maskFile.getPath());

				if (imageDataMask == null)
				{
					image = new Image(display, imageData);
				}
				else
				{
					image = new Image(display, imageData, imageDataMask);
				}
			}
			else
			{
				image = new Image(display, imageData);
			}
		}
		return image;
	}

	/**
	 * Loads the image data specified by the imagePath param.
	 * 
	 * @param imagePath
	 * @return The loaded image data.
	 */
	private ImageData loadImageData(String imagePath)
	{
		ImageData imageData = null;

		try
		{
			File imageFile = new File(imagePath);
			// A nonexistent path yields null rather than an exception. Callers must handle a null
			// result.
			if (imageFile.exists())
			{
				// The stream is closed also when decoding throws.
				try (InputStream is = new FileInputStream(imageFile))
				{
					imageData = new ImageData(is);
				}
			}
		}
		catch (IOException | SWTException e)
		{
			// Read errors and decode errors (SWTException, e.g. a corrupt file) are printed, and the
			// method falls through to return null.
			e.printStackTrace();
		}

		return imageData;
	}
}
