/*
 * Stand-in for the photo-filter library framework.imageFilter (ComicFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class ComicFilter implements IImageFilter {

	public ComicFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
