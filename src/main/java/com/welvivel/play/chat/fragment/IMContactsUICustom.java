/*
 * Replaces the contacts screen title with the shared title layout, labelled for contacts, whose
 * right-hand action opens SearchFriendActivity from the context passed into getCustomTitle.
 */
package com.welvivel.play.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMContactsUI;
import com.welvivel.play.R;
import com.welvivel.play.SearchFriendActivity;

public class IMContactsUICustom extends IMContactsUI {

	public IMContactsUICustom(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public View getCustomTitle(Fragment fragment, final Context context,
			LayoutInflater inflater) {
		// Inflating against a throwaway RelativeLayout with attachToRoot false resolves the root's
		// layout attributes as RelativeLayout params without attaching the view. The cast relies
		// on the layout's root being a RelativeLayout.
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.im_common_title, new RelativeLayout(context), false);
		TextView title_middle = (TextView) view.findViewById(R.id.title_middle);
		title_middle.setText("联系人");
		TextView title_right = (TextView) view.findViewById(R.id.title_right);
		title_right.setText("添加联系人");
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The context is final so the listener can use it, and the intent carries no
				// extras.
				Intent i = new Intent(context, SearchFriendActivity.class);
				context.startActivity(i);
			}
		});
		return view;
	}
}
