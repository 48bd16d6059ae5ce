/*
 * Shows the user's current score and the points needed for the next level from a UserModel passed
 * in the arguments. Tapping the "view all" text opens AllLevelChartActivity.
 */
package com.evdabex.localreporterpune.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.AllLevelChartActivity;
import com.evdabex.localreporterpune.model.UserModel;

public class UserPointFragment extends Fragment implements View.OnClickListener {
	private TextView tvTotPoints,tvPointToNextLevel,tvViewAllPoints;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_user_point, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
		// The argument under this key must be a serialized UserModel; if it is missing, the method
		// calls below throw NullPointerException.
		UserModel userModel=(UserModel)getArguments().getSerializable("KEY_USER_ID");
		int needForNextLevel=userModel.getNeededForNextLevel();
		int totPoints=userModel.getCurrentScore();
		// The numbers are shown as plain integers with no formatting.
		tvPointToNextLevel.setText(String.valueOf(needForNextLevel));
		tvTotPoints.setText(String.valueOf(totPoints));
	}

	private void init(View view){
		tvTotPoints = (TextView) view.findViewById(R.id.tvTotPoints);
		tvPointToNextLevel=(TextView)view.findViewById(R.id.tvPointToNextLevel);
		tvViewAllPoints=(TextView)view.findViewById(R.id.tvViewAllPoints);
		tvViewAllPoints.setOnClickListener(this);
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tvViewAllPoints:
				Intent intent=new Intent(getActivity(),AllLevelChartActivity.class);
				startActivity(intent);
				break;
		}
	}
}
