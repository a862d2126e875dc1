package com.welvivel.play;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Button;

import com.welvivel.guess.protocol.util.ServerSetting;
import com.welvivel.play.util.AppConfig;
import com.welvivel.stub.server.PlayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The shared base of the app's tests: a fresh server stand-in per test, with the app's server
 * addresses pointed at it, and helpers to sign in and to wait for the calls that run on threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayTestBase {

	protected PlayServer server;
	protected PlayApplication app;

	@Before
	public void startServer() throws Exception {
		server = PlayServer.start(0);
		System.setProperty(ServerSetting.PROPERTY, server.root());
		app = (PlayApplication) RuntimeEnvironment.getApplication();
		// AppConfig and FileProvider keep the folders they found first; each test has its own
		Field folders = AppConfig.class.getDeclaredField("instance");
		folders.setAccessible(true);
		folders.set(null, null);
		Field paths = FileProvider.class.getDeclaredField("sCache");
		paths.setAccessible(true);
		((Map<?, ?>) paths.get(null)).clear();
	}

	/**
	 * The setting stays on this machine after the test: a call that a screen of this test still
	 * makes in the background is refused on loopback instead of going to the address in the code.
	 */
	@After
	public void stopServer() throws Exception {
		// the test's queued loads end first, so none of them posts its answer into the next test
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(30, TimeUnit.SECONDS);
		server.stop();
	}

	/** Signs in through LoginActivity as a user does and returns the customer id it kept. */
	protected String signIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((Button) login.findViewById(R.id.btn_login)).performClick();
		waitFor(() -> login.isFinishing());
		return com.welvivel.play.util.PreferencesUtils.getStringPreference(app, "id", "");
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds. */
	protected void waitFor(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
