/*
 * Runs the top players screen against StandInServer. Players are registered and scores submitted
 * with plain HTTP requests, and the player's own server id and high scores are saved. Then the
 * table for 10 questions, and after a tap the one for 25, is checked row by row. A second test
 * stops the server and expects the no-connection alert.
 */
package com.torsavex.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortetix.parser.StatisticsParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import server.StandInServer;

public class TopPlayersTest extends QuizTestCase {

	static String get(String url) throws Exception {
		// Only the first line is read: the register answer fits on one line, and submit ignores
		// what comes back.
		BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
		String line = in.readLine();
		in.close();
		return line;
	}

	static String register(String name) throws Exception {
		// The server answers ###id###, so stripping the markers leaves the id; a faceid built from
		// the name gives the same name the same id again.
		return get("http://www.quizserver.example/content/quizzes/statistics/quizzes.php?type=register&uuid=u&faceid="
				+ URLEncoder.encode("top " + name, "UTF-8") + "&token=t&name=" + URLEncoder.encode(name, "UTF-8")).replace("###", "");
	}

	/**
	 * The server splits the score on *!* into user, quiz, discipline and points and keeps each
	 * user's best per quiz and discipline, so 900 then 400 leaves 900.
	 */
	static void submit(String id, String discipline, int score) throws Exception {
		get("http://www.scores.example/content/quizzes/statistics/quizzes.php?type=submitGet&score=" + id + "*!*Quiz*!*"
				+ discipline + "*!*" + score);
	}

	/** Name and score of a table row, and whether they are bold. */
	static String row(TopPlayersActivity topPlayers, int i) {
		// Each table row holds one container whose first child wraps the name and second wraps the
		// score.
		ViewGroup container = (ViewGroup) ((ViewGroup) topPlayers.table.getChildAt(i)).getChildAt(0);
		TextView name = (TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		TextView score = (TextView) ((ViewGroup) container.getChildAt(1)).getChildAt(0);
		return name.getText() + " " + score.getText() + (bold(name) && bold(score) ? " bold" : "");
	}

	static boolean bold(TextView text) {
		Typeface typeface = text.getTypeface();
		// Text counts as bold through either the typeface style or fake-bold paint.
		return (typeface != null && (typeface.getStyle() & Typeface.BOLD) != 0) || text.getPaint().isFakeBoldText();
	}

	@Test
	public void tableListsBestFirstWithThePlayerInBoldAndReloadsPerDiscipline() throws Exception {
		String ana = register("Ana");
		submit(ana, "10", 900);
		submit(ana, "10", 400);
		submit(ana, "25", 50);
		submit(register("Marko"), "10", 500);
		submit(register("Jelena"), "10", 300);
		String me = register("Me");
		// The screen takes the stored server id as the player, whose row must be bold.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.torsavex.quiz.game", 0).edit()
				.putString("serverId_com.torsavex.quiz.game", me).commit();
		StatisticsParser statistics = new StatisticsParser(RuntimeEnvironment.getApplication());
		// Me submits nothing here, so the 700 and 800 in the table come through the screen from
		// these saved high scores.
		statistics.s.highScoreTen = 700;
		statistics.s.highScoreTwenty = 800;
		statistics.saveStatistics();

		TopPlayersActivity topPlayers = start(TopPlayersActivity.class, new Intent());
		waitFor(() -> topPlayers.table.getChildCount() > 0);
		// Ana's 400 gives way to her 900, leaving four rows: 900, 700, 500 and 300.
		assertEquals(4, topPlayers.table.getChildCount());
		assertEquals("1. Ana 900 pts", row(topPlayers, 0));
		assertEquals("2. Me 700 pts bold", row(topPlayers, 1));
		assertEquals("3. Marko 500 pts", row(topPlayers, 2));
		assertEquals("4. Jelena 300 pts", row(topPlayers, 3));
		assertEquals("2. Me", topPlayers.myNameT.getText().toString());
		assertEquals("700 pts", topPlayers.myPointsT.getText().toString());

		// For 25 questions only Ana's 50 and Me's 800 exist, so the reloaded table has two rows.
		topPlayers.btn25.performClick();
		waitFor(() -> topPlayers.table.getChildCount() == 2);
		assertEquals("25 questions", topPlayers.disciplineT.getText().toString());
		assertEquals("1. Me 800 pts bold", row(topPlayers, 0));
		assertEquals("2. Ana 50 pts", row(topPlayers, 1));
		assertEquals("1. Me", topPlayers.myNameT.getText().toString());
		assertEquals("800 pts", topPlayers.myPointsT.getText().toString());
	}

	@Test
	public void offlineShowsTheNoConnectionAlert() throws Exception {
		// With the server stopped even the connectivity check fails, so the alert shows, the
		// screen's dialog field must not be showing and the table stays empty.
		StandInServer.stop();
		TopPlayersActivity topPlayers = start(TopPlayersActivity.class, new Intent());
		waitFor(() -> shownDialog("No internet connection") != null);
		assertFalse(topPlayers.dialog.isShowing());
		assertEquals(0, topPlayers.table.getChildCount());
	}
}
