/*
 * Checks the launch path: it resolves the package's launcher activity, waits for the login
 * controls to show, taps play as guest and follows the started intent to the menu, whose greeting
 * must address a guest.
 */
package com.torsavex.quiz.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends QuizTestCase {

	@Test
	public void launcherOpensLoginScreenAndGuestReachesMenu() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torsavex.quiz.game");
		// asSubclass throws a ClassCastException if the launcher class is not a QuizzesActivity.
		QuizzesActivity login = (QuizzesActivity) start(
				Class.forName(launch.getComponent().getClassName()).asSubclass(QuizzesActivity.class), launch);

		waitFor(() -> login.faceloginL.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, login.playasguestL.getVisibility());
		assertEquals(View.VISIBLE, login.iconI.getVisibility());
		assertEquals(View.VISIBLE, login.titleI.getVisibility());

		login.playasguestL.performClick();
		// follow fails unless the next started intent names MenuActivity, so this waits for the
		// click to record a start first.
		waitForStart(login);
		MenuActivity menu = follow(login, MenuActivity.class);

		waitFor(() -> menu.nameT != null);
		assertEquals("Hello, Guest!", ((TextView) menu.findViewById(R.id.nameT)).getText().toString());
	}
}
