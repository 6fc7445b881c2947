/*
 * Robolectric tests of the login screen. They cover a Facebook sign-in that registers the user and
 * opens the greeting menu, and three failures that must show the connection alert and save
 * nothing. They also cover a sign-in error, a cancel that continues as Guest, a saved user who
 * skips login, and the back key. Preferences are read under keys suffixed with the package name,
 * and each test opens the screen through startLogin so that app exits can be seen.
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.prividex.Prividex;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import server.StandInServer;

public class LoginTest extends QuizTestCase {

	static final String PACKAGE = "com.torsavex.quiz.game";
	boolean exited;

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(PACKAGE, Activity.MODE_PRIVATE);
	}

	QuizzesActivity startLogin() {
		QuizzesActivity login = start(QuizzesActivity.class, new Intent());
		// Replaces the screen's Prividex object with one that records onAppExit in exited before
		// running the usual behaviour.
		login.prividex = new Prividex(login, 0, PACKAGE, 3) {
			@Override
			public void onAppExit() {
				exited = true;
				super.onAppExit();
			}
		};
		return login;
	}

	/** Taps "Facebook login" and waits for the sign-in dialog. */
	AlertDialog signIn(QuizzesActivity login) throws Exception {
		login.faceloginL.performClick();
		waitFor(() -> shownDialog("Facebook login") != null);
		return (AlertDialog) shownDialog("Facebook login");
	}

	void signInAs(QuizzesActivity login, String name) throws Exception {
		// The dialog's view is an EditText, and its text becomes the user's name when the positive
		// button is pressed.
		AlertDialog signIn = signIn(login);
		((EditText) ((ShadowAlertDialog) shadowOf(signIn)).getView()).setText(name);
		signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The alert shows, the spinner goes, and nothing is saved or opened. */
	void assertLoginFailed(QuizzesActivity login) throws Exception {
		// Waits until the connection alert is showing and the spinner is not. It then checks that
		// no name was saved and no screen was opened.
		waitFor(() -> shownDialog("Please check your internet connection and try again") != null && !login.dialog.isShowing());
		assertNull(prefs().getString("name_" + PACKAGE, null));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void facebookLoginRegistersAndGreetsTheUser() throws Exception {
		int posts = Facebook.posts.size();
		QuizzesActivity login = startLogin();
		signInAs(login, "Ana Petrovic");

		waitForStart(login);
		assertEquals("Ana Petrovic", prefs().getString("name_" + PACKAGE, null));
		String serverId = prefs().getString("serverId_" + PACKAGE, null);
		assertNotNull(serverId);
		// The server id is saved as a string of digits only.
		assertTrue(serverId.matches("\\d+"));
		assertNotNull(prefs().getString("access_token_" + PACKAGE, null));
		assertNotNull(prefs().getString("uniqueID_" + PACKAGE, null));
		// Registration is also expected to post once through Facebook. The count taken at the
		// start keeps this check independent of earlier posts.
		waitFor(() -> Facebook.posts.size() == posts + 1);

		MenuActivity menu = follow(login, MenuActivity.class);
		waitFor(() -> menu.nameT != null);
		assertEquals("Hello, Ana Petrovic!", ((TextView) menu.findViewById(R.id.nameT)).getText().toString());
	}

	@Test
	public void offlineLoginShowsTheAlertAndSavesNothing() throws Exception {
		QuizzesActivity login = startLogin();
		// The server is stopped after the screen has started, so only the sign-in itself meets the
		// lost connection.
		StandInServer.stop();
		signInAs(login, "Marko");
		assertLoginFailed(login);
	}

	@Test
	public void failedRegistrationShowsTheAlertAndSavesNothing() throws Exception {
		QuizzesActivity login = startLogin();
		onlyTheConnectivityCheckAnswers();
		signInAs(login, "Marko");
		assertLoginFailed(login);
	}

	@Test
	public void failedProfileRequestShowsTheAlertAndSavesNothing() throws Exception {
		QuizzesActivity login = startLogin();
		// Every graph request throws, so the profile cannot be fetched after sign-in.
		login.facebook = new Facebook("YOUR_FACEBOOK_APP_ID") {
			@Override
			public String request(String graphPath) throws IOException {
				throw new IOException("no network");
			}
		};
		signInAs(login, "Marko");
		assertLoginFailed(login);
	}

	@Test
	public void signInErrorTakesTheSpinnerDown() throws Exception {
		QuizzesActivity login = startLogin();
		boolean[] failed = { false };
		login.facebook = new Facebook("YOUR_FACEBOOK_APP_ID") {
			@Override
			public void authorize(Activity activity, String[] permissions, DialogListener listener) {
				// authorize reports the error at once, and the flag lets the test wait until it
				// has been delivered.
				listener.onError(new DialogError());
				failed[0] = true;
			}
		};
		login.faceloginL.performClick();
		waitFor(() -> failed[0]);
		assertFalse(login.dialog.isShowing());
	}

	@Test
	public void cancelledSignInContinuesAsGuest() throws Exception {
		QuizzesActivity login = startLogin();
		signIn(login).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		waitForStart(login);
		Intent menu = shadowOf(login).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("Guest", menu.getStringExtra("name"));
		// Continuing as Guest saves no name.
		assertNull(prefs().getString("name_" + PACKAGE, null));
	}

	@Test
	public void savedUserSkipsLoginAndLeavingTheMenuClosesTheApp() throws Exception {
		// A saved name and server id make the screen open the menu at once, without building its
		// login buttons.
		prefs().edit().putString("name_" + PACKAGE, "Jelena").putString("serverId_" + PACKAGE, "7").commit();
		QuizzesActivity login = startLogin();

		Intent menu = shadowOf(login).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("Jelena", menu.getStringExtra("name"));
		assertNull(login.faceloginL);

		// A cancelled result from the menu is expected to run the exit handling and finish the
		// login screen.
		shadowOf(login).receiveResult(menu, Activity.RESULT_CANCELED, null);
		assertTrue(exited);
		assertTrue(login.isFinishing());
	}

	@Test
	public void backOnLoginScreenHandsOverToTheAdExit() throws Exception {
		QuizzesActivity login = startLogin();
		assertFalse(exited);
		// Both halves of the back key are sent, because a key press is one down event and one up
		// event.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(exited);
		assertTrue(login.isFinishing());
	}
}
