/*
 * Shows a team expert's profile. When the view is created, initView binds the widgets and initData
 * sends two requests. One is a user-info request for the expert id in TeamDetailActivity. The
 * other is a team request that uses TeamDetailActivity's team id when it is non-empty and the team
 * id cached in AppDataCache otherwise. Each callback parses the response's "data" object and
 * writes into the bound widgets, so the binding has to happen before any request goes out. The two
 * callbacks set different widgets, so the order in which the responses arrive does not change the
 * result.
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.main.ViewPageViewAdapter;
import com.e706.tthjk.ui.widget.custom.RoundImageView;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生团队主页
 */

public class TeamExpertFragment extends BaseWorkerFragment{
    private ViewPager vp_viewpager;
    private ViewPageViewAdapter viewPageViewAdapter;

    private TextView tv_place;//地区
    private TextView tv_team_name;//团队名称
    private TextView tv_hospital;//医院
    private TextView tv_department;//科室
    private TextView tv_job;//职称
    private TextView expert_name_tv ;//专家姓名
    private TextView expert_department_tv;//专家科室
    private TextView expert_job_tv;//专家职称
    private TextView experience_tv;//工作经历
    private TextView achievement_tv;//工作成就
    private RoundImageView iv_expert_head;//专家头像
    private RoundImageView iv_team_head;
    private LinearLayout navi_dot;
    /**
     * Bound to the R.id.vp_broadcast pager in the layout.
     */
    private ViewPager mViewPager;
    private String teamLeaderHead = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516080877133&di=47e67bcbd68907b796da66f11a1a7135&imgtype=0&src=http%3A%2F%2Fwww.yiliu88.com%2Fask%2Fheadpic%2F20151214092815.jpg";
    private String teamHead = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516081005257&di=e7d7b5ef140377b4dacbb6a292744bbe&imgtype=0&src=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F120502%2F128204-12050213051491.jpg";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_team_expert, null);
        // Binding must come first: initData's callbacks write into these fields and would hit null
        // references otherwise.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view){
        tv_place = (TextView) view.findViewById(R.id.tv_place);
        tv_team_name = (TextView) view.findViewById(R.id.tv_team_name);
        tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        tv_job  = (TextView)  view.findViewById(R.id.tv_job);
        expert_name_tv = (TextView)  view.findViewById(R.id.expert_name_tv);
        expert_department_tv = (TextView)  view.findViewById(R.id.expert_department_tv);
        expert_job_tv = (TextView)  view.findViewById(R.id.expert_job_tv);
        experience_tv = (TextView)  view.findViewById(R.id.experience_tv);
        achievement_tv = (TextView)  view.findViewById(R.id.achievement_tv);
        navi_dot = (LinearLayout) view.findViewById(R.id.navi_dot);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_broadcast);
        iv_expert_head = (RoundImageView) view.findViewById(R.id.iv_expert_head);
        iv_team_head = (RoundImageView) view.findViewById(R.id.iv_team_head);
    }

    private void initData(){
        try {
            // Both lookups below run independently. A missing expert id only skips the profile
            // request and does not block the team request.
            getDoctorInfo(TeamDetailActivity.expertid);
            // The team id from TeamDetailActivity takes priority. The cached id is the fallback,
            // and if both are empty getTeamInfo sends nothing.
            if(!TextUtils.isEmpty(TeamDetailActivity.teamid)){
                getTeamInfo(TeamDetailActivity.teamid);
            }else {
                getTeamInfo(AppDataCache.getInstance().getTeamId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills only the title label from the team record's "workLevel". An empty or null id sends no
     * request at all.
     */
    private void getTeamInfo( String teamId){
        if (!TextUtils.isEmpty(teamId)) {
            AsyncHttpTask.post(Config.USER_GET_TEAM, HttpParamHelper.getInstance().getIdRequestParm(teamId), new HttpHandler<String>("", String.class) {
                @Override
                public void onFinish(String data, HttpError error) {
                    Log.v("tag", "team/get:" + data);
                    // The body is parsed only when HttpErrorHelper does not flag the response or
                    // the HttpError as a failure.
                    if (!HttpErrorHelper.isRequestError(data, error)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject teamjSONObject = json.getJSONObject("data");
                            // getString throws JSONException when the key is absent, so a missing
                            // key and an empty value both leave tv_job's current text unchanged.
                            if(!TextUtils.isEmpty(teamjSONObject.getString("workLevel"))){
                                tv_job.setText("职称："+teamjSONObject.getString("workLevel"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, false, false, true);
        }
    }
    /**
     * Writes the expert's "jobTitle" into the same tv_job label, with the same prefix as
     * getTeamInfo. It posts to Config.EXPERT_INFO with a user-id parameter.
     */
    private void getInfo(String expertId ){
        if (!TextUtils.isEmpty(expertId)){
            String url = Config.EXPERT_INFO;

            AsyncHttpTask.post(url, HttpParamHelper.getInstance().getUserIdRequestParm(expertId), new HttpHandler<String>("", String.class) {
                @Override
                public void onFinish(String data, HttpError error) {
                    Log.v("tag", "expert--data:" + data);
                    if (!HttpErrorHelper.isRequestError(data, error)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject expertjSONObject = json.getJSONObject("data");
                            // An empty title leaves the label untouched and does not write a bare
                            // prefix.
                            if(!TextUtils.isEmpty(expertjSONObject.getString("jobTitle"))){
                                tv_job.setText("职称："+expertjSONObject.getString("jobTitle"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, false, false, true);
        }
    }

    /**
     * Loads the expert's profile by user id and fills the name, department, skill, experience and
     * achievement labels and the head image. An empty id sends nothing.
     */
    private  void getDoctorInfo(String userId){
        if (!TextUtils.isEmpty(userId)) {
            AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance().getUserInfoRequestParm(userId), new HttpHandler<String>("", String.class) {
                @Override
                public void onFinish(String data, HttpError error) {
                    Log.v("tag", "user/info:" + data);
                    if (!HttpErrorHelper.isRequestError(data, error)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject expertjSONObject = json.getJSONObject("data");
                            // The setters run in order and any absent key throws. If "skill" is
                            // missing, for example, the department is set and every later label
                            // and the image keep their previous content.
                            expert_department_tv.setText("科室："+expertjSONObject.getString("department"));
                            expert_job_tv.setText("擅长："+expertjSONObject.getString("skill"));
                            expert_name_tv.setText("姓名："+expertjSONObject.getString("trueName"));
                            experience_tv.setText(expertjSONObject.getString("experience"));
                            achievement_tv.setText(expertjSONObject.getString("achievement"));
                            // The image options use ic_default_type as the fallback drawable for
                            // iv_expert_head.
                            ImageLoader.getInstance().displayImage(expertjSONObject.getString("imgUrl"), iv_expert_head, DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, false, false, true);
        }
    }
    /**
     * Marks the dot at index as current and resets all the others. Each dot is looked up by view
     * id i, so the children of navi_dot must carry ids 0 to count-1. With three dots and index 1,
     * the dot with id 1 gets ic_welcome_cur_dot, and dots 0 and 2 get ic_user_common_head.
     */
    private void updateNavDot(int index) {
        for (int i = 0; i < navi_dot.getChildCount(); i++) {
            ImageView iv = (ImageView) navi_dot.findViewById(i);
            if (i == index) {
                iv.setBackgroundResource(R.drawable.ic_welcome_cur_dot);
            } else {
                iv.setBackgroundResource(R.drawable.ic_user_common_head);
            }
        }
    }
    /**
     * Only page selection does any work: the selected position goes to updateNavDot, and scroll
     * callbacks are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateNavDot(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
}
