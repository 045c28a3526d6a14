/*
 * Stand-in for the photo-filter library framework.imageFilter (PaintBorderFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class PaintBorderFilter implements IImageFilter {

	public PaintBorderFilter(int color) {
	}

	public Image process(Image image) {
		return image;
	}
}
