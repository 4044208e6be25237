/*
 * Creates toolbar button images from a directory inside an Eclipse plugin. The file name is the
 * toolbar id's constant name in lower case. ImageResources.getDescriptor resolves the plugin, the
 * directory and that name. When it returns no descriptor, the method returns null instead of an
 * image.
 */
package com.eldalin.richtexteditor;

import java.io.File;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import com.eldalin.util.Preconditions;

/**
 * An image creator class which can handle loading images for Eclipse plugins.
 * 
 */
public class RichTextEditorWidgetPluginImageCreator implements IStyledTextWidgetImageCreator
{
   private final String pluginId;
   private final String imageDirectoryPath;

   // Cache of created images.
   private final Map<RichTextEditorWidgetToolBarItemId, Image> buttonImages = new EnumMap<RichTextEditorWidgetToolBarItemId, Image>(RichTextEditorWidgetToolBarItemId.class);

   /**
    * Constructs a RichTextEditorWidgetPluginImageCreator to refer to images for
    * the specified plugin and specified image directory within that plugin.
    * 
    * @param pluginId
    * @param imageDirectoryPath
    */
   public RichTextEditorWidgetPluginImageCreator(String pluginId, String imageDirectoryPath)
   {
	  // Assertions run only when they are enabled. With them off, a null imageDirectoryPath fails
	  // at endsWith with a NullPointerException.
	  assert Preconditions.notNull(pluginId, "pluginID");
	  assert Preconditions.notNull(imageDirectoryPath, "imageDirectoryPath");

      this.pluginId = pluginId;

      // Any of the three separators counts as a trailing separator. For example, "icons" becomes
      // "icons" plus File.separator, while "icons/" and "icons\" stay as they are.
      if (!imageDirectoryPath.endsWith(File.separator) && !imageDirectoryPath.endsWith("/") && !imageDirectoryPath.endsWith("\\"))
      {
         imageDirectoryPath += File.separator;
      }

      this.imageDirectoryPath = imageDirectoryPath;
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
      // Nothing in this class adds entries to buttonImages, so this lookup is checked again under
      // the lock below.
      Image image = buttonImages.get(id);
      if (image == null)
      {
         synchronized (this)
         {
            image = buttonImages.get(id);
            if (image == null)
            {
               // Locale.ROOT keeps the name the same under every default locale. For example,
               // BULLET_LIST becomes "bullet_list" and COLOR_PICKER becomes "color_picker".
               String imageName = id.name().toLowerCase(Locale.ROOT);
               ImageDescriptor imageDescriptor = ImageResources.getDescriptor(pluginId, imageDirectoryPath, imageName, "");
               if (imageDescriptor != null)
               {
                  // JFace's createImage makes a new SWT Image, which has to be disposed when it is
                  // no longer used.
                  image = imageDescriptor.createImage();
               }
            }
         }
      }
      return image;
   }
}
