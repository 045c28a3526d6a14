/*
 * Stand-in for the photo-filter library framework.imageFilter (Image): the picture a filter works
 * on. image is the source bitmap; destImage is the result, a copy of the source that the
 * (stand-in, unchanging) filters leave as it is; getImage returns it.
 */
package framework.imageFilter;

import android.graphics.Bitmap;

public class Image {
	public Bitmap image;
	public Bitmap destImage;

	public Image(Bitmap bitmap) {
		image = bitmap;
		destImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Brings the result into destImage; the stand-in filters leave nothing to bring. */
	public void copyPixelsFromBuffer() {
	}

	public Bitmap getImage() {
		return destImage;
	}
}
