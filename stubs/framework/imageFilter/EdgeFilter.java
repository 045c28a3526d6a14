/*
 * Stand-in for the photo-filter library framework.imageFilter (EdgeFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class EdgeFilter implements IImageFilter {

	public EdgeFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
