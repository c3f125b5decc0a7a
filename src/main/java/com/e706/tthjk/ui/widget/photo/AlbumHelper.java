/*
 * Reads every image in the device's external media store and groups them into albums by bucket id,
 * attaching a thumbnail path to each image where one exists. getImagesBucketList is the public
 * entry point and calls buildImagesBucketList, which first fills the thumbnail map from the
 * thumbnail table and then walks the image table, appending each row to the album for its bucket.
 * Both maps are instance state that is cleared on each rebuild. A flag records that a build has
 * run, so later calls without refresh reuse the cached albums.
 */
package com.e706.tthjk.ui.widget.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 读取本地相册图片并按相册分组
 * 
 */
public class AlbumHelper {
	private Context mContext;
	private ContentResolver mContentResolver;
	/**
	 * Maps an image id, held as a decimal string, to its thumbnail file path, so it can be looked
	 * up directly with the image's _ID read as a string.
	 */
	private HashMap<String, String> mThumbList = new HashMap<String, String>();
	/**
	 * Maps a bucket id to its album; because it is a HashMap, the albums come back in hash order
	 * rather than query order.
	 */
	private HashMap<String, ImageAlbumEnitity> mBucketList = new HashMap<String, ImageAlbumEnitity>();
	/**
	 * Set once a full build has finished, so getImagesBucketList can skip querying again.
	 */
	boolean mHasBuildImagesBucketList = false;

	public AlbumHelper(Context context) {
		// mContext is always null in a freshly constructed instance, so this branch always runs.
		if (mContext == null) {
			mContext = context;
			mContentResolver = context.getContentResolver();
		}
	}

	private void getThumbnail() {
		String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
		Cursor cursor = mContentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		getThumbnailColumnData(cursor);
	}

	/**
	 * Stores one image id to path entry per thumbnail row; when two rows share an image id the
	 * later row wins. The cursor is closed whether or not it had rows.
	 */
	private void getThumbnailColumnData(Cursor cur) {
		if (cur.moveToFirst()) {
			int image_idColumn = cur.getColumnIndex(Thumbnails.IMAGE_ID);
			int dataColumn = cur.getColumnIndex(Thumbnails.DATA);
			do {
				int image_id = cur.getInt(image_idColumn);
				String image_path = cur.getString(dataColumn);
				// Concatenating with "" turns the int into a string key, e.g. id 42 becomes "42",
				// which matches the string _ID read in buildImagesBucketList.
				mThumbList.put("" + image_id, image_path);
			} while (cur.moveToNext());
		}
		cur.close();
	}

	private void buildImagesBucketList() {
		long startTime = System.currentTimeMillis();
		// Clearing both maps first keeps a refresh from mixing stale albums or thumbnails with the
		// new results.
		mThumbList.clear();
		mBucketList.clear();
		// Thumbnails must be loaded before the image loop, because each image looks up its
		// thumbnail path in mThumbList.
		getThumbnail();
		String columns[] = new String[] { Media._ID, Media.BUCKET_ID,
				Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME, Media.TITLE,
				Media.SIZE, Media.BUCKET_DISPLAY_NAME };
		Cursor cur = mContentResolver.query(Media.EXTERNAL_CONTENT_URI, columns,
				null, null, null);
		if (cur.moveToFirst()) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the column is missing from
			// the cursor.
			int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
			int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
			int photoNameIndex = cur.getColumnIndexOrThrow(Media.DISPLAY_NAME);
			int photoTitleIndex = cur.getColumnIndexOrThrow(Media.TITLE);
			int photoSizeIndex = cur.getColumnIndexOrThrow(Media.SIZE);
			int bucketDisplayNameIndex = cur
					.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
			int picasaIdIndex = cur.getColumnIndexOrThrow(Media.PICASA_ID);
			do {
				String _id = cur.getString(photoIDIndex);
				String name = cur.getString(photoNameIndex);
				String path = cur.getString(photoPathIndex);
				String title = cur.getString(photoTitleIndex);
				String size = cur.getString(photoSizeIndex);
				String bucketName = cur.getString(bucketDisplayNameIndex);
				String bucketId = cur.getString(bucketIdIndex);
				String picasaId = cur.getString(picasaIdIndex);
				Log.i("cjlcjl", _id + ", bucketId: " + bucketId
						+ ", picasaId: " + picasaId + " name:" + name
						+ " path:" + path + " title: " + title + " size: "
						+ size + " bucket: " + bucketName + "---");

				// The first image of a bucket creates its album, with an empty list and the
				// bucket's display name; later images in that bucket reuse the same album.
				ImageAlbumEnitity bucket = mBucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageAlbumEnitity();
					mBucketList.put(bucketId, bucket);
					bucket.setImageList(new ArrayList<ImageEnitity>());
					bucket.setBucketName(bucketName);
				}
				// The count goes up once per list add, so it equals the list size, e.g. three
				// images in a bucket give a count of 3.
				bucket.setCount(bucket.getCount() + 1);
				ImageEnitity imageItem = new ImageEnitity();
				imageItem.setImageId(_id);
				imageItem.setImagePath(path);
				// Null when no thumbnail row refers to this image id.
				imageItem.setThumbnailPath(mThumbList.get(_id));
				bucket.getImageList().add(imageItem);

			} while (cur.moveToNext());
		}
		cur.close();

		// Logging pass over every album and its images; it changes no state.
		Iterator<Entry<String, ImageAlbumEnitity>> itr = mBucketList
				.entrySet().iterator();
		while (itr.hasNext()) {
			Entry<String, ImageAlbumEnitity> entry = itr.next();
			ImageAlbumEnitity bucket = entry.getValue();
			Log.d("cjlcjl", entry.getKey() + ", " + bucket.getBucketName()
					+ ", " + bucket.getCount() + " ---------- ");
			for (int i = 0; i < bucket.getImageList().size(); i++) {
				ImageEnitity image = bucket.getImageList().get(i);
				Log.d("cjlcjl", "----- " + image.getImageId() + ", "
						+ image.getImagePath() + ", "
						+ image.getThumbnailPath());
			}
		}

		// Set only after the cursor loop completes.
		mHasBuildImagesBucketList = true;
		long endTime = System.currentTimeMillis();
		Log.d("cjlcjl", "use time: " + (endTime - startTime) + " ms");
	}

	/**
	 * 获取按相册分组的图片列表
	 * @param refresh  true：重新读取相册；false：仅在尚未读取过时读取
	 * @return 相册列表
	 */
	public List<ImageAlbumEnitity> getImagesBucketList(boolean refresh) {
		// Rebuilds when refresh is true or when no build has run yet; otherwise the cached albums
		// are returned.
		if (refresh || (!refresh && !mHasBuildImagesBucketList)) {
			buildImagesBucketList();
		}
		// A new list is returned on each call, but it holds the same album objects as mBucketList,
		// so changes to them persist until the next rebuild.
		List<ImageAlbumEnitity> tmpList = new ArrayList<ImageAlbumEnitity>();
		Iterator<Entry<String, ImageAlbumEnitity>> itr = mBucketList
				.entrySet().iterator();
		while (itr.hasNext()) {
			Entry<String, ImageAlbumEnitity> entry = itr.next();
			tmpList.add(entry.getValue());
		}
		return tmpList;
	}
}
