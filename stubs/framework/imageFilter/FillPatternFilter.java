/*
 * Stand-in for the photo-filter library framework.imageFilter (FillPatternFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class FillPatternFilter implements IImageFilter {

	public FillPatternFilter(android.app.Activity activity, int patternResource) {
	}

	public Image process(Image image) {
		return image;
	}
}
