/*
 * Stand-in for the photo-filter library framework.imageFilter (IllusionFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class IllusionFilter implements IImageFilter {

	public IllusionFilter(int amount) {
	}

	public Image process(Image image) {
		return image;
	}
}
