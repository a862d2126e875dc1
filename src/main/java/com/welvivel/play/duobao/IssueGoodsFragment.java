/*
 * Builds a swipeable tab pager of four child fragments that all receive the same Category, read
 * from the "info" argument. onCreateView inflates the layout and reads the category before
 * initData, so that initData can hand it to every child. It then gives the list and the tab labels
 * to TabSwipPager; if setFragmentList returns false, the host activity is finished.
 */
package com.welvivel.play.duobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvivel.play.R;
import com.welvivel.play.forum.util.TabSwipPager;

import java.util.ArrayList;

/**
 * 分类商品
 */
public class IssueGoodsFragment extends Fragment {

	Category category;

	private LinearLayout llTabSwipPager;
	private TabSwipPager tabSwipPager;
	private ArrayList<Fragment> fragmentsList;
	private String[] tags;

	private View mBaseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.fragment_duobao_category, null);
		// The arguments must hold a Serializable Category under "info". It has to be read here,
		// before initData, because initData passes it to each child fragment.
		category = (Category) getArguments().getSerializable("info");
		initData();

		llTabSwipPager = (LinearLayout) mBaseView
				.findViewById(R.id.llTabSwipPager);
		// The child fragment manager is used because the pages are nested inside this fragment
		// rather than added to the activity.
		tabSwipPager = new TabSwipPager(getActivity().getApplicationContext(),
				getChildFragmentManager(), llTabSwipPager);
		if (!tabSwipPager.setFragmentList(fragmentsList, tags)) {
			getActivity().finish();
		}
		return mBaseView;
	}


	private void initData() {
		ProgressFragment progressFragment = new ProgressFragment();
		progressFragment.setCategory(category);
		NewIssueFragment newIssue = new NewIssueFragment();
		newIssue.setCategory(category);
		HotIssueFragment hot = new HotIssueFragment();
		hot.setCategory(category);
		PriceIssueFragment price = new PriceIssueFragment();
		price.setCategory(category);

		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(progressFragment);
		fragmentsList.add(newIssue);
		fragmentsList.add(hot);
		fragmentsList.add(price);
		
		// Labels pair with fragmentsList by index, so both must keep the same order and the same
		// count of four.
		tags = new String[] { "进度", "最新", "开奖中", "已开奖" };
	}
}
