/*
 * Stand-in for the photo-filter library framework.imageFilter (ColorToneFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class ColorToneFilter implements IImageFilter {

	public ColorToneFilter(int color, int light) {
	}

	public Image process(Image image) {
		return image;
	}
}
