/*
 * Hosts two child pages, notices and rebates, in a ViewPager, with two buttons acting as tabs
 * above it. A button tap and a swipe both end in switchTab, which restyles the buttons, moves the
 * pager and records the page in mIndex. The parent forwards clear and refresh through this
 * fragment: clear goes only to the page mIndex names, while refresh goes to both pages. The pages
 * live in the child fragment manager, so they are nested inside this fragment.
 */
package com.e706.tthjk.ui.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.main.MainPagerAdapter;
import com.framework.base.BaseWorkerFragment;

import java.util.ArrayList;

public class MsgSystemFragment extends BaseWorkerFragment implements View.OnClickListener{
    private ViewPager mViewPager;

    private Button btn_notice;
    private Button btn_return;

    private ArrayList<Fragment> mFragments = null;
    private MainPagerAdapter mMainPagerAdapter;

    private int mIndex = 0;

    private MsgSystemNoticeFragment mMsgSystemNoticeFragment;
    private MsgSystemReturnFragment mMsgSystemReturnFragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_system, null);
        initView(view);
        // Runs after initView because it wires the pager and buttons that initView looks up.
        initData();
        return view;
    }

    private void initView(View view) {
        btn_notice = (Button) view.findViewById(R.id.btn_notice);
        btn_return = (Button) view.findViewById(R.id.btn_return);
        btn_notice.setOnClickListener(this);
        btn_return.setOnClickListener(this);

        mViewPager = (ViewPager) view.findViewById(R.id.vp_system);
    }

    private void initData() {
        mFragments = new ArrayList<>();

        // Built once: when the view is built again, the child manager hands the same two pages to
        // the new pager, so these fields must keep pointing at them.
        if (mMsgSystemNoticeFragment == null) {
            mMsgSystemNoticeFragment = new MsgSystemNoticeFragment();
            mMsgSystemReturnFragment = new MsgSystemReturnFragment();
        }

        // Page 0 notices, page 1 rebates, matching the button indices.
        mFragments.add(mMsgSystemNoticeFragment);
        mFragments.add(mMsgSystemReturnFragment);

        // Keeps every page alive: the limit equals the page count.
        mViewPager.setOffscreenPageLimit(mFragments.size());

        // The child manager scopes both pages to this fragment's lifecycle rather than the
        // activity's.
        mMainPagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        mMainPagerAdapter.setFragments(mFragments);

        mViewPager.setAdapter(mMainPagerAdapter);
        mViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        switchTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );
        // Because mIndex starts at 0, selecting page 0 here changes nothing, and the buttons keep
        // the look the layout gives them.
        switchTab(mViewPager.getCurrentItem());
    }

    /**
     * mIndex follows both swipes and taps, so this acts on whichever page the user is currently
     * viewing.
     */
    public void clear() {
        // Clears the selected tab.
        if(mIndex == 0 && mMsgSystemNoticeFragment != null) {
            mMsgSystemNoticeFragment.clear();
        } else if(mIndex == 1 && mMsgSystemReturnFragment != null) {
            mMsgSystemReturnFragment.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_notice:
                switchTab(0);
                break;
            case R.id.btn_return:
                switchTab(1);
                break;
            default:
                break;
        }
    }

    private void switchTab(int index) {
        // The guard stops a loop. Tapping the rebate button calls switchTab(1), which sets mIndex
        // to 1, swaps the two button styles and animates the pager to page 1. The resulting
        // onPageSelected(1) then calls switchTab(1) again, and this check turns that second call
        // into a no-op.
        if(index != mIndex) {
            mIndex = index;
            // The selected tab gets the filled style with white text, and the other gets the
            // outlined style with dark text.
            if(index == 0) {
                btn_notice.setBackgroundResource(R.drawable.btn_main_color_round);
                btn_notice.setTextColor(getResources().getColor(R.color.common_white));

                btn_return.setBackgroundResource(R.drawable.bg_edittext_stroke_round);
                btn_return.setTextColor(getResources().getColor(R.color.medium_black));
            } else {
                btn_notice.setBackgroundResource(R.drawable.bg_edittext_stroke_round);
                btn_notice.setTextColor(getResources().getColor(R.color.medium_black));

                btn_return.setBackgroundResource(R.drawable.btn_main_color_round);
                btn_return.setTextColor(getResources().getColor(R.color.common_white));
            }
            mViewPager.setCurrentItem(index, true);
            mMainPagerAdapter.notifyDataSetChanged();
        }

    }

    public void refresh() {
        // Both pages are assigned in initData, so this needs onCreateView to have run.
        mMsgSystemNoticeFragment.refresh();
        mMsgSystemReturnFragment.refresh();
    }
}
