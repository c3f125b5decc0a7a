/*
 * Shows one expert team's details in three swipeable tabs and lets the user apply to join it.
 * initView copies the team and expert values from the launching intent into public static fields,
 * taking the ids from AppDataCache when the intent lacks them, then builds the pager and its
 * sliding tab indicator. Tapping btn_buy opens a confirmation dialog whose confirm button calls
 * join. A successful join broadcasts ACTION_CLOSE_TEAM, which this screen and
 * SearchExpertTeamActivity both listen for in order to close.
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.MainActivity;
import com.e706.tthjk.ui.adapter.main.MainPagerAdapter;
import com.e706.tthjk.ui.widget.custom.TipDialog;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.ScreenUtil;

import java.util.ArrayList;

public class TeamDetailActivity extends BaseWorkerFragmentActivity {
    private RelativeLayout rl_msg, rl_event,rl_system_msg;
    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_buy;
    private View mViewLine;
    private ViewPager mViewPager;
    private MainPagerAdapter mMainPagerAdapter;
    private ArrayList<Fragment> mFragments = null;
    private TeamExpertFragment teamExpertFragment;
    private TeamInfoFragment teamInfoFragment;
    private UserCollDrCommFragment userCollDrCommFragment;
    /**
     * Static, so other classes can read them without a reference to this activity; initView resets
     * them to empty on each creation so one team's values don't carry over to the next.
     */
    public static String expert_info,team_info,teamid,expertid;
    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail);
        setStatusBarTint(this);
        initView();
        registerBroadcast();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("平台专家信息");
        expert_info="";
        team_info="";
        teamid="";
        expertid="";
        btn_buy= (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        // A user whose cached team id is non-empty gets no join button.
        if(!TextUtils.isEmpty(AppDataCache.getInstance().getTeamId())){
            btn_buy.setVisibility(View.GONE);
        }
        rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
        rl_event = (RelativeLayout) findViewById(R.id.rl_event);
        rl_system_msg = (RelativeLayout) findViewById(R.id.rl_system_msg);
        rl_msg.setOnClickListener(this);
        rl_event.setOnClickListener(this);
        rl_system_msg.setOnClickListener(this);
        mViewLine = findViewById(R.id.view_line);
        mViewPager = (ViewPager) findViewById(R.id.vp_wb);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("expert_info"))){
            expert_info=getIntent().getStringExtra("expert_info");
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("team_info"))){
            team_info=getIntent().getStringExtra("team_info");
        }
        // Without these extras, teamid and expertid fall back to the ids held in AppDataCache.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("teamid"))){
            teamid=getIntent().getStringExtra("teamid");
        }else{
            teamid= AppDataCache.getInstance().getTeamId();
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("expert"))){
            expertid=getIntent().getStringExtra("expert");
        }else{
            expertid=AppDataCache.getInstance().getExpert();
        }

        // The order added here fixes the tab indexes onClick uses: 0 is teamInfoFragment, 1
        // teamExpertFragment, 2 userCollDrCommFragment.
        mFragments = new ArrayList<>();
        teamExpertFragment = new TeamExpertFragment();
        teamInfoFragment=new TeamInfoFragment();
        userCollDrCommFragment=new UserCollDrCommFragment();
        mFragments.add(teamInfoFragment);
        mFragments.add(teamExpertFragment);
        mFragments.add(userCollDrCommFragment);

        // Keeping all three pages alive means swiping between tabs doesn't recreate their
        // fragments.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        ViewGroup.LayoutParams lps = mViewLine.getLayoutParams();
        // The indicator line is one tab wide, for example 360 px on a 1080 px screen with three
        // tabs.
        lps.width = ScreenUtil.getScreenWidth() / mFragments.size();
        mViewLine.setLayoutParams(lps);
        // An "id" extra only relabels the button; its click still goes through the same join flow.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))){
            btn_buy.setText("指定团队");
        }
        mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mMainPagerAdapter.setFragments(mFragments);
        mViewPager.setAdapter(mMainPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int x = (int) ((position + positionOffset) * ScreenUtil.getScreenWidth() / mFragments.size());
                ((View) (mViewLine.getParent())).scrollTo(-x, mViewLine.getScrollY());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        switchTab(mViewPager.getCurrentItem());
        mLoadingDialog = new LoadingDialog(this);
    }
    /**
     * Called from both tab clicks and onPageSelected; ViewPager reports a selection only when the
     * page actually changes, so the call from onPageSelected does not recurse.
     */
    private void switchTab(int index) {
        mViewPager.setCurrentItem(index, true);
        mMainPagerAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_msg) {
            switchTab(0);
        } else if (v.getId() == R.id.rl_event) {
            switchTab(1);
        } else if (v.getId() == R.id.rl_system_msg) {
            switchTab(2);
        } else if (v.getId() == R.id.iv_back) {
           finishAnimationActivity();
        } else if (v.getId() == R.id.btn_buy) {
            Log.v("tag","teamid:"+teamid);
             // Applying needs MainActivity.checkJianLi to be true; otherwise a toast asks the user
             // to complete the resume first.
             if(MainActivity.checkJianLi){
                 showPopWindows(v, getIntent().getStringExtra("teamName"));
             }else{
                showToast("简历未完善，请先完善简历!");
            }
        }else if (v.getId()== R.id.dialog_btn_sure){
            join();
        }
    }

    private void showPopWindows(View v,String teamName){
        // No dialog appears when the launching intent carried no teamName, so the join request
        // never starts.
        if (!TextUtils.isEmpty(teamName)) {
            TipDialog mTipDialog = new TipDialog(this, this);
            mTipDialog.setTitle("是否确定申请加入");
            mTipDialog.setMessage(teamName);
            mTipDialog.show();
        }
    }
    /**
     * Does nothing without a team id. On success it broadcasts ACTION_CLOSE_TEAM; on failure the
     * loading dialog just closes and the screen stays open.
     */
    private void join(){
        if(!TextUtils.isEmpty(teamid)){
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            String url= Config.JOIN_DOCTOR_TEAM;
            AsyncHttpTask.post(url, HttpParamHelper.getInstance().getTeamJoinRequestParm(teamid), new HttpHandler<String>("", String.class) {
                @Override
                public void onFinish(String data, HttpError error) {
                    mLoadingDialog.dismiss();
                    Log.v("tag", "team/join:" + data);
                    if (!HttpErrorHelper.isRequestError(data, error)) {
                        sendBroadcast(new Intent(BroadCastAction.ACTION_CLOSE_TEAM));
                    }
                }
            }, false, false, true);
        }

    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter(BroadCastAction.ACTION_CLOSE_TEAM);
        registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(BroadCastAction.ACTION_CLOSE_TEAM)) {
               finishAnimationActivity();
            }
        }

    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate.
        unregisterReceiver(mReceiver);
    }
}
