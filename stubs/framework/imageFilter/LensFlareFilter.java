/*
 * Stand-in for the photo-filter library framework.imageFilter (LensFlareFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class LensFlareFilter implements IImageFilter {

	public LensFlareFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
