/*
 * Stand-in for the photo-filter library framework.imageFilter (GammaFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class GammaFilter implements IImageFilter {

	public GammaFilter(int gamma) {
	}

	public Image process(Image image) {
		return image;
	}
}
