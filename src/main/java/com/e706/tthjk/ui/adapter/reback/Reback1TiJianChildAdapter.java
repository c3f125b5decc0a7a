/*
 * Shows each SelectBean of a checkup plan as a row with its name and a check mark that follows the
 * bean's select flag. getView reuses the recycled row and resets both fields every time.
 */
package com.e706.tthjk.ui.adapter.reback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e706.tthjk.data.bean.SelectBean;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 体检方案子项，选中的显示勾
 */
public class Reback1TiJianChildAdapter extends BaseListAdapter<SelectBean> {

	public Reback1TiJianChildAdapter(Context context, List<SelectBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_reback_1_child, null);
		}
		SelectBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
		// Both branches set visibility, so a recycled row that was checked is cleared when its new
		// bean is unselected. INVISIBLE keeps the mark's space.
		convertView.findViewById(R.id.iv_select).setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
