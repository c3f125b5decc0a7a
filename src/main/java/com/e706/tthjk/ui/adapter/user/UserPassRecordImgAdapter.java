/*
 * Shows images loaded from UserPassImgEntity URLs, each with a close icon that appears only while
 * delete mode is on. setIs_delete switches the mode and refreshes the rows. A tap on a close icon
 * sends the icon's view id and the row position to the IAdapterClickListener given at
 * construction; the adapter removes nothing itself. Each inflated image is sized so that four fit
 * across the screen.
 */
package com.e706.tthjk.ui.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.e706.tthjk.data.entity.UserPassImgEntity;
import com.e706.tthjk.logic.listener.IAdapterClickListener;
import com.e706.tthjk.server.R;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserPassRecordImgAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UserPassImgEntity> mDataList;
    /**
     * Starts false, so close icons are hidden until setIs_delete(true) is called.
     */
    private boolean is_delete;
    private IAdapterClickListener mAdapterClickListener;

    public UserPassRecordImgAdapter(Context context, List<UserPassImgEntity> list, IAdapterClickListener adapterClickListener) {
        mContext = context;
        mDataList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
        mAdapterClickListener = adapterClickListener;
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

    public boolean isIs_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
        // Without this call, rows already on screen would keep their old icon visibility until
        // they were rebound.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder mHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_user_passre_img, null);
            mHolder = new Holder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        // Called on every bind, so a recycled ImageView is given this row's URL rather than
        // keeping the previous image.
        ImageLoader.getInstance().displayImage(mDataList.get(position).getImgUrl(), mHolder.iv_img, DisplayImageOptionsFactory.getInstance());

        // Visibility is set in both branches because a recycled row keeps whatever state it had
        // before.
        if (is_delete)
            mHolder.iv_close.setVisibility(View.VISIBLE);
        else
            mHolder.iv_close.setVisibility(View.GONE);

        // The listener is attached even in normal mode, but a GONE icon cannot receive taps.
        mHolder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to the constructor must be non-null, or this tap throws
                // NullPointerException.
                mAdapterClickListener.adapterClick(v.getId(), position);
            }
        });

        return convertView;
    }

    class Holder {
        ImageView iv_img, iv_close;

        public Holder(View view) {
            iv_img = view.findViewById(R.id.iv_img);
            iv_close = view.findViewById(R.id.iv_close);
            // The cast requires iv_img's parent in item_user_passre_img to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_img.getLayoutParams();
            // For example, if getScreenWidth() returns 1080 and dip2px(50) returns 150, the width
            // is (1080 - 150) / 4 = 232 using integer division.
            params.width = (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(50)) / 4;
            // The height is the width plus dip2px(10); if that returns 30, a 232-wide image is 262
            // tall.
            params.height = params.width + ScreenUtil.dip2px(10);
            iv_img.setLayoutParams(params);
        }
    }
}
