/*
 * Life page of the habit screen: six rows, each opening a separate habit detail screen for the
 * same client. onCreateView inflates the layout and wires every row to this fragment's click
 * handler, which builds an intent for the matching activity and passes the client id under the
 * "id" extra. The id comes from the host's mClientId, so the cast requires the fragment to be
 * hosted by UserHabitActivity.
 */
package com.e706.tthjk.ui.activity.user.client.habit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.e706.tthjk.server.R;
import com.framework.base.BaseWorkerFragment;

public class UserHabitLifePageFragment extends BaseWorkerFragment implements View.OnClickListener {
    private RelativeLayout rl_smoke, rl_tea, rl_alcohol, rl_sleeping, rl_sport, rl_diet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied; the returned view
        // is attached by the fragment manager.
        View view = inflater.inflate(R.layout.fragment_user_habit_life, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rl_smoke = (RelativeLayout) view.findViewById(R.id.rl_smoke);
        rl_tea = (RelativeLayout) view.findViewById(R.id.rl_tea);
        rl_alcohol = (RelativeLayout) view.findViewById(R.id.rl_alcohol);
        rl_sleeping = (RelativeLayout) view.findViewById(R.id.rl_sleeping);
        rl_sport = (RelativeLayout) view.findViewById(R.id.rl_sport);
        rl_diet = (RelativeLayout) view.findViewById(R.id.rl_diet);

        rl_smoke.setOnClickListener(this);
        rl_tea.setOnClickListener(this);
        rl_alcohol.setOnClickListener(this);
        rl_sleeping.setOnClickListener(this);
        rl_sport.setOnClickListener(this);
        rl_diet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts a different detail activity with the same extra; the alcohol, diet and
        // sleeping screens read it back in their initData.
        Intent it;
        switch (v.getId()) {
            case R.id.rl_smoke:
                it = new Intent(getActivity(), UserHabitSmokeActivity.class);
                // The id is read at click time, after the host's initData has set it.
                it.putExtra("id",((UserHabitActivity) getActivity()).mClientId);
                startActivity(it);
                break;
            case R.id.rl_tea:
                it = new Intent(getActivity(), UserHabitTeaActivity.class);
                it.putExtra("id",((UserHabitActivity) getActivity()).mClientId);
                startActivity(it);
                break;
            case R.id.rl_alcohol:
                it = new Intent(getActivity(), UserHabitAlcoholActivity.class);
                it.putExtra("id",((UserHabitActivity) getActivity()).mClientId);
                startActivity(it);
                break;
            case R.id.rl_sleeping:
                it = new Intent(getActivity(), UserHabitSleepingActivity.class);
                it.putExtra("id",((UserHabitActivity) getActivity()).mClientId);
                startActivity(it);
                break;
            case R.id.rl_sport:
                it = new Intent(getActivity(), UserHabitSportActivity.class);
                it.putExtra("id",((UserHabitActivity) getActivity()).mClientId);
                startActivity(it);
                break;
            case R.id.rl_diet:
                it = new Intent(getActivity(), UserHabitDietActivity.class);
                it.putExtra("id",((UserHabitActivity) getActivity()).mClientId);
                startActivity(it);
                break;
        }
    }
}
