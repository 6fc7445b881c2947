/*
 * Takes the figures of one finished game from the intent extras and turns them into updated saved
 * statistics, newly set achievements and a results screen. onCreate loads the statistics through
 * StatisticsParser, adds this game to them and saves them. It then loads the achievement list and
 * its achieved flags through AchievementParser, marks the ones this game reaches and saves the
 * flags. The bot panel is filled only when the extras carry a bot name, and the back button plays
 * a click and closes the screen.
 */
package com.torsavex.quiz.game;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nortetix.parser.AchievementParser;
import com.nortetix.parser.Statistics;
import com.nortetix.parser.StatisticsParser;

import java.text.DecimalFormat;

/**
 * Shows the results that GameActivity hands over, adds them to the saved statistics and awards
 * the achievements that the game or the new totals reach.
 */
public class FinishGameActivity extends Activity {

	LinearLayout backL, botL;
	TextView scoreT, trueAnswerT, wrongAnswerT, longestStrikeT, averageAnswerTimeT, levelT;
	TextView botNameT, botPointsT, winnerT;
	ImageView botAvatarI;
	Typeface tf;
	SoundManager snd;
	int click;
	StatisticsParser statisticsParser;
	AchievementParser achievementParser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.finishgame);

		snd = new SoundManager(getApplicationContext());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		click = snd.load(R.raw.click);
		snd.setVolume(100);

		tf = Typeface.createFromAsset(getAssets(), "font.ttc");

		Bundle receiveBundle = getIntent().getExtras();
		long score = receiveBundle.getLong("score");
		long maxPerQuestion = receiveBundle.getLong("maxPerQuestion");
		int trueAnswer = receiveBundle.getInt("trueAnswer");
		int wrongAnswer = receiveBundle.getInt("wrongAnswer");
		int longestStrike = receiveBundle.getInt("longestStrike");
		int longestWrongStrike = receiveBundle.getInt("longestWrongStrike");
		String game = receiveBundle.getString("game");
		double averageAnswerTime = receiveBundle.getDouble("averageAnswerTime");
		// botName is sent only for a challenge game
		String botName = receiveBundle.getString("botName");
		String botAvatar = receiveBundle.getString("botAvatar");
		int botLevel = receiveBundle.getInt("botLevel");
		long botPoints = receiveBundle.getLong("botPoints");
		// A challenge counts as won only with a strictly higher score: 500 against 499 wins, while
		// a tie goes to the bot.
		boolean won = botName != null && score > botPoints;

		statisticsParser = new StatisticsParser(this);
		statisticsParser.loadStatistics();
		Statistics s = statisticsParser.s;
		int answers = s.correctAnswer + s.incorrectAnswer;
		int gameAnswers = trueAnswer + wrongAnswer;
		// Weights both averages by their answer counts. For example, 10 saved answers at 2.0 s and
		// 10 new ones at 4.0 s give 3.0 s. The guard skips the division when both counts are zero.
		if (answers + gameAnswers > 0) {
			s.averageTime = (s.averageTime * answers + averageAnswerTime * gameAnswers) / (answers + gameAnswers);
		}
		s.points += score;
		s.correctAnswer += trueAnswer;
		s.incorrectAnswer += wrongAnswer;
		s.longestStrike = Math.max(s.longestStrike, longestStrike);
		s.longestWrongStrike = Math.max(s.longestWrongStrike, longestWrongStrike);
		// Only the best score of the matching mode is raised, and a mode string that matches none
		// updates nothing. Scores are cast to int for these fields.
		if (game.equals("10")) {
			s.highScoreTen = (int) Math.max(s.highScoreTen, score);
		} else if (game.equals("25")) {
			s.highScoreTwenty = (int) Math.max(s.highScoreTwenty, score);
		} else if (game.equals("50")) {
			s.highScoreFifty = (int) Math.max(s.highScoreFifty, score);
		} else if (game.equals("errors")) {
			s.highScoreErrors = (int) Math.max(s.highScoreErrors, score);
		}
		// the smallest level whose upper bound, (level*level + 1) * 1000 points, holds the total
		s.level = 0;
		// For 1290 points, 1290 is above 1000, so the level becomes 1. It is not above the next
		// bound of 2000, so the level stays 1.
		while (s.points > (s.level * s.level + 1) * 1000L) {
			s.level++;
		}
		statisticsParser.saveStatistics();

		achievementParser = new AchievementParser(this);
		// If loading throws, the trace is printed and the method still goes on to mark and save
		// flags.
		try {
			achievementParser.loadAchievement(this);
			achievementParser.loadAchievedAchievements();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// in the order of assets/achievements.xml
		boolean[] earned = {
				longestStrike >= 3, longestStrike >= 5, longestStrike >= 10,
				game.equals("10") && trueAnswer == 10,
				game.equals("25"), game.equals("50"),
				game.equals("errors") && trueAnswer >= 20,
				maxPerQuestion >= 90, score >= 1000,
				s.level >= 1, s.level >= 3, s.level >= 5,
				won, won && botLevel >= 5,
				s.correctAnswer >= 100, s.correctAnswer + s.incorrectAnswer >= 500 };
		// Flags are only set to 1 here and never cleared, so achievements from earlier games stay.
		// Index i of earned marks entry i of the loaded list. The level and answer-count checks
		// read the totals saved above, and the others use only this game's figures.
		for (int i = 0; i < earned.length; i++) {
			if (earned[i]) {
				achievementParser.achievements.get(i).achieved = 1;
			}
		}
		achievementParser.saveAchievedAchievements();

		scoreT = (TextView) findViewById(R.id.scoreT);
		scoreT.setTypeface(tf, Typeface.BOLD);
		scoreT.setText(score + " pts");
		trueAnswerT = (TextView) findViewById(R.id.trueAnswerT);
		trueAnswerT.setTypeface(tf);
		trueAnswerT.setText("Correct answers: " + trueAnswer);
		wrongAnswerT = (TextView) findViewById(R.id.wrongAnswerT);
		wrongAnswerT.setTypeface(tf);
		wrongAnswerT.setText("Wrong answers: " + wrongAnswer);
		longestStrikeT = (TextView) findViewById(R.id.longestStrikeT);
		longestStrikeT.setTypeface(tf);
		longestStrikeT.setText("Longest streak: " + longestStrike);
		averageAnswerTimeT = (TextView) findViewById(R.id.averageAnswerTimeT);
		averageAnswerTimeT.setTypeface(tf);
		// Uses two decimals with grouping, so 3.456 shows as 3.46s.
		averageAnswerTimeT.setText("Average answer time: " + new DecimalFormat("#,##0.00").format(averageAnswerTime) + "s");
		levelT = (TextView) findViewById(R.id.levelT);
		levelT.setTypeface(tf, Typeface.BOLD);
		levelT.setText("Level " + s.level);

		if (botName != null) {
			botL = (LinearLayout) findViewById(R.id.botL);
			botL.setVisibility(View.VISIBLE);
			botAvatarI = (ImageView) findViewById(R.id.botAvatarI);
			// The avatar extra is looked up as the name of a drawable resource in this package.
			botAvatarI.setImageResource(getResources().getIdentifier(botAvatar, "drawable", getPackageName()));
			botNameT = (TextView) findViewById(R.id.botNameT);
			botNameT.setTypeface(tf, Typeface.BOLD);
			botNameT.setText(botName + ", Level " + botLevel);
			botPointsT = (TextView) findViewById(R.id.botPointsT);
			botPointsT.setTypeface(tf);
			botPointsT.setText(botPoints + " pts");
			winnerT = (TextView) findViewById(R.id.winnerT);
			winnerT.setTypeface(tf, Typeface.BOLD);
			winnerT.setText(won ? "You won!" : botName + " won!");
		}

		backL = (LinearLayout) findViewById(R.id.backL);
		backL.setSoundEffectsEnabled(false);
		backL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				snd.play(click);
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics sessions start and end only when the flurryEnable string resource equals DA,
		// ignoring case.
		if (getString(R.string.flurryEnable).equalsIgnoreCase("DA")) {
			FlurryAgent.onStartSession(this, getString(R.string.flurry));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (getString(R.string.flurryEnable).equalsIgnoreCase("DA")) {
			FlurryAgent.onEndSession(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the loaded sounds before the activity is torn down.
		snd.unloadAll();
		super.onDestroy();
	}
}
