/*
 * Stand-in for the photo-filter library framework.imageFilter (TexturerFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter.Textures;

import framework.imageFilter.IImageFilter;
import framework.imageFilter.Image;

public class TexturerFilter implements IImageFilter {

	public TexturerFilter(CloudsTexture texture, float depth, float lightness) {
	}

	public Image process(Image image) {
		return image;
	}
}
