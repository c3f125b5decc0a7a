/*
 * Shows an album's images in a grid and tracks which ones are checked. mSelectMap is the only
 * selection state: getView reads it to draw each cell's tick and mask, each cell's click listener
 * toggles its image in it under the mMaxNumber cap, and getSelectPaths returns the chosen full
 * paths in the order they were picked. The TextCallback receives the new count after every tap.
 */
package com.e706.tthjk.ui.widget.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.SelectPhotoActivity;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册内的图片，点击图片勾选/取消，最多勾选 maxNumber 张
 */
public class ImageGridAdapter extends BaseAdapter {
	/** 勾选张数变化时回调 */
	public interface TextCallback {
		void onListen(int count);
	}

	private List<ImageEnitity> mDataList;
	/** 已勾选：图片 id → 路径，按勾选顺序 */
	private LinkedHashMap<String, String> mSelectMap = new LinkedHashMap<String, String>();
	/**
	 * The cap is 30 until setMaxNumber changes it.
	 */
	private int mMaxNumber = 30;
	private TextCallback mTextCallback;

	public ImageGridAdapter(List<ImageEnitity> list) {
		mDataList = list;
	}

	public void setMaxNumber(int maxNumber) {
		mMaxNumber = maxNumber;
	}

	public void setTextCallback(TextCallback callback) {
		mTextCallback = callback;
	}

	/**
	 * Returns the map's live values view, which holds full image paths rather than thumbnails.
	 */
	public Collection<String> getSelectPaths() {
		return mSelectMap.values();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
		}
		final ImageEnitity item = mDataList.get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.image);
		final View selected = convertView.findViewById(R.id.isselected);
		final View mask = convertView.findViewById(R.id.item_image_grid_text);
		// The placeholder goes in first, so a recycled cell does not show the previous image while
		// the new one loads.
		iv.setImageBitmap(SelectPhotoActivity.sBitmap);
		String path = item.getThumbnailPath() != null ? item.getThumbnailPath() : item.getImagePath();
		ImageLoader.getInstance().displayImage("file://" + path, iv, DisplayImageOptionsFactory.getInstance());
		// Selection state is read from the map on every bind because cells are recycled across
		// positions.
		boolean isSelect = mSelectMap.containsKey(item.getImageId());
		selected.setVisibility(isSelect ? View.VISIBLE : View.GONE);
		mask.setVisibility(isSelect ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind, so a click acts on the image now at this cell, not
		// one the cell held before.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectMap.containsKey(item.getImageId())) {
					mSelectMap.remove(item.getImageId());
				} else if (mSelectMap.size() < mMaxNumber) {
					mSelectMap.put(item.getImageId(), item.getImagePath());
				} else {
					Toast.makeText(v.getContext(), "最多选择" + mMaxNumber + "张图片", Toast.LENGTH_SHORT).show();
				}
				// The tick and mask are refreshed from the map after the change, so a refused tap
				// leaves the cell unchecked.
				boolean isSelect = mSelectMap.containsKey(item.getImageId());
				selected.setVisibility(isSelect ? View.VISIBLE : View.GONE);
				mask.setVisibility(isSelect ? View.VISIBLE : View.GONE);
				if (mTextCallback != null) {
					// Fires after every tap, including a refused one whose count did not change.
					mTextCallback.onListen(mSelectMap.size());
				}
			}
		});
		return convertView;
	}
}
