/*
 * Shows treatment record folders from UserPassRecordEntity items. The mode string given at
 * construction decides whether each row also shows the folder's image count.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserPassRecordEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 诊疗记录目录；mode "0" 为目录列表（显示图片张数），"1" 为子目录下拉
 */
public class UserPassRecordAdapter extends BaseListAdapter<UserPassRecordEntity> {
	/**
	 * Fixed for the adapter's lifetime. Only "0" turns on the count.
	 */
	private String mMode;

	public UserPassRecordAdapter(Context context, List<UserPassRecordEntity> list, String mode) {
		super(context, list);
		mMode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_pass_record, null);
		}
		UserPassRecordEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getFolderName());
		TextView tv_item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
		// The count text is always built from the image list size, even when the mode hides it.
		// For example, three images give "3张".
		tv_item_count.setText(entity.getBaseTreatRecordImgList().size() + "张");
		// Calling equals on the literal means a null mode does not fail and is treated as hidden.
		// GONE lets the name take the freed space.
		tv_item_count.setVisibility("0".equals(mMode) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
