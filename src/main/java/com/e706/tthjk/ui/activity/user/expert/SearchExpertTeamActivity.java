/*
 * Shows the platform's expert teams in a list that reloads on search and sort taps. On start it
 * fetches the current user's profile to pick a city, then getTeamData loads that city's teams into
 * doctorTeamBeanList, the list the adapter draws. For each parsed team, getInfo and getDoctorInfo
 * send follow-up requests whose replies fill in that team's job title, expert info and image. All
 * requests here share one loading dialog, and the receiver registered in onCreate closes the
 * screen when ACTION_CLOSE_TEAM is broadcast.
 */
package com.e706.tthjk.ui.activity.user.expert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.bean.DoctorTeamBean;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.data.entity.UserDetailEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.adapter.user.DoctorTeamAdapter;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchExpertTeamActivity extends BaseWorkerFragmentActivity{
    String TAG="SearchExpertTeamActivity";
    private EditText query;
    private Button btn_search;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_score, tv_service_order;
    private ListView team_lv;
    private DoctorTeamAdapter doctorTeamAdapter;
    private UserDetailEntity mUserDetailEntity;
    /**
     * The adapter is given this list, so it is cleared and refilled in place rather than replaced,
     * and the adapter shows changes only after notifyDataSetChanged.
     */
    private List<DoctorTeamBean> doctorTeamBeanList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_expert_team);
        setStatusBarTint(this);
        // initView must run first: initData hands mLoadingDialog and btn_search, both set up
        // there, to the adapter, and getUserInfo shows the dialog.
        initView();
        initData();
        registerBroadcast();
    }
    /**
     * 初始化UI
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("平台专家团队");
        iv_back.setOnClickListener(this);
        query=(EditText) findViewById(R.id.query);
        btn_search= (Button) findViewById(R.id.btn_search);
        btn_search.setVisibility(View.VISIBLE);
        btn_search.setOnClickListener(this);
        tv_score= (TextView) findViewById(R.id.tv_score);
        tv_service_order= (TextView) findViewById(R.id.tv_service_order);
        team_lv= (ListView) findViewById(R.id.team_lv);
        tv_score.setOnClickListener(this);
        tv_service_order.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this);
    }
    private void initData(){
        doctorTeamAdapter = new DoctorTeamAdapter(SearchExpertTeamActivity.this, this.doctorTeamBeanList, mLoadingDialog, btn_search);
        team_lv.setAdapter(doctorTeamAdapter);
        getUserInfo();
    }

    private void getUserInfo(){
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        String userId = AppDataCache.getInstance().getUserId();
        // The profile is requested only to learn the city for the first team load; each branch
        // below ends in one getTeamData call with intoTeam true.
        AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance().getUserInfoRequestParm(userId), new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                Log.v("tag", "user/info:" + data);
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(SearchExpertTeamActivity.this, data, error));
                    // On failure the user sees the reason, and the list still loads with the fixed
                    // default city.
                    getTeamData("", "广州", "1",true);

                } else {
                    mUserDetailEntity = HttpParseHelper.getInstance().parserResponse(data, UserDetailEntity.class);
                    if(!TextUtils.isEmpty(mUserDetailEntity.getCity())){
                        // 直辖市取第一段作为城市，其他取第二段
                        String city[]=mUserDetailEntity.getCity().split("\\s+");
                        if(city==null){
                            getTeamData("", "广州","1",true);
                        }else if(city.length==1){
                            getTeamData("", city[0],"1",true);
                        }else if(city[0].contains("北京") || city[0].contains("天津")|| city[0].contains("上海")||city[0].contains("重庆")){
                            getTeamData("", city[0],"1",true);
                        }else{
                            getTeamData("", city[1],"1",true);
                        }
                    }else{
                        getTeamData("", "广州","1",true);
                    }
                }

            }


        }, false, false, true);
    }
    /**
     * Loads teams filtered by name, city and sort code and rebuilds doctorTeamBeanList from the
     * reply. intoTeam is true only for the first load from getUserInfo; it allows one retry with
     * the default city, and that retry passes false, so a second failure stops there.
     */
    private void getTeamData(String teamName,String city,String sort,final boolean intoTeam){
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.GET_DOCTOR_TEAM, HttpParamHelper.getInstance().getDorctorTeamListParm(teamName,city,sort), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                mLoadingDialog.dismiss();
                Log.v("tag", "team-data:" + data);
                if (HttpErrorHelper.isRequestError(data, error)) {
                    if(intoTeam){
                        getTeamData("", "广州","1",false);
                    }
                } else {
                    try {
                        // Cleared before parsing, so a reply whose "data" string is empty leaves
                        // an empty list on screen.
                        doctorTeamBeanList.clear();
                        JSONObject jSONObject=new JSONObject(data);
                        if(!TextUtils.isEmpty(jSONObject.getString("data"))){
                            JSONArray jSONArray=jSONObject.getJSONArray("data");
                            for(int i = 0; i < jSONArray.length(); i++){
                                DoctorTeamBean doctorTeamBean=new DoctorTeamBean();
                                doctorTeamBean.id=jSONArray.getJSONObject(i).getString("id");
                                doctorTeamBean.team_name=jSONArray.getJSONObject(i).getString("teamName");
                                doctorTeamBean.team_num=jSONArray.getJSONObject(i).getString("size");
                                doctorTeamBean.service_num=jSONArray.getJSONObject(i).getString("serviceTimes");
                                doctorTeamBean.hospital=jSONArray.getJSONObject(i).getString("hospital");
                                doctorTeamBean.department=jSONArray.getJSONObject(i).getString("department");
                                doctorTeamBean.job=jSONArray.getJSONObject(i).getString("expert");
                                // A team with an empty score keeps the bean's default star value,
                                // because getDouble would throw on an empty string.
                                if(!TextUtils.isEmpty(jSONArray.getJSONObject(i).getString("score"))){
                                    doctorTeamBean.star=jSONArray.getJSONObject(i).getDouble("score");
                                }
                                doctorTeamBean.team_info=jSONArray.getJSONObject(i).toString();
                                doctorTeamBeanList.add(doctorTeamBean);
                                // expert must be set before getDoctorInfo(i) reads it back from
                                // the list by index; job, filled above from the same key, is the
                                // id that getInfo sends.
                                doctorTeamBean.expert=jSONArray.getJSONObject(i).getString("expert");
                                // Two more requests go out per team. Their replies arrive later
                                // and fill the bean they were sent for, even if a newer load has
                                // replaced the list by then.
                                getInfo(i);
                                getDoctorInfo(i);
                            }
                        }
                        // Runs once after the loop, so the rows show their basic fields at once;
                        // titles and images arrive later from the per-team requests.
                        doctorTeamAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 缺字段时列表已清空：显示已读出的行并提示
                        doctorTeamAdapter.notifyDataSetChanged();
                        showToast("获取团队数据失败");
                    }
                }
            }
        }, false, false, true);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Refreshes the list for each UI message; getInfo sends one after writing a team's job
        // title and expert info.
        doctorTeamAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the team's expert with the same user-info request used for the current user and
     * copies a non-empty imgUrl into team_img. No UI message is sent here, so the picture appears
     * at the list's next refresh, such as the one a getInfo reply triggers.
     */
    private void getDoctorInfo(final int position){
        final DoctorTeamBean bean = doctorTeamBeanList.get(position);
        if(!TextUtils.isEmpty(doctorTeamBeanList.get(position).expert)){
            AsyncHttpTask.post(Config.USER_INFO, HttpParamHelper.getInstance().getUserInfoRequestParm(doctorTeamBeanList.get(position).expert), new HttpHandler<String>("", String.class) {
                @Override
                public void onFinish(String data, HttpError error) {
                    if (!HttpErrorHelper.isRequestError(data, error)) {
                        try {
                            JSONObject jSONObject=new JSONObject(data);
                            JSONObject expertjSONObject=jSONObject.getJSONObject("data");
                            if(!TextUtils.isEmpty(expertjSONObject.getString("imgUrl"))){
                               bean.team_img=expertjSONObject.getString("imgUrl");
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
     * Sends the id held in job, copied from "expert" while parsing, to the expert-info endpoint
     * and replaces job with the reply's jobTitle, or with an empty string when "data" is null.
     * Each call shows the shared loading dialog and each reply dismisses it.
     */
    private void getInfo(final int position){
        final DoctorTeamBean bean = doctorTeamBeanList.get(position);
        if(!TextUtils.isEmpty(doctorTeamBeanList.get(position).job)){
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            String url=Config.EXPERT_INFO;
            AsyncHttpTask.post(url, HttpParamHelper.getInstance().getUserIdRequestParm(doctorTeamBeanList.get(position).job), new HttpHandler<String>("", String.class) {
                @Override
                public void onFinish(String data, HttpError error) {
                    mLoadingDialog.dismiss();
                    Log.v("tag", "expert--data:" + data);
                    if (!HttpErrorHelper.isRequestError(data, error)) {
                        try {
                            JSONObject jSONObject = new JSONObject(data);
                            // getString returns the text "null" for a JSON null; testing it first
                            // avoids getJSONObject throwing, and in that case expert_info stores
                            // the text "null".
                            if(!jSONObject.getString("data").equals("null")){
                                JSONObject expertjSONObject = jSONObject.getJSONObject("data");
                                if(expertjSONObject!=null){
                                    bean.job=expertjSONObject.getString("jobTitle");
                                }else{
                                    bean.job="";
                                }
                                bean.expert_info=expertjSONObject.toString();
                            }else{
                                bean.job="";
                                bean.expert_info=jSONObject.getString("data");
                            }
                            sendUiMessage(new Message());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, false, false, true);
        }

    }
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.btn_search:
               // Searching sends the typed keyword with an empty city and intoTeam false, so a
               // failed search is not retried; an empty box only shows a hint.
               if(!TextUtils.isEmpty(query.getText().toString())){
                   getTeamData(query.getText().toString(), "","1",false);
               }else{
                   showToast("请输入关键字进行搜索");
               }
               break;
           // Both sort tabs reload all teams with empty name and city; tv_score sends sort code 1
           // and tv_service_order sends 2.
           case R.id.tv_score:
               getTeamData("", "","1",false);
               break;
           case R.id.tv_service_order:
               getTeamData("", "","2",false);
               break;
           case R.id.iv_back:
               finishAnimationActivity();
               break;
       }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(mReceiver);
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter(BroadCastAction.ACTION_CLOSE_TEAM);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Closes this screen when ACTION_CLOSE_TEAM arrives; TeamDetailActivity sends it after a
     * successful join, so the search list closes together with the detail screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(BroadCastAction.ACTION_CLOSE_TEAM)) {
                finishAnimationActivity();
            }
        }

    };
}
