package com.welbelor.model.common;

import java.util.List;

/**
 * A folder of pictures on the device.
 */
public class ImageBucket {

	public String bucketName;
	public List<ImageItem> imageList;

	public ImageBucket() {
	}

}
