/*
 * Stand-in for the photo-filter library framework.imageFilter (FocusFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class FocusFilter implements IImageFilter {

	public FocusFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
