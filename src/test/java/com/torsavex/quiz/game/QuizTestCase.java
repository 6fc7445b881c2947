package com.torsavex.quiz.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import server.StandInServer;

/**
 * Runs the app under Robolectric with the stand-in server up. The screens' Timers wait real
 * time, so waitFor sleeps and idles the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestCase {

	List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
	HttpServer failingServer;

	@Before
	public void startHost() throws Exception {
		StandInServer.start();
		// the host's media info, without which MediaPlayer.create answers null
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void closeActivities() {
		for (ActivityController<?> controller : controllers) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (failingServer != null) {
			failingServer.stop(0);
		}
	}

	/** In place of the stand-in server: the connectivity check answers, every other request fails. */
	void onlyTheConnectivityCheckAnswers() throws IOException {
		StandInServer.stop();
		failingServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		failingServer.createContext("/", exchange -> {
			exchange.sendResponseHeaders(exchange.getRequestHeaders().getFirst("Host").startsWith("www.google.com") ? 200 : 500, -1);
			exchange.close();
		});
		failingServer.start();
	}

	<T extends Activity> T start(Class<T> activityClass, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
		controllers.add(controller);
		return controller.setup().get();
	}

	/** Starts the activity that the given activity started last, as the system would. */
	<T extends Activity> T follow(Activity from, Class<T> activityClass) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(activityClass.getName())) {
			fail("expected " + activityClass.getSimpleName() + " to be started, got " + intent);
		}
		return start(activityClass, intent);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 40000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static void waitForStart(Activity from) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
	}

	/** The shown alert dialog with this title or message, or null. */
	static Dialog shownDialog(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && shadowOf(dialog) instanceof ShadowAlertDialog) {
				ShadowAlertDialog alert = (ShadowAlertDialog) shadowOf(dialog);
				if (text.equals(String.valueOf(alert.getTitle())) || text.equals(String.valueOf(alert.getMessage()))) {
					return dialog;
				}
			}
		}
		return null;
	}
}
