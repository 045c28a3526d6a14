/*
 * Stand-in for the photo-filter library framework.imageFilter (TwistFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter.Distort;

import framework.imageFilter.IImageFilter;
import framework.imageFilter.Image;

public class TwistFilter implements IImageFilter {

	public TwistFilter(int twist, int size) {
	}

	public Image process(Image image) {
		return image;
	}
}
