/*
 * Stand-in for the photo-filter library framework.imageFilter (WaveFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter.Distort;

import framework.imageFilter.IImageFilter;
import framework.imageFilter.Image;

public class WaveFilter implements IImageFilter {

	public WaveFilter(int wavelength, int amplitude) {
	}

	public Image process(Image image) {
		return image;
	}
}
