/*
 * Serializable record of one image's ID, two file paths and a selection flag.
 */
package com.welbelor.model.common;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId; //ID
	public String thumbnailPath; //缩略图路径
	public String imagePath; //原图路径
	public boolean isSelected = false; //是否被选择
}
