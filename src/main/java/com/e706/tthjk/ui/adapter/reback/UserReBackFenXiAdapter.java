/*
 * Lists the abnormal inspection items of a feedback report, one row per FeedBackEntity in the
 * item_user_order_reback_fenxi layout. Each row carries a running item number plus five text
 * fields copied straight from the entity: item, result analysis, disease concern, proposed check
 * time and doctor advice. Rows are recycled through a Holder stored in the view tag.
 */
package com.e706.tthjk.ui.adapter.reback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.e706.tthjk.data.entity.FeedBackEntity;
import com.e706.tthjk.server.R;

import java.util.List;

public class UserReBackFenXiAdapter extends BaseAdapter {
	private Context mContext;
	private List<FeedBackEntity> mDataList;
	private LayoutInflater mLayoutInflater;

	/** readOnly: "true" 只读查看，"false" 可编辑（行内无可编辑项） */
	public UserReBackFenXiAdapter(Context context, List<FeedBackEntity> list, String readOnly) {
		mContext = context;
		mDataList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_user_order_reback_fenxi, null);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		FeedBackEntity entity = mDataList.get(position);
		// The number is the row position plus one, so position 0 shows item 1. The numbering
		// follows list order, not any field of the entity.
		mHolder.tv_item_count.setText("异常项目" + (position + 1) + "：");
		// Every field is set on each bind, so a recycled row shows this entity's values rather
		// than those of the row it last held.
		mHolder.tv_item.setText(entity.getInspectProject());
		mHolder.tv_result_fenxi.setText(entity.getAbnormalResultAnalysis());
		mHolder.tv_guanzhu.setText(entity.getDiseaseConcern());
		mHolder.tv_time.setText(entity.getProposedCheckTime());
		mHolder.tv_advice.setText(entity.getDoctorAdvice());
		return convertView;
	}

	class Holder {
		TextView tv_item_count;
		TextView tv_result_fenxi;
		TextView tv_item;
		TextView tv_guanzhu;
		TextView tv_time;
		TextView tv_advice;

		public Holder(View v) {
			tv_item_count = (TextView) v.findViewById(R.id.tv_item_count);
			tv_result_fenxi = (TextView) v.findViewById(R.id.tv_result_fenxi);
			tv_item = (TextView) v.findViewById(R.id.tv_item);
			tv_guanzhu = (TextView) v.findViewById(R.id.tv_guanzhu);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			tv_advice = (TextView) v.findViewById(R.id.tv_advice);
		}
	}
}
