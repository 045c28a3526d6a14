/*
 * Stand-in for the photo-filter library framework.imageFilter (BlindFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class BlindFilter implements IImageFilter {

	public BlindFilter(boolean horizontal, int width, int opacity, int color) {
	}

	public Image process(Image image) {
		return image;
	}
}
