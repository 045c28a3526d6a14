/*
 * Stand-in for the photo-filter library framework.imageFilter (WaterWaveFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter;

public class WaterWaveFilter implements IImageFilter {

	public WaterWaveFilter() {
	}

	public Image process(Image image) {
		return image;
	}
}
