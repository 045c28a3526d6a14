/*
 * Stand-in for the photo-filter library framework.imageFilter (SharpFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class SharpFilter implements IImageFilter {

	public SharpFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
