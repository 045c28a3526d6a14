/*
 * Stand-in for the photo-filter library framework.imageFilter (MirrorFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class MirrorFilter implements IImageFilter {

	public MirrorFilter(boolean horizontal) {
	}

	public Image process(Image image) {
		return image;
	}
}
