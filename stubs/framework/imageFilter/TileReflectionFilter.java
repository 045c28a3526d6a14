/*
 * Stand-in for the photo-filter library framework.imageFilter (TileReflectionFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class TileReflectionFilter implements IImageFilter {

	public TileReflectionFilter(int squareSize, int curvature, int angle, byte mode) {
	}

	public TileReflectionFilter(int squareSize, int curvature) {
	}

	public Image process(Image image) {
		return image;
	}
}
