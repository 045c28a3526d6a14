/*
 * Stand-in for the photo-filter library framework.imageFilter (SoftGlowFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class SoftGlowFilter implements IImageFilter {

	public SoftGlowFilter(int radius, float contrast, float brightness) {
	}

	public Image process(Image image) {
		return image;
	}
}
