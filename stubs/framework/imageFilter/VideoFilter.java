/*
 * Stand-in for the photo-filter library framework.imageFilter (VideoFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class VideoFilter implements IImageFilter {

	public enum VIDEO_TYPE {
		VIDEO_DOTS
	}

	public VideoFilter(VIDEO_TYPE type) {
	}

	public Image process(Image image) {
		return image;
	}
}
