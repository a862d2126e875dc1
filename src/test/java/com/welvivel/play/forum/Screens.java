package com.welvivel.play.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivel.play.ForumFragment;
import com.welvivel.play.MainActivity;
import com.welvivel.play.MyForumActivity;
import com.welvivel.play.MySendForumActivity;
import com.welvivel.play.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers of the forum tests for reading and driving the screens. */
final class Screens {

	private Screens() {
	}

	/** The condition, checked after the main looper's clock has moved on (the lists load after a delay). */
	static Callable<Boolean> ticking(Callable<Boolean> condition) {
		return () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		};
	}

	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
		for (Fragment f : manager.getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** Shows page index of the first ViewPager in the view. */
	static void page(View root, int index) {
		find(root, ViewPager.class).setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the view id in each data row of the list, the header and footer left out. */
	static List<String> rows(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(text(adapter.getView(i, null, list), id));
		}
		return texts;
	}

	/** The view of data row i (after the list's header), laid out in the list. */
	static View row(ListView list, int i) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Clicks data row i of a list whose first position is its header. */
	static void click(ListView list, int i) {
		list.performItemClick(null, i + list.getHeaderViewsCount(), i);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Builds and starts the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper, its clock moving on, until the condition holds; fails after ten seconds. */
	static void await(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!ticking(condition).call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The posts that a row of MyForumActivity (opened from the forum tab's panel) lists. */
	static List<String> myForum(ForumFragment forum, int row) throws Exception {
		forum.getView().findViewById(R.id.rl_my_forum).performClick();
		MyForumActivity my = next(forum.getActivity(), MyForumActivity.class);
		my.findViewById(row).performClick();
		MySendForumActivity mine = next(my, MySendForumActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.refresh_view);
		await(() -> list.getAdapter().getCount() > 2);
		return rows(list, R.id.send_content);
	}

	/** Opens the main screen (the customer signed in) and its forum tab. */
	static ForumFragment openForum() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_btn_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment(main.getSupportFragmentManager(), ForumFragment.class);
	}

	/** The list of the tab (a fragment of the given class) that the fragment manager holds. */
	static ListView list(FragmentManager manager, Class<? extends Fragment> tab) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) fragment(manager, tab).getView().findViewById(R.id.refresh_view);
	}
}
