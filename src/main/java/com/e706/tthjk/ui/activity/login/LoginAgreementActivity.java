/*
 * Shows the title and text of the service agreement passed in by the caller. Back closes the page.
 */
package com.e706.tthjk.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.AgreementEntity;
import com.e706.tthjk.server.R;
import com.framework.base.BaseFragmentActivity;

/**
 * 服务协议，显示传入的 AgreementEntity（extra "data"）
 */
public class LoginAgreementActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_agreement);
        setStatusBarTint(this);
        // The caller must put an AgreementEntity under "data"; the title and content below are
        // read straight from it.
        AgreementEntity data = (AgreementEntity) getIntent().getSerializableExtra("data");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(data.getTop_title());
        ((TextView) findViewById(R.id.tv_content)).setText(data.getContent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finishAnimationActivity();
        }
    }
}
