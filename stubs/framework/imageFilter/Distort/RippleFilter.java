/*
 * Stand-in for the photo-filter library framework.imageFilter (RippleFilter). A plain stand-in: the
 * filter returns the image unchanged.
 */
package framework.imageFilter.Distort;

import framework.imageFilter.IImageFilter;
import framework.imageFilter.Image;

public class RippleFilter implements IImageFilter {

	public RippleFilter(int waveLength, int amplitude, boolean sinusoidal) {
	}

	public Image process(Image image) {
		return image;
	}
}
