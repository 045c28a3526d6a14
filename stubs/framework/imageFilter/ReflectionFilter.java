/*
 * Stand-in for the photo-filter library framework.imageFilter (ReflectionFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class ReflectionFilter implements IImageFilter {

	public ReflectionFilter(boolean horizontal) {
	}

	public Image process(Image image) {
		return image;
	}
}
