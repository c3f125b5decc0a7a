/*
 * PagerAdapter over a fixed list of ready-made views. The views themselves serve as page keys.
 */
package com.e706.tthjk.ui.adapter.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的 View 适配器
 */
public class ViewPageViewAdapter extends PagerAdapter {
    private List<View> mViews;

    public ViewPageViewAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the pager and also returned as its key, which isViewFromObject then
        // matches by identity. Each view may belong to only one parent at a time.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
