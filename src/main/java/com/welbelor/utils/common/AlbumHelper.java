package com.welbelor.utils.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welbelor.model.common.ImageBucket;
import com.welbelor.model.common.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册: the device's pictures (MediaStore) grouped into their folders, with thumbnails where the
 * media store has them.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver mResolver;
	private final LinkedHashMap<String, ImageBucket> mBuckets = new LinkedHashMap<String, ImageBucket>();
	private boolean mBuilt = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (mResolver == null) {
			mResolver = context.getApplicationContext().getContentResolver();
		}
	}

	/** 图片文件夹列表: read again from the media store when refresh is true or on the first call. */
	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !mBuilt) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(mBuckets.values());
	}

	private void buildImagesBucketList() {
		mBuckets.clear();
		HashMap<String, String> thumbnails = getThumbnails();
		Cursor cur = null;
		try {
			cur = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " desc");
			while (cur != null && cur.moveToNext()) {
				String id = cur.getString(0);
				String bucketId = cur.getString(1);
				String bucketName = cur.getString(2);
				String path = cur.getString(3);
				if (path == null) {
					continue;
				}
				ImageBucket bucket = mBuckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					mBuckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = id;
				item.imagePath = path;
				item.thumbnailPath = thumbnails.get(id);
				bucket.imageList.add(item);
			}
			mBuilt = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	/** image id → thumbnail path. */
	@SuppressWarnings("deprecation")
	private HashMap<String, String> getThumbnails() {
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = null;
		try {
			cur = mResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
			while (cur != null && cur.moveToNext()) {
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return thumbnails;
	}
}
