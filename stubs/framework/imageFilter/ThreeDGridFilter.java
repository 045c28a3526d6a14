/*
 * Stand-in for the photo-filter library framework.imageFilter (ThreeDGridFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class ThreeDGridFilter implements IImageFilter {

	public ThreeDGridFilter(int size, int depth) {
	}

	public Image process(Image image) {
		return image;
	}
}
