/*
 * Robolectric tests of the main menu. Each button opens its screen, and the menu comes back when
 * that screen returns. Other tests cover a second tap while the menu hides, leaving during the
 * loading spinner, a result that reaches a recreated menu, the guest top-players dialog, the
 * rating prompt thresholds and the loaded ad configuration. startMenu and open do the waiting that
 * every test needs.
 */
package com.torsavex.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MenuTest extends QuizTestCase {

	MenuActivity startMenu(String name) throws Exception {
		MenuActivity menu = start(MenuActivity.class, new Intent().putExtra("name", name));
		// the buttons are set up after the loading spinner and all shown after 1.2 s more
		waitFor(() -> menu.statisticsL != null && menu.statisticsL.getVisibility() == View.VISIBLE);
		return menu;
	}

	Intent open(MenuActivity menu, View button) throws Exception {
		button.performClick();
		waitForStart(menu);
		// Takes the next started intent off the queue, so each call sees only the screen this tap
		// opened.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// coming back shows the menu again
		shadowOf(menu).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, menu.newgameI.getVisibility());
		assertEquals(View.VISIBLE, menu.iconI.getVisibility());
		return intent;
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		MenuActivity menu = startMenu("Ana");
		assertEquals("Hello, Ana!", menu.nameT.getText().toString());

		Intent newGame = open(menu, menu.newgameL);
		assertEquals(NewGameActivity.class.getName(), newGame.getComponent().getClassName());
		assertEquals("Ana", newGame.getStringExtra("name"));

		Intent challenge = open(menu, menu.challengeL);
		assertEquals(ChallengeActivity.class.getName(), challenge.getComponent().getClassName());
		assertEquals("Ana", challenge.getStringExtra("name"));

		Intent statistics = open(menu, menu.statisticsL);
		assertEquals(StatisticsActivity.class.getName(), statistics.getComponent().getClassName());
		assertEquals("Ana", statistics.getStringExtra("name"));

		Intent topPlayers = open(menu, menu.topplayersL);
		assertEquals(TopPlayersActivity.class.getName(), topPlayers.getComponent().getClassName());
		assertFalse(topPlayers.hasExtra("name"));
	}

	@Test
	public void aSecondTapWhileTheMenuHidesOpensNothingMore() throws Exception {
		MenuActivity menu = startMenu("Ana");
		// The first tap opens the new-game screen. The challenge tap that follows comes while the
		// menu is hiding, and it must start nothing even after both real time and looper time have
		// passed.
		menu.newgameL.performClick();
		waitForStart(menu);
		assertEquals(NewGameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.challengeL.performClick();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void leavingDuringTheSpinnerTakesItDownAndBuildsNothing() throws Exception {
		MenuActivity menu = start(MenuActivity.class, new Intent().putExtra("name", "Ana"));
		ProgressDialog spinner = menu.dialog;
		assertTrue(spinner.isShowing());
		// Destroying the menu while the spinner shows must dismiss the spinner. After the
		// spinner's time has passed, no greeting view may be built.
		controllers.get(0).pause().stop().destroy();
		assertFalse(spinner.isShowing());
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(menu.nameT);
	}

	@Test
	public void aResultBeforeTheRecreatedMenuIsBuiltShowsItAfterwards() throws Exception {
		MenuActivity menu = startMenu("Ana");
		menu.newgameL.performClick();
		waitForStart(menu);
		Intent newGame = shadowOf(menu).getNextStartedActivity();
		// The result reaches the recreated menu before its buttons exist, and the menu must still
		// be built and shown afterwards.
		MenuActivity recreated = (MenuActivity) controllers.get(0).recreate().get();
		shadowOf(recreated).receiveResult(newGame, Activity.RESULT_CANCELED, null);
		waitFor(() -> recreated.statisticsL != null && recreated.statisticsL.getVisibility() == View.VISIBLE);
		assertEquals("Hello, Ana!", recreated.nameT.getText().toString());
	}

	@Test
	public void guestGetsTheTopPlayersDialogInstead() throws Exception {
		MenuActivity menu = startMenu("Guest");
		menu.topplayersL.performClick();
		// A guest gets a dialog instead of the top players screen. No activity starts, and the
		// button is still visible after the menu's hide time.
		assertNotNull(shownDialog("Top players unavaiable"));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(View.VISIBLE, menu.topplayersL.getVisibility());
	}

	@Test
	public void ratePromptAtItsThresholdUntilNoThanksAndRateOpensTheStore() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		// Four days is past the three-day wait, so only the launch count decides. The stored 5
		// becomes 6 on the first start, which is below 7, and 7 on the second start, which shows
		// the prompt.
		long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
		prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", fourDaysAgo).commit();

		startMenu("Ana");
		assertNull(shownDialog("Rate Quiz"));
		startMenu("Ana");
		AlertDialog rate = (AlertDialog) shownDialog("Rate Quiz");
		assertNotNull(rate);
		// No thanks sets dontshowagain, so the next start shows nothing.
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rate.isShowing());
		startMenu("Ana");
		assertNull(shownDialog("Rate Quiz"));

		// Clearing the flag and storing 6 makes the next start the seventh launch again. Rate then
		// opens the store page for the app's package and sets the flag.
		prefs.edit().putBoolean("dontshowagain", false).putLong("launch_count", 6).commit();
		MenuActivity menu = startMenu("Ana");
		((AlertDialog) shownDialog("Rate Quiz")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.torsavex.quiz.game", store.getDataString());
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}

	@Test
	public void menuLoadsTheDecodedAdConfiguration() throws Exception {
		// Clearing the static list first makes the wait below see the list this menu loads, not
		// one left over from an earlier test.
		MenuActivity.konfiguracionePromenjive = null;
		startMenu("Ana");
		waitFor(() -> MenuActivity.konfiguracionePromenjive != null);
		assertEquals("Quiz", MenuActivity.konfiguracionePromenjive.get(0));
		assertEquals("http://ads.example/aplikacije/index.php?app=quiz&lang=en", MenuActivity.konfiguracionePromenjive.get(1));
		assertEquals("<b>More quizzes</b>", MenuActivity.konfiguracionePromenjive.get(2));
		assertEquals("Don't miss the \"Quiz of the day\"", MenuActivity.konfiguracionePromenjive.get(3));
	}
}
