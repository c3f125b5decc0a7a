/*
 * Holds one album's bucket name, image count and image list for the album picker.
 */
package com.e706.tthjk.ui.widget.photo;

import com.framework.base.BaseEnitity;

import java.util.List;

/**
 * 一个相册：名称、图片数和图片列表
 */
public class ImageAlbumEnitity extends BaseEnitity {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored separately from imageList. The album row shows this value, not the list size.
	 */
	private int count;
	private String bucketName;
	private List<ImageEnitity> imageList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public List<ImageEnitity> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImageEnitity> imageList) {
		this.imageList = imageList;
	}
}
