/*
 * Stand-in for the photo-filter library framework.imageFilter (ReliefFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class ReliefFilter implements IImageFilter {

	public ReliefFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
