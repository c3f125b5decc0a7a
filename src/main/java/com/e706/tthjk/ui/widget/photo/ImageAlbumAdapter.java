/*
 * Lists photo albums for picking. Each ImageAlbumEnitity row shows a cover taken from its first
 * image, the bucket name and the stored count.
 */
package com.e706.tthjk.ui.widget.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.SelectPhotoActivity;
import com.e706.tthjk.ui.adapter.BaseListAdapter;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册列表：封面（第一张图）、相册名、图片数
 */
public class ImageAlbumAdapter extends BaseListAdapter<ImageAlbumEnitity> {

	public ImageAlbumAdapter(Context context, List<ImageAlbumEnitity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row layout parameters from
			// the list.
			convertView = inflater.inflate(R.layout.item_image_album, parent, false);
		}
		ImageAlbumEnitity album = list.get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.image);
		((TextView) convertView.findViewById(R.id.name)).setText(album.getBucketName());
		((TextView) convertView.findViewById(R.id.count)).setText("" + album.getCount());
		// The shared placeholder bitmap is set first, so a recycled row does not keep the previous
		// album's cover while the new one loads.
		iv.setImageBitmap(SelectPhotoActivity.sBitmap);
		// Albums with a null or empty image list keep the placeholder.
		if (album.getImageList() != null && album.getImageList().size() > 0) {
			ImageEnitity first = album.getImageList().get(0);
			// Prefers the thumbnail path and falls back to the full image path when no thumbnail
			// is recorded.
			String path = first.getThumbnailPath() != null ? first.getThumbnailPath() : first.getImagePath();
			ImageLoader.getInstance().displayImage("file://" + path, iv, DisplayImageOptionsFactory.getInstance());
		}
		return convertView;
	}
}
