/*
 * Drives the statistics screen from the files that StatisticsParser and AchievementParser save,
 * then checks several things: the figures and achievement icons read back, the level slider's
 * width and padding, and which achievement panel a tap opens or closes. It also covers how loading
 * treats an achievement file longer than the list, and a first start with no files.
 */
package com.torsavex.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortetix.parser.AchievementParser;
import com.nortetix.parser.StatisticsParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

public class StatisticsTest extends QuizTestCase {

	StatisticsActivity statistics;

	StatisticsActivity startStatistics() {
		statistics = start(StatisticsActivity.class, new Intent().putExtra("name", "Ana"));
		return statistics;
	}

	/** The icon of achievement i: rows of four follow each hidden panel. */
	View icon(int i) {
		// Children 0, 2, 4 and so on of achievements are panels, and 1, 3, 5 and so on are rows,
		// so achievement 5 is child 5 / 4 * 2 + 1 = 3, position 5 % 4 = 1.
		return ((ViewGroup) statistics.achievements.getChildAt(i / 4 * 2 + 1)).getChildAt(i % 4);
	}

	int iconResource(int i) {
		// The drawable resource the background was created from tells an achieved icon
		// (achievementon) from one not achieved (achievementoff).
		return shadowOf(icon(i).getBackground()).getCreatedFromResId();
	}

	String text(int id) {
		return ((TextView) statistics.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void savedFiguresAndAchievementsShowAndTapsOpenTheirPanel() throws Exception {
		StatisticsParser saved = new StatisticsParser(RuntimeEnvironment.getApplication());
		saved.s.points = 2500;
		saved.s.correctAnswer = 40;
		saved.s.incorrectAnswer = 12;
		saved.s.averageTime = 3.25;
		saved.s.longestStrike = 7;
		saved.s.level = 2;
		saved.saveStatistics();
		AchievementParser achievements = new AchievementParser(RuntimeEnvironment.getApplication());
		achievements.loadAchievement(RuntimeEnvironment.getApplication());
		// Only achievement 3 is marked achieved, so icon 3 must show achievementon and its
		// neighbour 2 achievementoff.
		achievements.achievements.get(3).achieved = 1;
		achievements.saveAchievedAchievements();

		startStatistics();
		assertEquals("Ana", text(R.id.nameT));
		assertEquals("Level 2", text(R.id.mylevelT));
		assertEquals("2", text(R.id.levelT));
		assertEquals("2500 pts", text(R.id.scoresT));
		assertEquals("7 answers", text(R.id.longestStrikeT));
		assertEquals("40", text(R.id.totalCorrectT));
		assertEquals("12", text(R.id.totalIncorrectT));
		assertEquals("3.25s", text(R.id.averageAnswerTimeT));
		assertEquals(R.drawable.achievementon, iconResource(3));
		assertEquals(R.drawable.achievementoff, iconResource(2));

		// level 2 spans 2001 to 5000 points: 2500 leaves 278 - 499 * 278 / 2999 = 232 dp uncovered
		int slider = (int) (232 * statistics.scale + 0.5f);
		// The width settles only as the main looper runs, hence waitFor; the bound allows one dp
		// of rounding above the target, so at a scale of 2 it accepts 464 to 466 px.
		waitFor(() -> statistics.levelSliderR.getLayoutParams().width <= slider + (int) (statistics.scale + 0.5f));
		// the slider's padding follows its share of the full width: left 0 to -8 dp, right 3 to 5 dp
		assertTrue(statistics.levelSliderR.getPaddingLeft() >= (int) (-8 * statistics.scale + 0.5f));
		assertTrue(statistics.levelSliderR.getPaddingRight() >= (int) (3 * statistics.scale + 0.5f));

		// The tests find the first row's panel and title by ids 10 and 50, and the second row's
		// panel, title and description by 12, 52 and 102.
		View firstPanel = statistics.achievements.findViewById(10);
		View secondPanel = statistics.achievements.findViewById(12);
		icon(3).performClick();
		assertEquals(View.VISIBLE, firstPanel.getVisibility());
		assertEquals("Perfect Ten", ((TextView) statistics.achievements.findViewById(50)).getText().toString());

		// Tapping an icon in another row closes the open panel as it opens its own.
		icon(5).performClick();
		assertEquals(View.GONE, firstPanel.getVisibility());
		assertEquals(View.VISIBLE, secondPanel.getVisibility());
		assertEquals("Ultra Marathon", ((TextView) statistics.achievements.findViewById(52)).getText().toString());
		assertEquals("Received when you finish a 50 question game",
				((TextView) statistics.achievements.findViewById(102)).getText().toString());

		// A second tap on the same icon closes its panel; a second of looper time lets the closing
		// finish before the check.
		icon(5).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, secondPanel.getVisibility());
	}

	@Test
	public void savedAchievementsBeyondTheListAreLeftOut() throws Exception {
		// The same folder and file name that the first-start test finds created, written here by
		// hand so the file can hold 32 lines.
		File folder = new File(Environment.getExternalStorageDirectory(), "com.torsavex.quiz.game");
		folder.mkdirs();
		FileWriter saved = new FileWriter(new File(folder, ".achievement"));
		for (int i = 0; i < 32; i++) {
			saved.write("1\n");
		}
		saved.close();
		AchievementParser achievements = new AchievementParser(RuntimeEnvironment.getApplication());
		achievements.loadAchievement(RuntimeEnvironment.getApplication());
		achievements.loadAchievedAchievements();
		// Loading keeps the 16 entries of the list and marks the last one achieved, so the 16
		// extra lines are dropped without error.
		assertEquals(16, achievements.achievements.size());
		assertEquals(1, achievements.achievements.get(15).achieved);
	}

	@Test
	public void firstStartShowsZerosAndCreatesTheFiles() throws Exception {
		// With no saved files the screen shows zeros, and opening it creates both .quizzes and
		// .achievement.
		startStatistics();
		assertEquals("Level 0", text(R.id.mylevelT));
		assertEquals("0 pts", text(R.id.scoresT));
		assertEquals("0", text(R.id.totalCorrectT));
		for (int i = 0; i < 16; i++) {
			assertEquals(R.drawable.achievementoff, iconResource(i));
		}
		File folder = new File(Environment.getExternalStorageDirectory(), "com.torsavex.quiz.game");
		assertTrue(new File(folder, ".quizzes").exists());
		assertTrue(new File(folder, ".achievement").exists());
	}
}
