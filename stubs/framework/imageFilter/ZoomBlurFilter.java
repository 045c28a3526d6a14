/*
 * Stand-in for the photo-filter library framework.imageFilter (ZoomBlurFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class ZoomBlurFilter implements IImageFilter {

	public ZoomBlurFilter(int length) {
	}

	public Image process(Image image) {
		return image;
	}
}
