/*
 * Describes one image in an album by id, full path and optional thumbnail path.
 */
package com.e706.tthjk.ui.widget.photo;

import com.framework.base.BaseEnitity;

/**
 * 相册中的一张图片
 */
public class ImageEnitity extends BaseEnitity {
	private static final long serialVersionUID = 1L;

	/**
	 * Serves as the key of ImageGridAdapter's selection map, so it identifies an image across
	 * recycled cells.
	 */
	private String imageId;
	private String imagePath;
	/**
	 * May be null, in which case the adapters load imagePath instead.
	 */
	private String thumbnailPath;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}
