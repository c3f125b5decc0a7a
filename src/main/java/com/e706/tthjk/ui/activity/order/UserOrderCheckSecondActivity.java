/*
 * Shows a finished service evaluation read-only: it loads the stored comment text and three star
 * grades from the server and displays them with every input disabled. initView reads the order id
 * and flags from the launching Intent and picks a path. With "isAssit" false it fetches the
 * comment directly for the "serid" extra. With "isAssit" true, getServiceDoctor first asks the
 * assist list endpoint for the origin user's id and then fetches the comment for that id. Both
 * requests share the one loading dialog created in initView.
 */
package com.e706.tthjk.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.CommentEntity;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.custom.Star;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.ScreenUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务评价
 */
public class UserOrderCheckSecondActivity extends BaseWorkerFragmentActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private Star st_score;// 医生
    private Star star_service_place, star_platform;//服务场所 平台
    private EditText et_comment;//评价的文字

    private Button btn_comment;//提交评价

    /**
     * Order id from the "id" extra; getComment sends it with every lookup, alongside the rated
     * person's id.
     */
    private String id;//订单id
    private List<CommentEntity> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_check_second);
        setStatusBarTint(this);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        tv_title.setText("服务评价");

        st_score = (Star) findViewById(R.id.star);
        st_score.init(ScreenUtil.dip2px(16), true);

        star_service_place = (Star) findViewById(R.id.star_service_place);
        star_service_place.init(ScreenUtil.dip2px(16), true);

        star_platform = (Star) findViewById(R.id.star_platform);
        star_platform.init(ScreenUtil.dip2px(16), true);

        et_comment = (EditText) findViewById(R.id.et_comment);

        btn_comment = (Button) findViewById(R.id.btn_comment);
        btn_comment.setOnClickListener(this);

        // Must be created before either request path below, since getComment and getServiceDoctor
        // both call show() on it.
        mLoadingDialog = new LoadingDialog(this);

        id = getIntent().getStringExtra("id");
        mDataList = (List<CommentEntity>) getIntent().getSerializableExtra("data");

        // The page is view-only: the submit button is hidden and the text box and all three star
        // rows are disabled before any data arrives, so loaded values cannot be edited.
        btn_comment.setVisibility(View.GONE);
        et_comment.setEnabled(false);
        star_service_place.setEnable(false);
        star_platform.setEnable(false);
        st_score.setEnable(false);

        // Without the assist flag, nothing is requested unless both "state" and "serid" are
        // non-empty; otherwise every field stays blank.
        if (!getIntent().getBooleanExtra("isAssit", false)) {

            if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))
                    &&!TextUtils.isEmpty(getIntent().getStringExtra("serid"))) {
                getComment(getIntent().getStringExtra("serid"));
            }

        } else {
            getServiceDoctor();
        }
    }

    /**
     * Looks up the assist record for this order and passes data.origin.userid on to getComment;
     * with an empty "id" extra no request is sent and the page stays blank.
     */
    private void getServiceDoctor() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            String id = getIntent().getStringExtra("id");
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            AsyncHttpTask.post(Config.ASSIST_LIST,
                    HttpParamHelper.getInstance().getOrderAssitListRequestParm(id),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onFinish(String data, HttpError error) {
                            Log.v("tag", "assist/list:" + data);
                            // The dialog closes here and getComment shows it again, so the two
                            // requests appear as two loading phases; on a request error no message
                            // is shown.
                            mLoadingDialog.dismiss();
                            if (!HttpErrorHelper.isRequestError(data, error)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // Expects a response shaped {data:{origin:{userid:...}}}; any
                                    // missing level throws JSONException, which is only printed,
                                    // so no comment is loaded.
                                    JSONObject jsonDoctor = jsonObject.getJSONObject("data").getJSONObject("origin");
                                    getComment(jsonDoctor.getString("userid"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, false, false, true);
        }
    }


    /**
     * Fetches the evaluation list for serid and the order id field, then fills the text box and
     * star rows from the first entry only.
     */
    private void getComment(String serid) {
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.USER_MYFAVORITE_COMMENTLIST,
                HttpParamHelper.getInstance().getDrIdRequestParm(serid, id),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        mLoadingDialog.dismiss();
                        Log.v("tag", "serOrderEvaluateList:" + data);
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            showToast(HttpErrorHelper.getRequestErrorReason(
                                    UserOrderCheckSecondActivity.this, data, error));
                        } else {
                            try {
                                JSONObject json = new JSONObject(data);
                                // getJSONArray throws when "data" is missing or not an array,
                                // which lands in the catch below; an empty array leaves every
                                // field blank.
                                if (json.getJSONArray("data") != null && json.getJSONArray("data").length() > 0) {
                                    JSONObject jsonData = json.getJSONArray("data").getJSONObject(0);
                                    // getString throws if "content" is missing, which also skips
                                    // all three grade rows.
                                    et_comment.setText(jsonData.getString("content"));
                                    // grade fills the doctor stars, grade2 the service place and
                                    // grade3 the platform. An empty, null or missing grade leaves
                                    // that row unset.
                                    if (!jsonData.isNull("grade") && !TextUtils.isEmpty(jsonData.getString("grade"))) {
                                        st_score.setStar(Double.valueOf(jsonData.getString("grade")));
                                    }
                                    if (!jsonData.isNull("grade2") && !TextUtils.isEmpty(jsonData.getString("grade2"))) {
                                        star_service_place.setStar(Double.valueOf(jsonData.getString("grade2")));
                                    }
                                    if (!jsonData.isNull("grade3") && !TextUtils.isEmpty(jsonData.getString("grade3"))) {
                                        star_platform.setStar(Double.valueOf(jsonData.getString("grade3")));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, false, false, true);
    }

    /**
     * Only the back arrow is handled; it closes the page with the base class's exit animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
        }
    }
}
