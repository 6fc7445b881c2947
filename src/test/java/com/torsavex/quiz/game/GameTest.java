/*
 * Robolectric tests of a quiz game, from the mode picker to the results screen. They cover scoring
 * and streaks, saved statistics and achievements, the end of an errors game, pause with resume and
 * restart, the offline footer, and skipping questions that an earlier game used. The static answer
 * helper is also used by ChallengeTest and picks the answer to tap by whether it is marked true.
 */
package com.torsavex.quiz.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetix.parser.AchievementParser;
import com.nortetix.parser.Question;
import com.nortetix.parser.StatisticsParser;

import org.junit.Test;

import server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;

public class GameTest extends QuizTestCase {

	GameActivity startGame(String mode) {
		return start(GameActivity.class, new Intent().putExtra("game", mode).putExtra("name", "Ana"));
	}

	/** Waits for the answers to unlock, taps a right or a wrong one and waits until it counts. */
	static void answer(GameActivity game, boolean right) throws Exception {
		// Taps are sent only once the game accepts answers. The answered count taken before the
		// tap lets the last wait see that exactly this answer was counted.
		waitFor(() -> game.canAnswer);
		int answered = game.numberOfTrueAnswer + game.numberOfWrongAnswer;
		View[] slots = { game.answerAL, game.answerBL, game.answerCL, game.answerDL };
		for (int i = 0; i < 4; i++) {
			// Takes the first slot, in A to D order, whose answer matches the wanted truth. If
			// none matches, nothing is tapped.
			if (game.currentQuestion.answers.get(i).isTrue == right) {
				slots[i].performClick();
				break;
			}
		}
		waitFor(() -> game.numberOfTrueAnswer + game.numberOfWrongAnswer == answered + 1);
	}

	@Test
	public void newGameOpensTheChosenMode() throws Exception {
		NewGameActivity newGame = start(NewGameActivity.class, new Intent().putExtra("name", "Ana"));
		waitFor(() -> newGame.errorsL.getVisibility() == View.VISIBLE);
		newGame.errorsL.performClick();
		waitForStart(newGame);
		Intent game = shadowOf(newGame).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("errors", game.getStringExtra("game"));
		assertEquals("Ana", game.getStringExtra("name"));
		assertNull(game.getStringExtra("botName"));

		// a second tap while the buttons hide opens no second game
		newGame.tenL.performClick();
		// The real sleep lets background work run, and idleFor moves the main looper clock on so
		// that delayed posts run before the check.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(newGame).getNextStartedActivity());
	}

	@Test
	public void tenGameReachesResultsAndSavesStatisticsAndAchievements() throws Exception {
		GameActivity game = startGame("10");
		// The wrong fourth answer ends a streak of three. So the fifth answer scores a plain 100
		// again, and the last six answers build a streak of 6.
		boolean[] right = { true, true, true, false, true, true, true, true, true, true };
		for (boolean r : right) {
			answer(game, r);
		}
		waitForStart(game);
		// answers at once score 100, plus 10 * (1 + ... + streak) for the streak before them
		assertEquals(100 + 110 + 130 + 100 + 110 + 130 + 160 + 200 + 250, game.totalPoints);
		assertTrue(game.isFinishing());

		FinishGameActivity finish = follow(game, FinishGameActivity.class);
		assertEquals("1290 pts", finish.scoreT.getText().toString());
		// 1290 is above the level 0 bound of 1000 and not above the level 1 bound of 2000.
		assertEquals("Level 1", finish.levelT.getText().toString());
		assertEquals(View.GONE, finish.findViewById(R.id.botL).getVisibility());

		StatisticsParser saved = new StatisticsParser(finish);
		saved.loadStatistics();
		assertEquals(1290, saved.s.points);
		assertEquals(9, saved.s.correctAnswer);
		assertEquals(1, saved.s.incorrectAnswer);
		assertEquals(6, saved.s.longestStrike);
		assertEquals(1290, saved.s.highScoreTen);
		assertEquals(0, saved.s.highScoreErrors);
		assertEquals(1, saved.s.level);

		AchievementParser achievements = new AchievementParser(finish);
		achievements.loadAchievement(finish);
		achievements.loadAchievedAchievements();
		// Entry 3 stays 0 because the ten-question achievement needs all 10 answers right, and
		// this game has only 9.
		int[] achieved = new int[16];
		for (int i = 0; i < 16; i++) {
			achieved[i] = achievements.achievements.get(i).achieved;
		}
		// streaks of 3 and 5, 90 points for one answer, 1000 points in a game, level 1
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0 }, achieved);
	}

	@Test
	public void errorsGameEndsAtTheFifthWrongAnswer() throws Exception {
		GameActivity game = startGame("errors");
		answer(game, true);
		for (int i = 0; i < 4; i++) {
			answer(game, false);
		}
		assertNull(shadowOf(game).peekNextStartedActivity());
		answer(game, false);
		waitForStart(game);
		// Six answers were given and the counter reads 6. The score is the plain 100 from the only
		// right answer.
		assertEquals(6, game.currentQuestionNumber);

		Intent results = shadowOf(game).getNextStartedActivity();
		assertEquals(FinishGameActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("errors", results.getStringExtra("game"));
		assertEquals(5, results.getIntExtra("wrongAnswer", 0));
		assertEquals(1, results.getIntExtra("trueAnswer", 0));
		assertEquals(100, results.getLongExtra("score", 0));
	}

	@Test
	public void pauseThenResumeGoesOnAndRestartKeepsThePlayer() throws Exception {
		GameActivity game = startGame("10");
		waitFor(() -> game.canAnswer);
		Question first = game.currentQuestion;
		// The pause is requested before the answer, and the test waits for the paused screen only
		// after the answer has counted.
		game.pauseL.performClick();
		answer(game, true);
		waitFor(() -> game.questionNumT.getText().toString().equals("Quizz paused"));
		LinearLayout buttons = (LinearLayout) game.content.getChildAt(1);
		// The paused content row holds three buttons. As the steps below use them, the first
		// resumes and the second restarts.
		assertEquals(3, buttons.getChildCount());

		buttons.getChildAt(0).performClick();
		waitFor(() -> game.canAnswer);
		assertEquals("Question 2", game.questionNumT.getText().toString());
		assertNotEquals(first, game.currentQuestion);
		// Resuming keeps the 100 points of the one right answer and moves on to a different
		// question.
		assertEquals(100, game.totalPoints);

		game.pauseL.performClick();
		answer(game, false);
		waitFor(() -> game.questionNumT.getText().toString().equals("Quizz paused"));
		((LinearLayout) game.content.getChildAt(1)).getChildAt(1).performClick();
		Intent restart = shadowOf(game).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("10", restart.getStringExtra("game"));
		assertEquals("Ana", restart.getStringExtra("name"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void offlineGameShowsTheFooterImage() throws Exception {
		// With the server stopped, the game is expected to fill its footer with one view whose
		// background is a bundled drawable.
		StandInServer.stop();
		GameActivity game = startGame("10");
		waitFor(() -> game.footer.getChildCount() == 1);
		assertEquals(R.drawable.webelinx, shadowOf(game.footer.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void usedQuestionsAreSkippedByTheNextGame() throws Exception {
		GameActivity first = startGame("10");
		answer(first, true);
		answer(first, false);
		// The first game is paused, stopped and destroyed before its used question ids are copied,
		// and at least the two answered ones are expected.
		controllers.get(0).pause().stop().destroy();
		ArrayList<Integer> used = new ArrayList<Integer>(first.innactiveQuestionParser.innactiveQuestionID);
		assertTrue(used.size() >= 2);

		GameActivity second = startGame("10");
		for (Question question : second.parser.questions) {
			// The set flag of each question must be true exactly when its id is among those the
			// first game used.
			assertEquals(used.contains(question.id), question.set);
		}
		waitFor(() -> second.canAnswer);
		assertFalse(used.contains(second.currentQuestion.id));
		assertEquals("Question 1", ((TextView) second.findViewById(R.id.questionNumT)).getText().toString());
	}
}
