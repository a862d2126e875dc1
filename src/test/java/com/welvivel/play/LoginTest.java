package com.welvivel.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvivel.play.util.PreferencesUtils;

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
}
