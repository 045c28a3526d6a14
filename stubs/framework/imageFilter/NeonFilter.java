/*
 * Stand-in for the photo-filter library framework.imageFilter (NeonFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class NeonFilter implements IImageFilter {

	public NeonFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
