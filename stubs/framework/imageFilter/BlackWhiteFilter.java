/*
 * Stand-in for the photo-filter library framework.imageFilter (BlackWhiteFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class BlackWhiteFilter implements IImageFilter {

	public BlackWhiteFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
