/*
 * Creates or edits one abnormal inspection item analysis for the order given by the "id" extra.
 * When the "data" extra holds a FeedBackEntity, initData fills the fields from it and the save
 * button calls edit; otherwise it calls add. The concern-level radio group sets both
 * diseaseConcern and a suggested recheck interval in tv_day, and that displayed text is what gets
 * posted. Result and advice are edited in RebackEditActivity and routed back by position tag 1 or
 * 2; a successful save returns RESULT_OK, broadcasts an order update and closes the screen.
 */
package com.e706.tthjk.ui.activity.reback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.entity.FeedBackEntity;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.logic.business.HttpErrorHelper;
import com.e706.tthjk.logic.business.HttpParamHelper;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.dialog.LoadingDialog;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;

/**
 * 回访
 * 分析
 */
public class Reback3AnalyseActivity extends BaseWorkerFragmentActivity implements
        RadioGroup.OnCheckedChangeListener {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_item, et_result, et_advice;
    private TextView tv_day;
    private RadioGroup rg_guanzhu;
    private Button btn_bottom;
    /**
     * diseaseConcern starts at the low level, matching the "3个月" interval initView puts in tv_day,
     * so an untouched form posts a consistent pair.
     */
    private String mOrderId, diseaseConcern = "低";
    private FeedBackEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reback3_anaylse);
        setStatusBarTint(this);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        tv_title.setText("新建异常项目");

        et_item = (EditText) findViewById(R.id.et_item);
        et_result = (EditText) findViewById(R.id.et_result);

        et_advice = (EditText) findViewById(R.id.et_advice);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_day.setText("3个月");
        rg_guanzhu = (RadioGroup) findViewById(R.id.rg_guanzhu);
        btn_bottom = (Button) findViewById(R.id.btn_bottom);
        btn_bottom.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this);
        // Without a "state" extra the radio listener is attached and the item field stays directly
        // typeable; with one the save button is hidden, the item field is locked and concern
        // changes are not listened to. Result and advice open the editor in both modes.
        if (getIntent().getStringExtra("state") == null) {
            setFalseEdit(et_result, 1);
            setFalseEdit(et_advice, 2);
            tv_day.setOnClickListener(this);
            rg_guanzhu.setOnCheckedChangeListener(this);
        } else {
            btn_bottom.setVisibility(View.GONE);
            setEditFalse(et_item);
            setFalseEdit(et_result, 1);
            setFalseEdit(et_advice, 2);
        }
    }

    private void setEditFalse(EditText editText) {
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    private void setFalseEdit(final EditText editText, final int position) {
        setEditFalse(editText);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reback3AnalyseActivity.this, RebackEditActivity.class);
                intent.putExtra("position", position + "");
                intent.putExtra("content", editText.getText().toString());
                intent.putExtra("custId", getIntent().getStringExtra("custId"));
                if (!TextUtils.isEmpty(getIntent().getStringExtra("state")))
                    intent.putExtra("state", getIntent().getStringExtra("state"));
                startActivityForResult(intent, 1007);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only an OK result with non-empty content is applied; position "1" fills the result
            // field, "2" the advice field, and any other tag is ignored.
            if (requestCode == 1007 && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                if (data.getStringExtra("position").equals("1"))
                    et_result.setText(data.getStringExtra("content"));
                else if (data.getStringExtra("position").equals("2"))
                    et_advice.setText(data.getStringExtra("content"));
            }
        }
    }

    private void initData() {
        mOrderId = getIntent().getStringExtra("id");
        // Because initView runs first, in editable mode the check calls below can trigger
        // onCheckedChanged, which sets diseaseConcern and overwrites tv_day with the level's
        // default interval; tv_day is then reset to the stored proposed check time, so these lines
        // must stay in this order.
        if (getIntent().getSerializableExtra("data") != null) {
            entity = (FeedBackEntity) getIntent().getSerializableExtra("data");
            et_item.setText(entity.getInspectProject());
            et_result.setText(entity.getAbnormalResultAnalysis());
            // Any concern value other than 低 or 中 selects the high button.
            if (entity.getDiseaseConcern().equals("低"))
                rg_guanzhu.check(R.id.rb_low);
            else if (entity.getDiseaseConcern().equals("中"))
                rg_guanzhu.check(R.id.rb_middle);
            else
                rg_guanzhu.check(R.id.rb_high);
            tv_day.setText(entity.getProposedCheckTime());
            et_advice.setText(entity.getDoctorAdvice());
            tv_title.setText("编辑异常项目");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            case R.id.btn_bottom:
                // An entity passed in through the "data" extra means editing an existing item;
                // none means creating a new one.
                if (entity == null)
                    add();
                else
                    edit();
                break;
        }
    }

    /**
     * Checks item, result and advice in that order and stops at the first empty one; the interval
     * is taken as shown in tv_day and the level from diseaseConcern, and neither is validated.
     */
    private void add() {
        String item = et_item.getText().toString();
        if (StringUtil.isEmpty(item)) {
            showToast("请先输入异常项目");
            return;
        }
        String result = et_result.getText().toString();
        if (StringUtil.isEmpty(result)) {
            showToast("请先输入异常结果分析");
            return;
        }
        String advice = et_advice.getText().toString();
        if (StringUtil.isEmpty(advice)) {
            showToast("请先输入医生建议");
            return;
        }
        // mLoadingDialog is created in initView, so it is already set when this runs.
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.ADD_ANALYSIS, HttpParamHelper.getInstance().getAddAnalyseRequestParm(mOrderId,
                item, result, diseaseConcern, tv_day.getText().toString(), advice),
                new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                Log.v("tag", "inspectAnalysis/save:" + data);
                if (HttpErrorHelper.isRequestError(data, error))
                    showToast(HttpErrorHelper.getRequestErrorReason(Reback3AnalyseActivity.this,
                            data, error));
                else {
                    showToast("保存成功");
                    setResult(RESULT_OK, new Intent());
                    sendBroadcast(new Intent(BroadCastAction.ACTION_UPDATE_ORDER));
                    finishAnimationActivity();
                }
            }
        }, false, false, true);
    }

    /**
     * Same validation and success path as add, but posts to the edit endpoint with the same order
     * id and field values.
     */
    private void edit() {
        String item = et_item.getText().toString();
        if (StringUtil.isEmpty(item)) {
            showToast("请先输入异常项目");
            return;
        }
        String result = et_result.getText().toString();
        if (StringUtil.isEmpty(result)) {
            showToast("请先输入异常结果分析");
            return;
        }
        String advice = et_advice.getText().toString();
        if (StringUtil.isEmpty(advice)) {
            showToast("请先输入医生建议");
            return;
        }
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        AsyncHttpTask.post(Config.EDIT_ANALYSIS, HttpParamHelper.getInstance().getEditAnalyseRequestParm(mOrderId,
                item, result, diseaseConcern, tv_day.getText().toString(), advice),
                new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                Log.v("tag", "inspectAnalysis/edit:" + data);
                if (HttpErrorHelper.isRequestError(data, error))
                    showToast(HttpErrorHelper.getRequestErrorReason(Reback3AnalyseActivity.this,
                            data, error));
                else {
                    showToast("保存成功");
                    setResult(RESULT_OK, new Intent());
                    sendBroadcast(new Intent(BroadCastAction.ACTION_UPDATE_ORDER));
                    finishAnimationActivity();
                }
            }
        }, false, false, true);
    }

    /**
     * Maps each level to its interval: low gives 3 months, middle 1 month, and any other checked
     * id is treated as high with 15 days. Choosing a level replaces whatever interval tv_day held,
     * including one loaded from the entity.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.rb_low) {
            tv_day.setText("3个月");
            diseaseConcern = "低";
        } else if (i == R.id.rb_middle) {
            tv_day.setText("1个月");
            diseaseConcern = "中";
        } else {
            tv_day.setText("15天");
            diseaseConcern = "高";
        }
    }
}
