/*
 * Stand-in for the photo-filter library framework.imageFilter (VintageFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class VintageFilter implements IImageFilter {

	public VintageFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
