/*
 * Stand-in for the photo-filter library framework.imageFilter (InvertFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class InvertFilter implements IImageFilter {

	public InvertFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
