/*
 * Robolectric tests of the bot challenge flow. They cover the bot list and what picking a bot
 * passes to the new-game screen, a full errors game lost to a strong bot, and the win path on the
 * results screen with its two challenge achievements.
 */
package com.torsavex.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortetix.parser.AchievementParser;
import com.nortetix.parser.StatisticsParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChallengeTest extends QuizTestCase {

	@Test
	public void listShowsTwentyBotsWithLevelsBelowTheSavedLevelPlusFour() throws Exception {
		StatisticsParser statistics = new StatisticsParser(RuntimeEnvironment.getApplication());
		// With the saved level at 3, the expected levels below start at 7, which is three plus
		// four. They then step down to 1 and start over.
		statistics.s.level = 3;
		statistics.saveStatistics();

		ChallengeActivity challenge = start(ChallengeActivity.class, new Intent().putExtra("name", "Ana"));
		assertEquals(20, challenge.table.getChildCount());
		int[] levels = { 7, 6, 5, 4, 3, 2, 1, 7, 6, 5, 4, 3, 2, 1, 7, 6, 5, 4, 3, 2 };
		for (int i = 0; i < 20; i++) {
			// Each table child wraps a row whose third child holds the name and level texts. Its
			// second child holds the tap target used further down.
			ViewGroup row = (ViewGroup) ((ViewGroup) challenge.table.getChildAt(i)).getChildAt(0);
			ViewGroup text = (ViewGroup) ((ViewGroup) row.getChildAt(2)).getChildAt(0);
			assertEquals(challenge.bp.bots.get(i).name, ((TextView) text.getChildAt(0)).getText().toString());
			assertEquals("Level " + levels[i], ((TextView) text.getChildAt(1)).getText().toString());
		}

		ViewGroup secondRow = (ViewGroup) ((ViewGroup) challenge.table.getChildAt(1)).getChildAt(0);
		((ViewGroup) secondRow.getChildAt(1)).getChildAt(0).performClick();
		Intent newGame = shadowOf(challenge).getNextStartedActivity();
		assertEquals(NewGameActivity.class.getName(), newGame.getComponent().getClassName());
		assertEquals(challenge.bp.bots.get(1).name, newGame.getStringExtra("botName"));
		assertEquals(challenge.bp.bots.get(1).avatar, newGame.getStringExtra("botAvatar"));
		// The second bot in the list is expected at level 6, the second entry of levels.
		assertEquals(6, newGame.getIntExtra("botLevel", 0));
		assertEquals("Ana", newGame.getStringExtra("name"));
	}

	@Test
	public void challengeGameNamesTheBotAndTheWinner() throws Exception {
		NewGameActivity newGame = start(NewGameActivity.class, new Intent().putExtra("name", "Ana")
				.putExtra("botName", "Milica").putExtra("botLevel", 7).putExtra("botAvatar", "botfemale"));
		waitFor(() -> newGame.errorsL.getVisibility() == View.VISIBLE);
		newGame.errorsL.performClick();
		waitForStart(newGame);
		GameActivity game = follow(newGame, GameActivity.class);
		// Five wrong answers end an errors game with a score of zero.
		for (int i = 0; i < 5; i++) {
			GameTest.answer(game, false);
		}
		waitForStart(game);
		// a level 7 bot against a level 0 player scores on every answer
		assertTrue(game.botPoints > 0);

		FinishGameActivity finish = follow(game, FinishGameActivity.class);
		assertEquals(View.VISIBLE, finish.findViewById(R.id.botL).getVisibility());
		assertEquals("Milica, Level 7", finish.botNameT.getText().toString());
		assertEquals(game.botPoints + " pts", finish.botPointsT.getText().toString());
		assertEquals("0 pts", finish.scoreT.getText().toString());
		assertEquals("Milica won!", finish.winnerT.getText().toString());
	}

	@Test
	public void beatingALevelFiveBotWinsBothChallengeAchievements() throws Exception {
		// Starts the results screen directly with a 500 to 499 win against a level 5 bot, so no
		// game has to be played first.
		FinishGameActivity finish = start(FinishGameActivity.class, new Intent().putExtra("game", "10")
				.putExtra("score", 500L).putExtra("trueAnswer", 5).putExtra("wrongAnswer", 5)
				.putExtra("botName", "Luka").putExtra("botLevel", 5).putExtra("botAvatar", "botmale")
				.putExtra("botPoints", 499L));
		assertEquals("You won!", finish.winnerT.getText().toString());

		AchievementParser achievements = new AchievementParser(finish);
		achievements.loadAchievement(finish);
		achievements.loadAchievedAchievements();
		// Entries 12 and 13 are the win and the win over a bot of level 5 or more. Entry 3 stays
		// unset because only 5 of the 10 answers were right.
		assertEquals(1, achievements.achievements.get(12).achieved);
		assertEquals(1, achievements.achievements.get(13).achieved);
		assertEquals(0, achievements.achievements.get(3).achieved);
	}
}
