/*
 * Hosts the forum screen: a four-tab pager of post lists and a title toggle that swaps the pager
 * for a management panel of shortcut rows. onCreateView runs a fixed sequence: tint the status
 * bar, store view references in fields, build the tab list and hand it to TabSwipPager, then
 * attach click handlers that start other activities. The tab fragments are created once per
 * ForumFragment and kept in fragmentsList, so a recreated view reuses the same instances. A bottom
 * popup menu over a full-screen dimming window is also built here, with both windows kept in
 * fields.
 */
package com.welvivel.play;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivel.play.forum.fragment.CategoryForumFragment;
import com.welvivel.play.forum.fragment.FocusForumFragment;
import com.welvivel.play.forum.fragment.HotForumFragment;
import com.welvivel.play.forum.fragment.NewForumFragment;
import com.welvivel.play.forum.util.TabSwipPager;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;

public class ForumFragment extends Fragment{
	
	/**
	 * Created with this fragment and never replaced; initData puts these four instances into
	 * fragmentsList in tab order.
	 */
	NewForumFragment newForumFragment=new NewForumFragment();
    HotForumFragment hotForumFragment=new HotForumFragment();
    FocusForumFragment focusForumFragment=new FocusForumFragment();
    CategoryForumFragment categoryForumFragment=new CategoryForumFragment();
	
	/**
	 * 最新帖、最热贴、关注、版块 tab切换
	 */
	private TabSwipPager tabSwipPager;
	/**
	 * tab切换pager
	 */
	private LinearLayout llTabSwipPager;
	private TextView title_forum;

	/**
	 * 切换的fragment列表
	 */
	private ArrayList<Fragment> fragmentsList;
	/**
	 * 切换的fragment名称列表
	 */
	private String[] tags;
	
	private RelativeLayout rl_create_forum;
	private RelativeLayout rl_search_forum;
	private RelativeLayout rl_my_forum;
	private LinearLayout rl_forum_manage;
	
	private TextView title_right_forum;
	/**
	 * Root of the inflated layout; every lookup in findView goes through it, so it must be set
	 * before findView runs.
	 */
	private View mBaseView;
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mBaseView= inflater.inflate(R.layout.activity_forum, null);
		// Order matters: findView fills the fields that initView and setClick read, so running
		// either of them earlier would hit null fields.
		test();
		findView();
		initView();
		setClick();
		return mBaseView;
	}
	/**
	 * Turns on a translucent status bar on API 19 and later, then tints the status bar area
	 * through SystemBarTintManager on the host activity.
	 */
	public void test(){
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
	}
	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit with OR or AND-NOT, then writes the
	 * attributes back so the window applies them.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	public void findView() {
		rl_search_forum = (RelativeLayout) mBaseView.findViewById(R.id.rl_search_forum);
		rl_create_forum = (RelativeLayout) mBaseView.findViewById(R.id.rl_create_forum);
		rl_my_forum = (RelativeLayout) mBaseView.findViewById(R.id.rl_my_forum);
		title_right_forum = (TextView) mBaseView.findViewById(R.id.title_right_forum);
		llTabSwipPager = (LinearLayout) mBaseView.findViewById(R.id.llTabSwipPager);
		title_forum = (TextView) mBaseView.findViewById(R.id.title_forum);
		
		rl_forum_manage = (LinearLayout) mBaseView.findViewById(R.id.rl_forum_manage);
		// Start state: management panel hidden, tab pager shown; the title click handler swaps the
		// two.
		rl_forum_manage.setVisibility(View.GONE);
		llTabSwipPager.setVisibility(View.VISIBLE);
	}
	public void setClick() {
		// Each click flips the title between two fixed labels and swaps which of the panel and the
		// pager is visible, so exactly one of them shows at a time. The label is chosen from its
		// own current text, not from the visibility.
		title_forum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(title_forum.getText().toString().equals("发帖")){
					title_forum.setText("隐藏");
				}else{
					title_forum.setText("发帖");
				}
				if(rl_forum_manage.getVisibility()==View.GONE){
					rl_forum_manage.setVisibility(View.VISIBLE);
					llTabSwipPager.setVisibility(View.GONE);
				}else{
					rl_forum_manage.setVisibility(View.GONE);
		 		    llTabSwipPager.setVisibility(View.VISIBLE);
				}
			}
		});
		title_right_forum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(), SendRedForumFragment.class);
				startActivity(i);
			}
		});
		rl_search_forum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(), QueryKeywordForumActivity.class);
				startActivity(i);
			}
		});
		rl_create_forum.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CreateForumActivity.class);
				startActivity(i);
			}
		});
		
		rl_my_forum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), MyForumActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 初始化VIEW
	 */
	private void initView() {
		initData();
		// The child fragment manager nests the tab fragments under this fragment; llTabSwipPager
		// is the container the pager fills.
		tabSwipPager = new TabSwipPager(getActivity().getApplicationContext(), getChildFragmentManager(), llTabSwipPager);
		// A false return closes the whole host activity instead of showing an empty pager.
		if (!tabSwipPager.setFragmentList(fragmentsList, tags)){
			getActivity().finish();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Builds the list only on the first call; tags is set in the same branch, so names and
		// fragments stay paired by index, tab 0 being newForumFragment with the first name.
		if (fragmentsList == null) {
			fragmentsList = new ArrayList<>();
			fragmentsList.add(newForumFragment);
			fragmentsList.add(hotForumFragment);
			fragmentsList.add(focusForumFragment);
			fragmentsList.add(categoryForumFragment);
			tags = new String[] {
				"最新帖",
				"最热贴",
				"关注",
				"版块"
			};
		}

	}
	
	private PopupWindow mPopupWindow;
	private PopupWindow mPopupBackground;

	/**
	 * 隐藏弹出菜单
	 */
	private void hidePopupWindow() {
		// The null checks cover calls made before showPopupMenu has created the windows; the
		// dimming background is dismissed before the menu.
		if (mPopupBackground != null) {
			mPopupBackground.dismiss();
		}
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
	/**
	 * Shows the full-screen dimming window first and the menu above it, both at the bottom of v's
	 * window. Each PopupWindow is created on the first call only and re-shown on later calls.
	 */
	private void showPopupMenu(View v) {
		View bgView = View.inflate(PlayApplication.getContext(),R.layout.demo_popup_window_bg, null);
		// A tap anywhere on the dimmed background closes both windows.
		bgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopupWindow();
			}});

		if(mPopupBackground==null){
			mPopupBackground = new PopupWindow(bgView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		}
		mPopupBackground.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		
		View view = View.inflate(PlayApplication.getContext(), R.layout.demo_popup_menu, null);

		TextView tribe = (TextView) view.findViewById(R.id.create_tribe);
		tribe.setText("发贴子");
		// Both menu entries close the popups before starting their activity.
		tribe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopupWindow();
				Intent i=new Intent(getActivity(),CreateForumActivity.class);
				startActivity(i);
			}
		});
		TextView room = (TextView) view.findViewById(R.id.create_room);
		room.setText("发红包");
		room.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopupWindow();
				Intent i=new Intent(getActivity(),SendRedForumFragment.class);
				startActivity(i);
			}
		});

		TextView cancel = (TextView) view.findViewById(R.id.cancel_button);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopupWindow();
			}
		});

		if(mPopupWindow==null){
			// 产生popupWindow
			mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
}
