/*
 * Shows the resume review screen. On start it posts three requests: one for the review state, one
 * for the resume details and one for the experience entries. Their replies fill the status text
 * and five section containers. Edit links open editor screens with request codes 0 to 4, and a
 * RESULT_OK return reloads the resume (code 0) or the whole experience list (codes 1 to 4).
 * Experience rows are built by UserJianLiHelper with this activity as their click listener, so a
 * row click reaches viewClick, which confirms, deletes the entry and reloads the list. Every
 * request shows and dismisses the same inherited mLoadingDialog.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.UserExperEntity;
import com.e706.tthjk.data.entity.UserResumeEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.logic.business.HttpParseHelper;
import com.e706.tthjk.logic.business.UserExperComparator;
import com.e706.tthjk.logic.business.UserJianLiHelper;
import com.e706.tthjk.logic.listener.IViewClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.chat.activity.ChatActivity;
import com.e706.tthjk.ui.widget.custom.TipDialog;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 简历资料编辑
 *
 */
public class UseJianLiActivity extends BaseWorkerFragmentActivity implements IViewClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_back;
    private TextView tv_status;
    private TextView tv_client;
    private LinearLayout ll_jianli;
    private TextView tv_edit_info;
    private LinearLayout ll_education;
    private TextView tv_edit_education;
    private LinearLayout ll_practise;
    private TextView tv_edit_practise;
    private LinearLayout ll_work;
    private TextView tv_edit_work;
    private LinearLayout ll_award;
    private TextView tv_edit_award;
    private RelativeLayout rl_card;
    private RelativeLayout rl_cert;

    /**
     * Experience entries from the last successful getExper reply, kept sorted; created once in
     * initData and then cleared and refilled in place on every reload.
     */
    private List<UserExperEntity> mExperList;
    /**
     * Resume from the last successful getResume reply; it stays null until that reply arrives, and
     * tv_edit_info passes whatever it holds at click time to the editor.
     */
    private UserResumeEntity mUserResumeEntity;
    /**
     * Raw review code from the last getState reply; it starts empty, so no status text is set
     * before a reply is parsed.
     */
    private String mCheckState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_jianli);
        setStatusBarTint(this);
        // Views must be bound before initData, because the requests it starts write into tv_status
        // and the section containers when they finish.
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        tv_status = (TextView) findViewById(R.id.tv_status);

        tv_client = (TextView) findViewById(R.id.tv_client);
        tv_client.setOnClickListener(this);

        ll_jianli = (LinearLayout) findViewById(R.id.ll_jianli);
        tv_edit_info = (TextView) findViewById(R.id.tv_edit_info);
        tv_edit_info.setOnClickListener(this);

        ll_education = (LinearLayout) findViewById(R.id.ll_education);
        tv_edit_education = (TextView) findViewById(R.id.tv_edit_education);
        tv_edit_education.setOnClickListener(this);

        ll_practise = (LinearLayout) findViewById(R.id.ll_practise);
        tv_edit_practise = (TextView) findViewById(R.id.tv_edit_practise);
        tv_edit_practise.setOnClickListener(this);

        ll_work = (LinearLayout) findViewById(R.id.ll_work);
        tv_edit_work = (TextView) findViewById(R.id.tv_edit_work);
        tv_edit_work.setOnClickListener(this);

        ll_award = (LinearLayout) findViewById(R.id.ll_award);
        tv_edit_award = (TextView) findViewById(R.id.tv_edit_award);
        tv_edit_award.setOnClickListener(this);

        rl_card = (RelativeLayout) findViewById(R.id.rl_card);
        rl_cert = (RelativeLayout) findViewById(R.id.rl_cert);
        rl_card.setOnClickListener(this);
        rl_cert.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText("审核简历");
        // getExper clears and refills this list in place, so it must exist before the first reply
        // arrives.
        if (mExperList == null) {
            mExperList = new ArrayList<UserExperEntity>();
        }
        //状态
        getState();
        //简历
        getResume();
        //经验
        getExper();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_client:
                // Opens ChatActivity with chatType 1 and a fixed userId; no result is expected
                // back.
                Intent it = new Intent(this, ChatActivity.class);
                it.putExtra("chatType", 1);
                it.putExtra("userId", "tthjkkefu");
                startActivity(it);

                break;
            case R.id.btn_back:
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            case R.id.tv_edit_info:
                // Request code 0 is what onActivityResult maps to reloading the resume, so the
                // codes here and there must stay in step.
                Intent intent = new Intent(this, UserEditResumeActivity.class);
                intent.putExtra("resume", mUserResumeEntity);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_edit_education:
                // Codes 1 to 4 for the four experience editors all map to a full getExper reload.
                // For example, saving in UserEditWorkActivity (code 3) rebuilds the education,
                // practice, work and award rows together.
                Intent education = new Intent(this, UserEditEducationActivity.class);
                startActivityForResult(education, 1);
                break;
            case R.id.tv_edit_practise:
                Intent practise = new Intent(this, UserEditPractiseActivity.class);
                startActivityForResult(practise, 2);
                break;
            case R.id.tv_edit_work:
                Intent work = new Intent(this, UserEditWorkActivity.class);
                startActivityForResult(work, 3);
                break;
            case R.id.tv_edit_award:
                Intent award = new Intent(this, UserEditAwardActivity.class);
                startActivityForResult(award, 4);
                break;

            case R.id.rl_card:
                // The card and certificate screens open without a request code, and each refreshes
                // its own images after its own edits.
                startAnimationActivity(new Intent(this, UserCardActivity.class));
                break;
            case R.id.rl_cert:
                startAnimationActivity(new Intent(this, UserCertificateActivity.class));
                break;

        }

    }

    /**
     * Called by rows built in UserJianLiHelper.initExper, because this activity is passed there as
     * the listener; object must be that row's UserExperEntity or the cast below fails.
     */
    @Override
    public void viewClick(int id, final Object object) {
        TipDialog tip = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button triggers the delete; any other dialog button does
                // nothing here.
                if (v.getId() == R.id.dialog_btn_sure) {
                    deleteExper(((UserExperEntity) object).getId());
                }
            }
        });
        tip.setTitle("温馨提示");
        tip.setMessage("确定删除吗？");
        tip.show();
    }

    private void getState() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // Posts an empty parameter table; the reply's checkStatus field carries the review code.
        AsyncHttpTask.post(Config.GET_STATE, new Hashtable<String, Object>(1), new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                // All three startup requests share this one dialog, so the first reply to arrive
                // dismisses it.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                Log.v("tag", "resume/getCheckStatus:" + data);
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(UseJianLiActivity.this, data, error));
                } else {
                    //0未审核，1审核中，2审核通过，3审核不通过，4未创建

                    mCheckState = HttpParseHelper.getInstance().parserStringResponse(data, "checkStatus");
                    // A code outside 0 to 4 leaves tv_status unchanged. For example, a reply with
                    // checkStatus 3 shows the not-approved text asking the user to edit and
                    // resubmit.
                    if (mCheckState.equals("0")) {
                        tv_status.setText("未审核");
                    } else if (mCheckState.equals("1")) {
                        tv_status.setText("审核中");
                    } else if (mCheckState.equals("2")) {
                        tv_status.setText("审核通过");
                    } else if (mCheckState.equals("3")) {
                        tv_status.setText("审核不通过，请重新编辑并提交您的简历");
                    } else if (mCheckState.equals("4")) {
                        tv_status.setText("未创建");
                    }
                }
            }
        }, false, false, true);
    }


    private void getResume() {
        //简历
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.GET_RESUME, new Hashtable<String, Object>(1), new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                Log.v("tag", "resume/get:" + data);
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(UseJianLiActivity.this, data, error));
                } else {
                    // The parsed resume is kept for the edit screen, and the container is emptied
                    // first so that a reload after request code 0 replaces the rows instead of
                    // appending to them.
                    mUserResumeEntity = HttpParseHelper.getInstance().parserResponse(data, UserResumeEntity.class);
                    ll_jianli.removeAllViews();
                    UserJianLiHelper.getInstance().initResume(UseJianLiActivity.this, mUserResumeEntity, ll_jianli);
                }
            }
        }, false, false, true);

    }

    private void getExper() {
        //经验
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.GET_EXPER, new Hashtable<String, Object>(1), new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(UseJianLiActivity.this, data, error));
                } else {
                    // Clearing before addAll makes each reload replace the list, so a deleted
                    // entry drops out instead of lingering.
                    mExperList.clear();
                    mExperList.addAll(HttpParseHelper.getInstance().parserExperListResponse(data));

                    UserExperComparator comparator = new UserExperComparator();
                    // Sorted in place by UserExperComparator before rendering, so every section
                    // shows its rows in that comparator's order.
                    Collections.sort(mExperList, comparator);

                    // All four containers are emptied because initExper spreads the one list
                    // across them, and a reload would otherwise duplicate rows.
                    ll_education.removeAllViews();
                    ll_practise.removeAllViews();
                    ll_work.removeAllViews();
                    ll_award.removeAllViews();

                    UserJianLiHelper.getInstance().initExper(UseJianLiActivity.this, mExperList, ll_education, ll_practise, ll_work, ll_award, UseJianLiActivity.this);
                }
            }
        }, false, false, true);

    }

    private void deleteExper(String id) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // Sends only the entry id, wrapped by HttpParamHelper; on success the whole list is
        // fetched again instead of removing the row locally.
        AsyncHttpTask.post(Config.DELETE_EXPER, HttpParamHelper.getInstance().getIdRequestParm(id), new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (HttpErrorHelper.isRequestError(data, error)) {
                    showToast(HttpErrorHelper.getRequestErrorReason(UseJianLiActivity.this, data, error));
                } else {
                    showToast("删除成功");
                    getExper();
                }
            }
        }, false, false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An editor closed with any other result code triggers no reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                getResume();
            } else if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4) {
                getExper();
            }
        }
    }
}
