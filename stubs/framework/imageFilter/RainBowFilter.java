/*
 * Stand-in for the photo-filter library framework.imageFilter (RainBowFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class RainBowFilter implements IImageFilter {

	public RainBowFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
