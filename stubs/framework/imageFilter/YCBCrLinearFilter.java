/*
 * Stand-in for the photo-filter library framework.imageFilter (YCBCrLinearFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class YCBCrLinearFilter implements IImageFilter {

	/** A range of one colour component. */
	public static class Range {
		public Range(float min, float max) {
		}
	}

	public YCBCrLinearFilter(Range cbRange, Range crRange) {
	}

	public Image process(Image image) {
		return image;
	}
}
