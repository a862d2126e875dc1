package com.welvivel.play.forum.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Fills the given LinearLayout with a row of tab titles over a ViewPager of fragments. Tapping a
 * title shows its page and swiping a page marks its title, in red with a red underline.
 */
public class TabSwipPager {

	private static final int SELECTED = 0xFFE8413B;

	private Context context;
	private FragmentManager fragmentManager;
	private LinearLayout parent;
	private TextView[] tabs;
	private View[] lines;
	private ViewPager viewPager;

	public TabSwipPager(Context context, FragmentManager fragmentManager, LinearLayout parent) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.parent = parent;
	}

	/**
	 * Builds the tabs and pages: tags[i] is the title of fragments.get(i). Returns false, building
	 * nothing, when either is missing or empty or their lengths differ.
	 */
	public boolean setFragmentList(final List<Fragment> fragments, String[] tags) {
		if (fragments == null || tags == null || fragments.isEmpty() || fragments.size() != tags.length) {
			return false;
		}
		float density = context.getResources().getDisplayMetrics().density;
		parent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabRow = new LinearLayout(context);
		tabRow.setBackgroundColor(Color.WHITE);
		tabs = new TextView[tags.length];
		lines = new View[tags.length];
		for (int i = 0; i < tags.length; i++) {
			final int index = i;
			LinearLayout tab = new LinearLayout(context);
			tab.setOrientation(LinearLayout.VERTICAL);
			tabs[i] = new TextView(context);
			tabs[i].setText(tags[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setPadding(0, Math.round(10 * density), 0, Math.round(10 * density));
			tab.addView(tabs[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			lines[i] = new View(context);
			lines[i].setBackgroundColor(SELECTED);
			tab.addView(lines[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					Math.round(2 * density)));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabRow.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		parent.addView(tabRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		parent.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		select(0);
		return true;
	}

	private void select(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? SELECTED : Color.DKGRAY);
			lines[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
