/*
 * Stand-in for the photo-filter library framework.imageFilter (LightFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class LightFilter implements IImageFilter {

	public LightFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
