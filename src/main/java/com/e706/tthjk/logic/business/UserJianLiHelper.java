/*
 * Builds the resume screen by inflating one layout per record and appending it to LinearLayouts
 * the caller supplies. initResume adds one personal-details block. initExper walks a list of
 * experience entries and routes each by its numeric type to one of four builders. Each builder
 * fills its text fields and wires a delete icon to a shared IViewClickListener. Every builder
 * reads the static OrderIngFragment.hasOrder flag while building to decide whether delete icons
 * show. Rows are only ever appended, so callers must clear the containers before rendering again
 * or duplicate rows appear.
 */
package com.e706.tthjk.logic.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e706.tthjk.data.entity.UserExperEntity;
import com.e706.tthjk.data.entity.UserResumeEntity;
import com.e706.tthjk.logic.listener.IViewClickListener;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.order.OrderIngFragment;

import java.util.List;

public class UserJianLiHelper {

	/**
	 * Created lazily on first request; the class has no other fields, so every caller shares only
	 * this one reference.
	 */
	private static UserJianLiHelper sInstance;

	/**
	 * Synchronized so two threads calling at once cannot both see null and create two instances.
	 */
	public static synchronized UserJianLiHelper getInstance() {
		if (sInstance == null) {
			sInstance = new UserJianLiHelper();
		}
		return sInstance;
	}

	public void initResume(Context context, UserResumeEntity resumeEntity,
			LinearLayout ll) {
		// A null entity adds nothing and leaves the container unchanged.
		if (resumeEntity != null) {
			// No parent is passed, so the view stays detached until addView at the end appends it
			// after any existing children.
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_user_jianli, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_sex = (TextView) view.findViewById(R.id.tv_sex);
			TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
			TextView tv_card = (TextView) view.findViewById(R.id.tv_card);
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			TextView tv_language = (TextView) view
					.findViewById(R.id.tv_language);
			tv_name.setText(resumeEntity.getName());
			// Only a sex value of exactly 1 selects the first label; 0, 2 or any other value shows
			// the second.
			tv_sex.setText(resumeEntity.getSex() == 1 ? "男" : "女");
			tv_city.setText(resumeEntity.getCity());
			tv_card.setText(resumeEntity.getIdNo());
			tv_phone.setText(resumeEntity.getPhone());
			tv_language.setText(resumeEntity.getLanguageCompetence());
			ll.addView(view);
		}
	}

	public void initExper(Context context, List<UserExperEntity> experEntities,
			LinearLayout ll_education, LinearLayout ll_practise,
			LinearLayout ll_work, LinearLayout ll_award,
			IViewClickListener listener) {
		// A null or empty list returns without touching any container.
		if (experEntities != null && experEntities.size() != 0) {
			for (int i = 0; i < experEntities.size(); i++) {
				// Type codes 1 to 4 select the education, practice, work and award builders. For
				// example, a list typed [3, 1, 3] adds two work rows and one education row, and
				// each container keeps list order. Any other type is skipped silently.
				switch (experEntities.get(i).getType()) {
				case 1:
					initEducation(context, experEntities.get(i), ll_education,
							listener);
					break;
				case 2:
					initPractise(context, experEntities.get(i), ll_practise,
							listener);
					break;
				case 3:
					initWork(context, experEntities.get(i), ll_work, listener);
					break;
				case 4:
					initAward(context, experEntities.get(i), ll_award, listener);
					break;

				default:
					break;
				}
			}
		}
	}

	public void initEducation(Context context,
			final UserExperEntity experEntity, LinearLayout ll,
			final IViewClickListener listener) {
		if (experEntity != null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_user_jianli_education, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_school = (TextView) view.findViewById(R.id.tv_school);
			TextView tv_major = (TextView) view.findViewById(R.id.tv_major);
			TextView tv_skill = (TextView) view.findViewById(R.id.tv_skill);
			ImageView iv_delete = (ImageView) view
					.findViewById(R.id.iv_delete);
			tv_time.setText(experEntity.getEduTime());
			tv_school.setText(experEntity.getCollege());
			tv_major.setText(experEntity.getMajor());
			tv_skill.setText(experEntity.getEduSkill());
			// v is the delete icon here, so the listener receives that icon's view id together
			// with this entry. That lets one listener handle every row and know which record was
			// tapped.
			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.viewClick(v.getId(), experEntity);
					}	
				}
			});
			// The flag is read once, while the row is built; changing it later does not hide or
			// show icons on rows already added.
			if(OrderIngFragment.hasOrder){
				iv_delete.setVisibility(View.GONE);
			}
			ll.addView(view);
		}
	}

	public void initPractise(Context context, final UserExperEntity experEntity,
			LinearLayout ll, final IViewClickListener listener) {
		if (experEntity != null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_user_jianli_practise, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_company = (TextView) view
					.findViewById(R.id.tv_company);
			TextView tv_room = (TextView) view.findViewById(R.id.tv_room);
			TextView tv_skill = (TextView) view.findViewById(R.id.tv_skill);
			ImageView iv_delete = (ImageView) view
					.findViewById(R.id.iv_delete);
			tv_time.setText(experEntity.getIntTime());
			tv_company.setText(experEntity.getIntUnit());
			tv_room.setText(experEntity.getIntDeptm());
			tv_skill.setText(experEntity.getIntSkill());
			// Same click contract as the education row: the icon's id plus this entry.
			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.viewClick(v.getId(), experEntity);
					}
				}
			});
			if(OrderIngFragment.hasOrder){
				iv_delete.setVisibility(View.GONE);
			}
			ll.addView(view);
		}
	}

	public void initWork(Context context, final UserExperEntity experEntity,
			LinearLayout ll, final IViewClickListener listener) {
		if (experEntity != null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_user_jianli_work, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_company = (TextView) view
					.findViewById(R.id.tv_company);
			TextView tv_room = (TextView) view.findViewById(R.id.tv_room);
			TextView tv_job = (TextView) view.findViewById(R.id.tv_job);
			TextView tv_skill = (TextView) view.findViewById(R.id.tv_skill);
			ImageView iv_delete = (ImageView) view
					.findViewById(R.id.iv_delete);
			tv_time.setText(experEntity.getWorkTime());
			tv_company.setText(experEntity.getWorkUnit());
			tv_room.setText(experEntity.getWorkDeptm());
			tv_job.setText(experEntity.getWorkLev());
			tv_skill.setText(experEntity.getWorkSkill());
			// Same click contract as the education row: the icon's id plus this entry.
			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.viewClick(v.getId(), experEntity);
					}
				}
			});
			if(OrderIngFragment.hasOrder){
				iv_delete.setVisibility(View.GONE);
			}
			ll.addView(view);
		}
	}

	public void initAward(Context context, final UserExperEntity experEntity,
			LinearLayout ll, final IViewClickListener listener) {
		if (experEntity != null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_user_jianli_award, null);
			TextView tv_award_time = (TextView) view
					.findViewById(R.id.tv_award_time);
			TextView tv_award = (TextView) view.findViewById(R.id.tv_award);
			ImageView iv_delete = (ImageView) view
					.findViewById(R.id.iv_delete);
			tv_award_time.setText(experEntity.getAwardTime());
			tv_award.setText(experEntity.getAwardInfo());
			// Same click contract as the education row: the icon's id plus this entry.
			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.viewClick(v.getId(), experEntity);
					}
				}
			});
			if(OrderIngFragment.hasOrder){
				iv_delete.setVisibility(View.GONE);
			}
			ll.addView(view);
		}
	}
}
