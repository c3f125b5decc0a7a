/*
 * Shows a client's habits as two swipeable pages, life and work, in a ViewPager mirrored by a
 * two-button RadioGroup with a sliding underline. onCreate lays out the views, then initData reads
 * the client id from the intent's "id" extra, builds both fragments and wires the pager. Swiping
 * checks the matching button, and checking a button moves the pager, so the fragment list order
 * must match the RadioGroup's child order. The id sits in the public mClientId so the page
 * fragments can read it from their host.
 */
package com.e706.tthjk.ui.activity.user.client.habit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.main.MainPagerAdapter;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;

import java.util.ArrayList;

public class UserHabitActivity extends BaseWorkerFragmentActivity implements RadioGroup.OnCheckedChangeListener{
    private ImageView iv_back;
    private TextView tv_title;
    private RadioGroup mRgNavigation;
    private RadioButton mRbLife;
    private RadioButton mRbWork;
    private ViewPager mViewPager;
    private View mViewLine;
    private UserHabitLifePageFragment mLifeFragment;
    private UserHabitWorkPageFragment mWorkFragment;
    private MainPagerAdapter mMainPagerAdapter;
    private ArrayList<Fragment> mFragments = null;

    /**
     * Filled from the "id" intent extra in initData before the adapter is attached; the page
     * fragments read it by casting their activity.
     */
    public String mClientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_habit);
        setStatusBarTint(this);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        tv_title.setText("工作生活习惯");

        mRgNavigation = (RadioGroup) findViewById(R.id.rg_navigation);
        mViewLine = findViewById(R.id.view_line);
        mRgNavigation.setOnCheckedChangeListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_wb);
        mRbLife = (RadioButton) findViewById(R.id.rb_life);
        mRbWork = (RadioButton) findViewById(R.id.rb_work);
    }

    private void initData() {
        mClientId = getIntent().getStringExtra("id");
        mFragments = new ArrayList<>();

        mLifeFragment = new UserHabitLifePageFragment();
        mWorkFragment = new UserHabitWorkPageFragment();

        mFragments.add(mLifeFragment);
        mFragments.add(mWorkFragment);

        // A limit equal to the page count keeps both fragments alive while the other page is
        // shown.
        mViewPager.setOffscreenPageLimit(mFragments.size());

        // 设置滑动条的宽度为屏幕的1/?(根据Tab的个数而定)
        ViewGroup.LayoutParams lps = mViewLine.getLayoutParams();
        // The underline is one tab wide: with a 1080-pixel screen and two pages it is 540 pixels.
        lps.width = ScreenUtil.getScreenWidth() / mFragments.size();
        mViewLine.setLayoutParams(lps);

        mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mMainPagerAdapter.setFragments(mFragments);

        mViewPager.setAdapter(mMainPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Child index must equal page index; checking the button also fires
                // onCheckedChanged, which calls switchTab for the page already shown.
                mRgNavigation.check(mRgNavigation.getChildAt(position).getId());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Underline offset from the left edge: at page 0, halfway to page 1 on a
                // 1080-pixel screen, (0 + 0.5) * 1080 / 2 = 270. Scrolling the parent to -270
                // shifts its content, and so the underline, 270 pixels right.
                int x = ((int) ((position + positionOffset) * ScreenUtil.getScreenWidth() / mFragments.size()));
                ((View) mViewLine.getParent()).scrollTo(-x, mViewLine.getScrollY());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selects the pager's current page, 0 on first creation, and refreshes the adapter so both
        // pages are shown.
        switchTab(mViewPager.getCurrentItem());

    }

    /**
     * ViewPager切换页面
     */
    private void switchTab(int position) {
        mViewPager.setCurrentItem(position, true);// 显示界面
        mMainPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to a page index; any other id is ignored.
        switch (checkedId) {
            case R.id.rb_life:
                switchTab(0);
                break;
            case R.id.rb_work:
                switchTab(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finishAnimationActivity();
                break;
        }
    }
}
