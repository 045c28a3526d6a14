/*
 * Stand-in for the photo-filter library framework.imageFilter (HslModifyFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class HslModifyFilter implements IImageFilter {

	public HslModifyFilter(int hueFactor) {
	}

	public Image process(Image image) {
		return image;
	}
}
