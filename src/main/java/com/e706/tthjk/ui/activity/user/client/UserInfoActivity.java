/*
 * Shows a read-only profile of one user from a UserDetailEntity that the launching Intent passes
 * under the key "detail". onCreate sets the layout, then initView looks up every widget and wires
 * the back button, and only after that does initData fill the widgets in. Coded fields such as
 * sex, blood type, education, marital status and insurance type become Chinese labels through
 * chains of string comparisons. A code that matches no branch in a chain leaves that widget with
 * its layout text. Tapping back ends the screen through finishAnimationActivity.
 */
package com.e706.tthjk.ui.activity.user.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserDetailEntity;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.custom.RoundImageView;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Views register this activity itself as their click listener, and onClick tells them apart by
 * view id.
 */
public class UserInfoActivity extends BaseWorkerFragmentActivity {

	/** 顶部返回 */
	private ImageView iv_back;
	/** 顶部标题 */
	private TextView tv_title;
	/** 填表日期 */
	private TextView tv_date;
	/** 性别 */
	private ImageView iv_sex;
	/** 头像 */
	private RoundImageView iv_head;
	/** 姓名 */
	private TextView tv_name;
	/** 年龄 */
	private TextView tv_age;
	/** 文化水平 */
	private TextView tv_school;
	/** 婚姻情况 */
	private TextView tv_marrige;
	/** 民族 */
	private TextView tv_nation;
	/** 籍贯 */
	private TextView tv_birth_place;
	/** 身高 */
	private TextView tv_height;
	/** 体重 */
	private TextView tv_weight;
	/** 常住地址 */
	private TextView tv_adress;
	/** 医保类型 */
	private TextView tv_medicare;
	/** 手机号码 */
	private TextView tv_phone;
	/** 血型 */
	private TextView tv_blood;
	/** rh血型 */
	private TextView tv_rh_blood;
	/** 联系人电话*/
	private TextView tv_relative_phone;
	/** 数据源 */
	private UserDetailEntity mUserDetailEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view must be set before initView, because findViewById searches that view
		// hierarchy.
		setContentView(R.layout.activity_user_info);
		setStatusBarTint(this);
		// initView must run before initData, because initData writes to tv_title and the other
		// widget fields that initView assigns.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// In this class only the back button is registered, so it is the only view that reaches
		// onClick.
		iv_back.setOnClickListener(this);

		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_marrige = (TextView) findViewById(R.id.tv_marrige);
		tv_nation = (TextView) findViewById(R.id.tv_nation);
		tv_birth_place = (TextView) findViewById(R.id.tv_birth_place);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_medicare = (TextView) findViewById(R.id.tv_medicare);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_relative_phone = (TextView)findViewById(R.id.tv_relative_phone);
		tv_blood = (TextView)findViewById(R.id.tv_blood);
		tv_rh_blood = (TextView)findViewById(R.id.tv_rh_blood);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_title.setText("基本信息");
		// When the caller put no "detail" extra, this is null and the whole fill-in block below is
		// skipped, leaving every widget as the layout defines it.
		mUserDetailEntity = (UserDetailEntity) getIntent().getSerializableExtra("detail");
		if( null != mUserDetailEntity ){
			// Only the exact string "1" selects the male icon; every other non-matching value
			// falls through to the female icon.
			if( !StringUtil.isEmpty(mUserDetailEntity.getSex()) && mUserDetailEntity.getSex().equals("1") ){
				iv_sex.setImageResource(R.drawable.ic_male);
			}else{
				iv_sex.setImageResource(R.drawable.ic_female);
			}
			// Universal Image Loader loads the avatar from getImgUrl() into the round view, using
			// options that DisplayImageOptionsFactory builds around the ic_default_type drawable.
			ImageLoader.getInstance().displayImage(mUserDetailEntity.getImgUrl(), iv_head, DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_type));
			
			// The date, nation, birthplace, height and weight fields get a Chinese label prefix,
			// and height and weight also get a unit suffix. For example, a getSg() value of 170
			// displays as 身高：170cm.
			tv_date.setText("填表日期：" + mUserDetailEntity.getCreateDate());
			tv_name.setText(mUserDetailEntity.getTrueName());
			tv_age.setText(mUserDetailEntity.getAge() + "岁");
			tv_nation.setText("民族：" + mUserDetailEntity.getMz());
			tv_birth_place.setText("籍贯：" + mUserDetailEntity.getJg());
			tv_height.setText("身高：" + mUserDetailEntity.getSg() + "cm");
			tv_weight.setText("体重：" + mUserDetailEntity.getTz() + "kg");
			// The address and both phone numbers are shown exactly as stored, with no label.
			tv_adress.setText(mUserDetailEntity.getCzdz());
			tv_phone.setText(mUserDetailEntity.getPhone());
			tv_relative_phone.setText(mUserDetailEntity.getLxrdh());
			
			// Blood type codes "1" to "4" map to O, A, B and AB in that order. Any other code, for
			// example "5", matches no branch and tv_blood keeps its layout text.
			if( "1".equals(mUserDetailEntity.getXx()) ){
				tv_blood.setText("O型");
			}else if( "2".equals(mUserDetailEntity.getXx()) ){
				tv_blood.setText("A型");
			}else if( "3".equals(mUserDetailEntity.getXx()) ){
				tv_blood.setText("B型");
			}else if( "4".equals(mUserDetailEntity.getXx()) ){
				tv_blood.setText("AB型");
			}
			// Rh status has only two outcomes: "1" shows positive, and any other value, including
			// null, shows negative.
			if( "1".equals(mUserDetailEntity.getRhxx()) ){
				tv_rh_blood.setText("RH阳性");
			}else{
				tv_rh_blood.setText("RH阴性");
			}
			
			// Education codes run from "0" (primary school) to "6" (doctorate). A code outside
			// that range leaves tv_school unchanged.
			if( "0".equals(mUserDetailEntity.getWhsp()) ) {
				tv_school.setText("文化水平：" + "小学");
			} else if( "1".equals(mUserDetailEntity.getWhsp()) ) {
				tv_school.setText("文化水平：" + "初中");
			} else if( "2".equals(mUserDetailEntity.getWhsp()) ) {
				tv_school.setText("文化水平：" + "高中(中专)");
			} else if( "3".equals(mUserDetailEntity.getWhsp()) ) {
				tv_school.setText("文化水平：" + "大专");
			} else if( "4".equals(mUserDetailEntity.getWhsp()) ) {
				tv_school.setText("文化水平：" + "本科");
			} else if( "5".equals(mUserDetailEntity.getWhsp()) ) {
				tv_school.setText("文化水平：" + "硕士");
			} else if( "6".equals(mUserDetailEntity.getWhsp()) ) {
				tv_school.setText("文化水平：" + "博士");
			}
			// Marital codes are "0" unmarried, "1" married and "2" widowed. The order of the
			// checks does not matter because the codes are distinct.
			if( "1".equals(mUserDetailEntity.getHyzk()) ){
				tv_marrige.setText("婚姻情况：" + "已婚");
			}else if( "0".equals(mUserDetailEntity.getHyzk()) ){
				tv_marrige.setText("婚姻情况：" + "未婚");
			}else if( "2".equals(mUserDetailEntity.getHyzk()) ){
				tv_marrige.setText("婚姻情况：" + "丧偶");
			}
			// Insurance codes "1" to "4" select rural cooperative, urban employee, urban resident
			// or commercial insurance text. Unlike education and marriage, no label prefix is
			// added.
			if( "1".equals(mUserDetailEntity.getYblx()) ){
				tv_medicare.setText("新农合医疗保险");
			}else if( "2".equals(mUserDetailEntity.getYblx()) ){
				tv_medicare.setText("城镇职工(含离退休人员)医保保险");
			}else if( "3".equals(mUserDetailEntity.getYblx()) ){
				tv_medicare.setText("城镇居民医疗保险");
			}else if( "4".equals(mUserDetailEntity.getYblx()) ){
				tv_medicare.setText("商业医疗保险 ");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// 退出
			finishAnimationActivity();
			break;

		default:
			break;
		}
	}
}
