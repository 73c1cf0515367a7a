/*
 * Hosts the app's five main tabs as a radio group, where each button maps to one fragment class
 * that the FragmentGroupActivity base shows in a single frame layout through
 * switchPrimaryFragment. Checking a button switches the fragment, except for the Mine tab while
 * the user is logged out, where a click opens the login screen instead. Three things decide which
 * button onRestart re-checks when the user comes back: the last non-Mine button clicked, a pending
 * tab set by a local broadcast, and the login flag.
 */
package com.dorderex.lookstars.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.fragment.FragmentDiscover;
import com.dorderex.lookstars.fragment.FragmentHome;
import com.dorderex.lookstars.fragment.FragmentLive;
import com.dorderex.lookstars.fragment.FragmentMine;
import com.dorderex.lookstars.fragment.FragmentShop;
import com.dorderex.lookstars.util.Constants;
import com.dorderex.lookstars.widget.DialogWithTwoButton;

public class HomeActivity extends FragmentGroupActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private RadioGroup mRadioGroup;
	private View mMineRButton, mHotRButton, mStarRButton, mLiveRButtom,mShopRButton;
	
	public final static String ACTIVITY_TAB_MINE = "activity_tab_mine";
	public final static String ACTIVITY_TAB_HOME = "activity_tab_home";
	/**
	 * Tracks the checked button. The broadcast receiver sets it for a requested tab, and
	 * initPrimaryFragment switches to Mine a second time when it holds the Mine id.
	 */
	private int mCurrentSelectedRadioId = R.id.main_hotRButton;
	private String mSkipFromFlag = Constants.EMPTY_STR;
	/**
	 * Remembered so that coming back without logging in re-checks this tab in onRestart instead of
	 * leaving Mine checked.
	 */
	private int radioButtonCheckBeforeClickMineRButton = R.id.main_hotRButton;
	private boolean isCheckedChanged = false;

	// login
	public final static String ACTION_FROM_FRAGMENTMINE = "action_from_fragmentmine";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radioGroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		mHotRButton = (RadioButton) findViewById(R.id.main_hotRButton);
		mStarRButton = (RadioButton) findViewById(R.id.main_starRButton);
		mLiveRButtom = (RadioButton) findViewById(R.id.main_liveRButton);
		mShopRButton = (RadioButton) findViewById(R.id.main_shopRButton);
		mMineRButton = (RadioButton) findViewById(R.id.main_mineRButton);
		
		mHotRButton.setOnClickListener(this);
		mStarRButton.setOnClickListener(this);
		mLiveRButtom.setOnClickListener(this);
		mShopRButton.setOnClickListener(this);
		mMineRButton.setOnClickListener(this);
		
		registerLoginBroadcastManger();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// A Mine click while logged out opens login and returns before the remembered tab is
		// touched. Any other button's id is recorded as the tab to fall back to.
		if (vid == R.id.main_mineRButton) {
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity
						.getIntent(HomeActivity.this, ACTION_FROM_FRAGMENTMINE));
				return;
			}
		}else 
			radioButtonCheckBeforeClickMineRButton = vid;
		if (isCheckedChanged) {
			isCheckedChanged = false;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int groupId = group.getId();
		switch (groupId) {
		case R.id.main_radioGroup:
			mCurrentSelectedRadioId = checkedId;
			isCheckedChanged = true;

			// The Mine id is still stored above, but no fragment switch happens until the user is
			// logged in.
			if (R.id.main_mineRButton == checkedId) {
				if (!MyApplication.isLogin) {
					return;
				}
			}

			switchPrimaryFragment(checkedId);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initPrimaryFragment() {
		// Shows the fragment for whichever button the layout starts checked, then shows Mine as
		// well if mCurrentSelectedRadioId already points there.
		switchPrimaryFragment(mRadioGroup.getCheckedRadioButtonId());
		if (mCurrentSelectedRadioId == R.id.main_mineRButton) {
			switchPrimaryFragment(mCurrentSelectedRadioId);
		}

	}

	@Override
	protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
		Class c = null;
		switch (fragmentId) {
		case R.id.main_hotRButton:
			c = FragmentHome.class;
			break;
		case R.id.main_starRButton:
			c = FragmentDiscover.class;
			break;
		case R.id.main_liveRButton:
			c = FragmentLive.class;
			break;
		case R.id.main_shopRButton:
			c = FragmentShop.class;
			break;
		case R.id.main_mineRButton:
			c = FragmentMine.class;
			break;
		default:
			// Any id outside the five tab buttons is rejected instead of being mapped to a
			// fragment.
			throw new IllegalArgumentException();
		}

		return c;
	}

	@Override
	protected Bundle getPrimaryFragmentArguments(int fragmentId) {
		return null;
	}

	@Override
	protected int getPrimaryFragmentStubId(int fragmentId) {
		// Every tab uses the same container, so a switch replaces whatever is shown there.
		return R.id.main_frameLayout;
	}

	public static final String ACTION_HOME_CHANGETAB = "changetab";

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A Mine request is only stored here and applied later in onRestart. A Home request
			// switches the fragment at once, and onRestart then re-checks its button.
			if (intent.getAction().equals(ACTION_ACTIVITY_HOME_CHANGETAB)) {
				String taskTab = intent
						.getStringExtra(ACTION_HOME_CHANGETAB);
				if (taskTab.equals(ACTIVITY_TAB_MINE)) {
					mSkipFromFlag = ACTIVITY_TAB_MINE;
					mCurrentSelectedRadioId = R.id.main_mineRButton;
				} else if (taskTab.equals(ACTIVITY_TAB_HOME)) {
					mSkipFromFlag = ACTIVITY_TAB_HOME;
					mCurrentSelectedRadioId = R.id.main_hotRButton;
					switchPrimaryFragment(R.id.main_hotRButton);
				}
			}
		}
	};
	public final static String ACTION_ACTIVITY_HOME_CHANGETAB = "action_activity_home_changetab";

	@Override
	protected void onRestart() {
		super.onRestart();

		// The stored tab is cleared before checking so it applies only once. Checking a button
		// that was not already checked also fires onCheckedChanged.
		if (mSkipFromFlag.equals(ACTIVITY_TAB_MINE)) {
			mSkipFromFlag = Constants.EMPTY_STR;
			mRadioGroup.check(R.id.main_mineRButton);
			switchPrimaryFragment(R.id.main_mineRButton);
		}else  if (mSkipFromFlag.equals(ACTIVITY_TAB_HOME)) {
			mSkipFromFlag = Constants.EMPTY_STR;
			mRadioGroup.check(R.id.main_hotRButton);
		}else if (!MyApplication.isLogin
				&& radioButtonCheckBeforeClickMineRButton != 0) {
			mRadioGroup.check(radioButtonCheckBeforeClickMineRButton);
		}
	}

	@Override
	public void onBackPressed() {
		new DialogWithTwoButton(this,"您确认退出吗?") {
			@Override
			public void clickYes() {
				// Confirming ends the whole process, not just this activity.
				System.exit(0);
			}
		}.show();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate through registerLoginBroadcastManger.
		LocalBroadcastManager.getInstance(HomeActivity.this)
				.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void registerLoginBroadcastManger() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_ACTIVITY_HOME_CHANGETAB);
		LocalBroadcastManager.getInstance(HomeActivity.this)
				.registerReceiver(mReceiver, filter);
	}

}
