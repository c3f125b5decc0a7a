/*
 * Shows a doctor team's home page: the header fields, member names in a grid, a star score, and
 * the team and leader images. initData first fills the header synchronously from the JSON string
 * in TeamDetailActivity.team_info when it is present. It then sends requests whose callbacks write
 * the same widgets again, so server data replaces the preloaded text when it arrives. The
 * team-member callback refills the two lists handed to the grid adapter and posts a UI message,
 * and handleUiMessage then tells the adapter to redraw. The more-member link opens
 * DoctorMemberListActivity in "show" state.
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.e706.tthjk.data.bean.DoctotMemberBean;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.main.ViewPageViewAdapter;
import com.e706.tthjk.ui.adapter.user.DoctorTeamInfoNameAdapter;
import com.e706.tthjk.ui.widget.custom.IGridView;
import com.e706.tthjk.ui.widget.custom.RadioImageView;
import com.e706.tthjk.ui.widget.custom.RoundImageView;
import com.e706.tthjk.ui.widget.custom.Star;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生团队主页
 */

public class TeamInfoFragment extends BaseWorkerFragment{
    /**
     * Tag string kept on the instance. The log calls here pass the literal "tag" instead.
     */
    String TAG = "TeamInfoFragment";
    private ViewPager vp_viewpager;
    private ViewPageViewAdapter viewPageViewAdapter;

    private TextView tv_place;//地区
    private TextView tv_team_name;//团队名称
    private TextView tv_hospital;//医院
    private TextView tv_department;//科室
    private TextView tv_job;//职称
    private TextView menber_num_tv ;//团队人数
    private TextView order_num_tv;//服务订单数
    private TextView discussion_tv;//宣言
    private TextView culture_tv;//文化
    private IGridView grid_view;
    private DoctorTeamInfoNameAdapter doctorTeamInfoNameAdapter;
    /**
     * The adapter receives this exact list instance in initView, so it is cleared and refilled in
     * place, never reassigned.
     */
    private List<String> memberNameList = new ArrayList<>();
    private RoundImageView iv_head;
    private RadioImageView iv_team_head;
    private TextView more_member;//更多成员点击事件

    private ImageView iv_start1;
    private ImageView iv_start2;
    private ImageView iv_start3;
    private ImageView iv_start4;
    private ImageView iv_start5;
    private Star star;


    private LinearLayout navi_dot;
    private ViewPager mViewPager;
    /**
     * Starts empty and is not filled by any code in this class.
     */
    private ArrayList<View> viewList = new ArrayList<View>();
    private String teamLeaderHead = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516080877133&di=47e67bcbd68907b796da66f11a1a7135&imgtype=0&src=http%3A%2F%2Fwww.yiliu88.com%2Fask%2Fheadpic%2F20151214092815.jpg";
    private String teamHead = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516081005257&di=e7d7b5ef140377b4dacbb6a292744bbe&imgtype=0&src=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F120502%2F128204-12050213051491.jpg";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_team_info, null);
        // Views and the adapter must exist before initData, because initData writes to them
        // directly and its callbacks do too.
        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        tv_place = (TextView) view.findViewById(R.id.tv_place);
        tv_team_name = (TextView) view.findViewById(R.id.tv_team_name);
        tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        tv_job = (TextView) view.findViewById(R.id.tv_job);
        more_member = (TextView) view.findViewById(R.id.more_member);
        menber_num_tv = (TextView) view.findViewById(R.id.menber_num_tv);
        order_num_tv = (TextView) view.findViewById(R.id.order_num_tv);
        discussion_tv = (TextView) view.findViewById(R.id.discussion_tv);
        culture_tv = (TextView) view.findViewById(R.id.culture_tv);
        star =  (Star) view.findViewById(R.id.star);

        grid_view = (IGridView) view.findViewById(R.id.grid_view);
        // stringTeamemberIDList is declared further down, but field initializers run at
        // construction, so it is already a non-null empty list here.
        doctorTeamInfoNameAdapter= new DoctorTeamInfoNameAdapter(getContext(), memberNameList , stringTeamemberIDList);
        grid_view.setAdapter(doctorTeamInfoNameAdapter);

        mViewPager = (ViewPager) view.findViewById(R.id.vp_viewpager);
        navi_dot = (LinearLayout)view.findViewById(R.id.navi_dot);
        iv_head = (RoundImageView)view.findViewById(R.id.iv_head);
        iv_team_head = (RadioImageView)view.findViewById(R.id.iv_team_head);
        // Opens the full member list. A teamid extra is added only when AppDataCache holds no team
        // id, and it carries TeamDetailActivity's id.
        more_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        DoctorMemberListActivity.class);
                intent.putExtra("state", "show");
                if(  TextUtils.isEmpty( AppDataCache.getInstance().getTeamId())){
                    intent.putExtra("teamid", TeamDetailActivity.teamid);
                }

                startActivity(intent);
            }
        });
    }

    /**
     * Member uids, kept index-aligned with memberNameList: the name at position i belongs to the
     * uid at position i.
     */
    public List<String> stringTeamemberIDList = new ArrayList<>();
    public List<DoctotMemberBean> memberList = new ArrayList<>();
    private void initData() {
        // The team image always comes from the fixed teamHead address with the ic_default_type
        // fallback. The team record's own fields never change it.
        ImageLoader.getInstance().displayImage(teamHead, iv_team_head, DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));

        try {

            // The preloaded team JSON lets the header show at once, before the network answers. An
            // empty string skips this and leaves the layout's default text.
            if(!TextUtils.isEmpty( TeamDetailActivity.team_info)){
                JSONObject teamjSONObject = new JSONObject(TeamDetailActivity.team_info);

                // Any absent key throws JSONException and stops here. The fields set before it
                // keep their new text and all later ones stay as they were.
                tv_place.setText(teamjSONObject.getString("area"));
                tv_team_name.setText(teamjSONObject.getString("teamName"));
                tv_hospital.setText(teamjSONObject.getString("hospital"));
                tv_department.setText(teamjSONObject.getString("department"));
                menber_num_tv.setText("团队人数："+teamjSONObject.getString("size"));
                order_num_tv.setText("服务订单："+teamjSONObject.getString("serviceTimes")+"次");
                discussion_tv.setText(teamjSONObject.getString("description"));
                culture_tv.setText(teamjSONObject.getString("culture"));
                // The score is read first as a string to test for emptiness, then as a double. A
                // numeric string such as "4.5" gives 4.5 for setStar, and a non-numeric one throws
                // and is caught below.
                if(!TextUtils.isEmpty( teamjSONObject.getString("score"))){
                    star.setStar(teamjSONObject.getDouble("score"));
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These requests run after the synchronous fill and may overwrite it. An empty expert id
        // skips the leader image.
        getDoctorInfo(TeamDetailActivity.expertid);
        // Same id choice as TeamExpertFragment: TeamDetailActivity's team id first, the cached id
        // as the fallback, and no request if both are empty.
        if(!TextUtils.isEmpty(TeamDetailActivity.teamid)){
            getTeamInfo(TeamDetailActivity.teamid);
        }else{
            getTeamInfo(AppDataCache.getInstance().getTeamId());
        }
        // Unlike getTeamInfo, the member request always uses TeamDetailActivity's id and does not
        // fall back to the cached id.
        getMemberData(TeamDetailActivity.teamid);
    }
    /**
     * Only loads the leader's head image from the user record's "imgUrl". A missing key leaves
     * iv_head unchanged.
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
                            ImageLoader.getInstance().displayImage(expertjSONObject.getString("imgUrl"), iv_head, DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, false, false, true);
        }
    }
    /**
     * Writes the raw "jobTitle" with no prefix into tv_job and the expert's image into iv_head. It
     * posts to Config.EXPERT_INFO.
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
                            // An empty title leaves tv_job as it was, but the image below is still
                            // loaded.
                            if(!TextUtils.isEmpty(expertjSONObject.getString("jobTitle"))){
                                tv_job.setText(expertjSONObject.getString("jobTitle"));
                            }
                            ImageLoader.getInstance().displayImage(expertjSONObject.getString("imgUrl"), iv_head, DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, false, false, true);
        }
    }

    /**
     * Unlike the other requests, this one sends the id even when it is empty. The names and ids
     * fill the grid's two lists in the same order.
     */
    private void getMemberData(String teamid) {
        AsyncHttpTask.post(Config.TEAM_MEMBER, HttpParamHelper.getInstance().getTeamMemberRequestParm(teamid), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                Log.v("tag", "teammember--data:" + data);
                if (!HttpErrorHelper.isRequestError(data, error)) {
                    try {
                        // For a "data" value of [{"name":"A","uid":"7"},{"name":"B","uid":"9"}],
                        // the names become [A, B] and the ids [7, 9].
                        JSONArray arr = new JSONObject(data).getJSONArray("data");
                        // Both lists are cleared together so a repeated response does not add
                        // duplicates. An empty array leaves them empty, and the refresh message is
                        // still sent.
                        memberNameList.clear();
                        stringTeamemberIDList.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            memberNameList.add(arr.getJSONObject(i).getString("name"));
                            // A JSONException partway through the loop leaves the entries added so
                            // far and sends no refresh message.
                            stringTeamemberIDList.add(arr.getJSONObject(i).getString("uid"));
                        }
                        // The refresh goes through the base class's UI message path instead of
                        // touching the adapter directly from the callback.
                        sendUiMessage(new Message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, false, false, true);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        doctorTeamInfoNameAdapter.notifyDataSetChanged();
    }
    /**
     * Highlights the dot at index and resets the rest. Dots are found by view id i, so the
     * children of navi_dot must have ids 0 to count-1.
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
     * Only onPageSelected acts: it passes the new position to updateNavDot, and the scroll
     * callbacks do nothing.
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
    /**
     * Refreshes the header from the server's team record. It uses the same keys and prefixes as
     * the preload in initData, so the fresh values overwrite the preloaded ones. An empty id sends
     * nothing.
     */
    private void getTeamInfo( String teamId){
        if (!TextUtils.isEmpty(teamId)) {
            AsyncHttpTask.post(Config.USER_GET_TEAM, HttpParamHelper.getInstance().getIdRequestParm(teamId), new HttpHandler<String>("", String.class) {
                @Override
                public void onFinish(String data, HttpError error) {
                    Log.v("tag", "team/get:" + data);
                    if (!HttpErrorHelper.isRequestError(data, error)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject teamjSONObject = json.getJSONObject("data");

                            tv_place.setText(teamjSONObject.getString("area"));
                            tv_team_name.setText(teamjSONObject.getString("teamName"));
                            tv_hospital.setText(teamjSONObject.getString("hospital"));
                            tv_department.setText(teamjSONObject.getString("department"));
                            menber_num_tv.setText("团队人数："+teamjSONObject.getString("size"));
                            order_num_tv.setText("服务订单："+teamjSONObject.getString("serviceTimes")+"次");
                            discussion_tv.setText(teamjSONObject.getString("description"));
                            culture_tv.setText(teamjSONObject.getString("culture"));
                            // As in initData, a numeric score string is converted by getDouble. A
                            // missing "score" key throws before setStar, after all the text fields
                            // have already been set.
                            if(!TextUtils.isEmpty( teamjSONObject.getString("score"))){
                                star.setStar(teamjSONObject.getDouble("score"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, false, false, true);
        }
    }

}
