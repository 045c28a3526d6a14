/*
 * Stand-in for the photo-filter library framework.imageFilter (ShiftFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class ShiftFilter implements IImageFilter {

	public ShiftFilter(int amount) {
	}

	public Image process(Image image) {
		return image;
	}
}
