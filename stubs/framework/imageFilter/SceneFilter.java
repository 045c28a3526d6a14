/*
 * Stand-in for the photo-filter library framework.imageFilter (SceneFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class SceneFilter implements IImageFilter {

	public SceneFilter(int angle, Gradient gradient) {
	}

	public Image process(Image image) {
		return image;
	}
}
