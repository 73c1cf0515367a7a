/*
 * Opens the full-screen picture viewer for a user's home-page avatar when the view is tapped.
 */
package com.torvidor.laikanxing.listener;

import android.text.TextUtils;
import android.view.View;

import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.bean.UserHomeHttpResponseBean;

import java.util.ArrayList;
import java.util.List;

public class PersonHomeMyOnClickListener implements View.OnClickListener{
	private UserHomeHttpResponseBean tempBean = null;
	private PersonalHomeActivity mContext = null;
	
	public PersonHomeMyOnClickListener(PersonalHomeActivity activity, UserHomeHttpResponseBean tempBean){
		this.tempBean = tempBean;
		this.mContext = activity;
	}
	
	@Override
	public void onClick(View v) {
		List<String> pictureList = new ArrayList<String>();
		// When the bean has no head URL the tap is ignored; otherwise the one URL is wrapped in a
		// list because the viewer's intent takes a list of pictures.
		if(!TextUtils.isEmpty(tempBean.getHeadUrl())){
			pictureList.add(tempBean.getHeadUrl());
			mContext.startActivity(ShowOnlyBigPicPopupWindow.getIntent(mContext, pictureList, 0, false));
		}
	}

}
