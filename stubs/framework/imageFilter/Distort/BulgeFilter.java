/*
 * Stand-in for the photo-filter library framework.imageFilter (BulgeFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter.Distort;

import framework.imageFilter.IImageFilter;
import framework.imageFilter.Image;

public class BulgeFilter implements IImageFilter {

	public BulgeFilter(int amount) {
	}

	public Image process(Image image) {
		return image;
	}
}
