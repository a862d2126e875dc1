package com.welvivel.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvivel.play.fragment.RedFragment;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.TitleBarView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class LoginTest extends PlayTestBase {

	@Test
	public void signInRegistersTheCustomerAndOpensTheTabs() {
		int seeded = server.store().customers().size();
		String id = signIn();
		Map<String, Object> customer = server.store().customer(id);
		assertEquals(PreferencesUtils.getStringPreference(app, "openId", ""), customer.get("openId"));
		assertEquals(customer.get("nickName"), PreferencesUtils.getStringPreference(app, "nickname", ""));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// the server parameters reach the preferences once MainActivity runs
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> !"".equals(PreferencesUtils.getStringPreference(app, "10008", "")));
		assertTrue(PreferencesUtils.getStringPreference(app, "10008", "").startsWith(server.root()));
		// a user who has signed in goes straight on
		assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
		assertEquals(seeded + 1, server.store().customers().size());
	}

	@Test
	public void backOnTheRedHomeUndoesItsTabSwitchesAndThenLeaves() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TitleBarView bar = (TitleBarView) main.findViewById(R.id.title_bar);
		bar.getTitleRight().performClick();
		waitFor(() -> !bar.getTitleRight().isEnabled());
		main.onBackPressed();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.child_fragment) instanceof RedFragment);
		assertFalse(bar.getTitleLeft().isEnabled());
		assertTrue(bar.getTitleRight().isEnabled());
		main.onBackPressed();
		assertTrue(main.isFinishing());

		// a switch made on the red home is not undone while another main tab is shown
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TitleBarView) again.findViewById(R.id.title_bar)).getTitleRight().performClick();
		again.findViewById(R.id.tab_btn_2).performClick();
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}
}
