/*
 * Stand-in for the photo-filter library framework.imageFilter (RadialDistortionFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class RadialDistortionFilter implements IImageFilter {

	public RadialDistortionFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
