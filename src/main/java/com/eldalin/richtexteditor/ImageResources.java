package com.eldalin.richtexteditor;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;

/**
 * Finds the image files of the tool bar buttons. A file is named name + suffix, with no
 * extension: COLOR_PICKER is color_picker, and its mask color_picker_mask.
 */
final class ImageResources {

	/**
	 * No instances.
	 */
	private ImageResources() {
	}

	/**
	 * Gets an image file in a directory.
	 * @param directory The directory.
	 * @param name The image name.
	 * @param suffix The suffix, "" for the image and "_mask" for its mask.
	 * @return the file, which may not exist.
	 */
	static File getFile(final String directory, final String name, final String suffix) {
		// No extension is added. For example, directory "icons", name "color_picker" and suffix
		// "_mask" give the file color_picker_mask in icons.
		return new File(directory, name + suffix);
	}

	/**
	 * Gets the descriptor of an image in an Eclipse plug-in.
	 * @param pluginId The plug-in id.
	 * @param directoryPath The directory in the plug-in, ending with a separator.
	 * @param name The image name.
	 * @param suffix The suffix, "" for the image and "_mask" for its mask.
	 * @return the descriptor, or {@code null} if the plug-in has no such image.
	 */
	static ImageDescriptor getDescriptor(final String pluginId, final String directoryPath, final String name,
			final String suffix) {
		// The parts are joined by plain concatenation, so directoryPath needs its trailing
		// separator. An absent image gives null, not an empty Optional.
		return ResourceLocator.imageDescriptorFromBundle(pluginId, directoryPath + name + suffix).orElse(null);
	}
}
