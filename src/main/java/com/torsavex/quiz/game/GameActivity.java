/*
 * Runs one quiz game screen: it loads and shuffles the questions, then takes each question through
 * a fixed timed cycle and scores taps on four answer buttons. onCreate prepares sounds, views,
 * animations and the question list, starts a background connectivity check and calls
 * mainQuizzeFunction, whose repeating changeQuestionTimer task slides the old question out, picks
 * the next one through setCurrentQuestion, reveals the buttons one by one and then enables
 * answering with a growing progress bar. A tap scores the answer and blinks the buttons, then ends
 * in submitAnswer, which cancels that cycle's timers and calls mainQuizzeFunction again so the
 * next question starts at once. If nobody taps, the timer's next tick ends the question as a
 * timeout. When the question counter reaches the target, or after five wrong taps in the errors
 * mode, the results go to FinishGameActivity; if paused is set, the next tick shows a pause menu
 * instead.
 */
package com.torsavex.quiz.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nortetix.parser.FourAdParser;
import com.nortetix.parser.InactiveQuestionsParser;
import com.nortetix.parser.Question;
import com.nortetix.parser.QuestionsParser;
import com.nortetix.parser.StatisticsParser;

import java.io.IOException;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Game state lives in plain fields that both the UI thread and java.util.Timer threads touch.
 * Timer tasks make their view changes through runOnUiThread, and the blink Handlers are created
 * inside click handlers, so their messages also run on the main thread.
 */
public class GameActivity extends Activity{
	
	/**
	 * Set in onCreate from the display's pixel width: 1.5 at 480 px and above, 0.6666 at exactly
	 * 320 px, and 0.375 at 240 px and below.
	 */
	double faktorReklame;

	/**
	 * Sound ids returned by snd.load in onCreate and later passed to snd.play. enterScrean and
	 * exitScrean go with the content and header slides, and click goes with the pause-menu
	 * buttons.
	 */
	int exitScrean;
	
	int trueAnswerSound;
	int wrongAnswerSound;
	int showButtonSound;
	int enterScrean;
	
	int click;
	
	/**
	 * Holds questionTextL and answersL during play. The pause menu replaces these children, and
	 * resume puts the same two views back in that order.
	 */
	LinearLayout content;
	
	LinearLayout questionTextL;
	LinearLayout progressBarContainer;
	/**
	 * Contains only progressBarR, which every progress tick removes and re-adds with a width one
	 * pixel wider.
	 */
	LinearLayout progressBar;
	LinearLayout progressBarR;
	ImageView progressBarI;
	LinearLayout answersL;
	
	/**
	 * The clickable answer rows. Their listeners are replaced on every mainQuizzeFunction call,
	 * and they ignore taps unless canAnswer is true.
	 */
	LinearLayout answerAL;
	LinearLayout answerBL;
	LinearLayout answerCL;
	LinearLayout answerDL;
	
	/**
	 * Overlays that the blink handlers switch between the hover drawable and transparent to flash
	 * the chosen or the correct answer.
	 */
	LinearLayout answerHoverAL;
	LinearLayout answerHoverBL;
	LinearLayout answerHoverCL;
	LinearLayout answerHoverDL;
	
	
	/**
	 * The normal header content. The pause notice temporarily takes its place in hederFirstL, and
	 * the header-reverse listener adds it back.
	 */
	RelativeLayout headerStatus;
	LinearLayout hederFirstL;
	ImageView bDole;
	LinearLayout pauseL;
	
	LinearLayout footer;
	
	/**
	 * Two alternative question panels, a text panel and an image. Each question shows one of them,
	 * and taps switch between them when the question has both.
	 */
	LinearLayout questionBGT;
	ImageView questionBGL;
	
	TextView questionT;
	TextView questionNumT;
	TextView answerAT;
	TextView answerBT;
	TextView answerCT;
	TextView answerDT;
	TextView points;
	TextView strike;
	
	TextView pointsAT;
	TextView pointsBT;
	TextView pointsCT;
	TextView pointsDT;

	
	/**
	 * Letter badges whose background shows state: gray while locked, blue once answering is
	 * enabled, and green or red after a tap.
	 */
	LinearLayout answerAI;
	LinearLayout answerBI;
	LinearLayout answerCI;
	LinearLayout answerDI;
	
	/**
	 * Never added to the layout. Only its base is used: it is set when answering opens, and the
	 * elapsed time since then is the answer time.
	 */
	Chronometer mChronometer;

	/**
	 * Repeating driver of the question cycle. Each mainQuizzeFunction call replaces it, so the
	 * previous one must already be cancelled.
	 */
	public Timer changeQuestionTimer;
	public TimerTask changeQuestionTimerTask;
	
	/**
	 * One-shot timers for a single cycle. Each task cancels its own timer after it runs, and every
	 * mainQuizzeFunction call creates fresh ones.
	 */
	public Timer showQuestionTimer;
	public Timer answerATimer;
	public Timer answerBTimer;
	public Timer answerCTimer;
	public Timer answerDTimer;
	public Timer contentTimer;
	
	
	/**
	 * Repeats during the answer window to grow the bar. It is cancelled on a tap, on a timeout and
	 * when the game pauses.
	 */
	public Timer progressTimer;
	public Timer hederTimer;
	
	Typeface tf;
	
	RelativeLayout pointsA;
	RelativeLayout pointsB;
	RelativeLayout pointsC;
	RelativeLayout pointsD;

	SoundManager snd;
	
	String gameType;
	
	/**
	 * Shared by all four points bubbles. The end of this animation is the point at which a correct
	 * answer is counted, through submitAnswer(true).
	 */
	public Animation pointsAnimation;
	
	/**
	 * Each button has its own scale and alpha instances because the four reveals overlap in time.
	 * Only D's alpha animation has a listener, and that listener starts the question sound.
	 */
	public Animation answerAAnimation;
	public Animation answerABackgroundAnimation;
	public Animation answerBAnimation;
	public Animation answerBBackgroundAnimation;
	public Animation answerCAnimation;
	public Animation answerCBackgroundAnimation;
	public Animation answerDAnimation;
	public Animation answerDBackgroundAnimation;
	
	public Animation contentAnimation;
	public Animation contentAnimationReverse;
	public Animation pauseAnimation;
	public Animation reversePauseAnimation;
	
	public Animation headerAnimation;
	public Animation headerReverseAnimation;
	
	/**
	 * Set per question when its text, or its image, is something other than "none". The panel tap
	 * listeners only switch to a panel whose flag is set.
	 */
	boolean tekst = false;
	boolean slika = false;
	
	int count = 0;
	/**
	 * Opens for taps once the question is fully shown and closes on the first tap or at the start
	 * of the next cycle, so each question takes at most one answer.
	 */
	boolean canAnswer = false;
	/**
	 * Result of the latest tap. The blink handlers read it after the click has returned, to decide
	 * between showing the points bubble and submitting a wrong answer.
	 */
	boolean answerIsTrue = false;
	/**
	 * Set by a tap and reset when the next question loads. If it is still false when the cycle's
	 * content task runs, that question counts as a timeout.
	 */
	boolean isAnswer = false;
	
	/**
	 * Set by the pause button and by onStop. The next tick of changeQuestionTimer sees it and
	 * shows the pause menu instead of the next question.
	 */
	boolean paused = false;
	
	Question currentQuestion;
	
	/**
	 * Starts at -1 so the first tick raises it to 0. Question numbers are shown as this value plus
	 * one, and the game ends when it equals numberOfQuestions.
	 */
	int currentQuestionNumber = -1;
	int numberOfQuestions = 0;
	/**
	 * Number of blink messages per tap, sent 100 ms apart, so a blink runs from 0 to 800 ms and
	 * message index 8 ends a wrong answer.
	 */
	public int blinkCount = 9;
	
	/**
	 * Cycle timeline in ms, with contentOutDelay set to 1500 by mainQuizzeFunction: content loads
	 * at 1500, buttons A to D appear at 2400, 2600, 2800 and 3000, answering opens at 6000, and
	 * the next tick comes at 26100, which leaves a 20100 ms answer window.
	 */
	int changeQuestionDelay = 20100;
	int contentInDelay = 500;
	int contentOutDelay = 0;
	int questionTextDelay = 3000;
	int buttonDelay = 200;
	int buttonAnimTime = 200;
	int buttonDelayReverse = 200;
	/**
	 * Screen density, used to turn dp values into pixels as (int)(dp * scale + 0.5f).
	 */
	float scale;
	
	public long totalPoints = 0;
	
	/**
	 * Consecutive correct answers. Any wrong tap or timeout resets it, and it also feeds the bonus
	 * in getBonus.
	 */
	public int strikeCount = 0;
	
	/**
	 * Consecutive wrong taps and timeouts, reset by a correct answer.
	 */
	public int strikeWrongCount = 0;
	
	/**
	 * Raised only by submitAnswer, so timeouts change neither counter. The errors mode ends when
	 * numberOfWrongAnswer reaches exactly 5.
	 */
	public int numberOfWrongAnswer = 0;
	public int numberOfTrueAnswer = 0;
	public int longestStreak = 0;
	
	/**
	 * Sum of the answer times in ms. A tap adds the real elapsed time, and a timeout adds a flat
	 * 20000.
	 */
	public long totalAnswerTime = 0;
	
	/**
	 * Holds the elapsed ms for a moment, then the points for the last correct tap, which the
	 * bubble displays.
	 */
	public long answerPoints;
	public long maxPerQuestion = 0;
	
	QuestionsParser parser;
	
	/**
	 * One player for the question sound. onCreate makes an empty one so that isPlaying, stop and
	 * release work before the first sound, and each new question replaces it.
	 */
	public MediaPlayer mediaPlayer;
	
	boolean errorGame = false;
	/**
	 * Next position to try in the shuffled parser.questions. setCurrentQuestion moves it forward
	 * and wraps it to 0 when it reaches the end.
	 */
	int offsetInQuestionList = 0;
	
	/**
	 * Ids of questions already asked. onCreate turns them into set flags so those questions are
	 * skipped, and onStop saves them.
	 */
	InactiveQuestionsParser innactiveQuestionParser;
	
	/**
	 * Challenge mode, used when the intent carries a bot name. generateBotPointsForAnswer
	 * accumulates the bot's score and streak on each player tap, and the score goes to the finish
	 * screen.
	 */
	boolean challangeGame = false;
	String botName = null;
	String botAvatar = null;
	int botLevel = 0;
	int myLevel = 0;
	long botPoints = 0;
	int botStrike = 0;
	
	FourAdParser fp;
	
	/**
	 * Player name from the intent, passed on again by the restart and main-menu buttons.
	 */
	String name;

    /**
     * Builds everything the cycle needs before the first tick. The order matters: views,
     * animations and the question list must exist before mainQuizzeFunction at the end, because
     * its timer fires with no delay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game);
        
        mediaPlayer = new MediaPlayer();
        
        DisplayMetrics metrics= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// ad scale factor chosen by screen width
			 if (metrics.widthPixels >= 500)
			{
				// Widths from 321 to 479 and from 241 to 319 match no branch and leave the field
				// at its default.
				faktorReklame = 1.5;
			}
			else if (metrics.widthPixels >= 480)
			{
				faktorReklame = 1.5;
			}
			else if (metrics.widthPixels == 320)
			{
				faktorReklame = 0.6666;

			}
			 else if (metrics.widthPixels <= 240)
			{
				faktorReklame = 0.375;
			}
        
        snd=new SoundManager(getApplicationContext());
		
    	// Lets the volume keys control the music stream, which is the stream the sound effects and
    	// MediaPlayer use by default.
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		click =snd.load(R.raw.click);
		trueAnswerSound =snd.load(R.raw.tacanodgovor);
		wrongAnswerSound =snd.load(R.raw.netacanodgovor);
		showButtonSound =snd.load(R.raw.zvukpojavljivanjadugmeta);
		enterScrean =snd.load(R.raw.zvukulaskaekrana);
		exitScrean =snd.load(R.raw.zvukizlaskaekrana);
		
		snd.setVolume(100);
		
        // One typeface, loaded from assets, shared by every text view styled below.
        tf = Typeface.createFromAsset(getAssets(), "font.ttc");
        
        mChronometer= new Chronometer(this);
        
        // The launching intent must have extras with a "game" entry, because gameType is
        // dereferenced unconditionally further down.
        Bundle recieveBundle = this.getIntent().getExtras();
        gameType = recieveBundle.getString("game");
        botName = recieveBundle.getString("botName");
        name = recieveBundle.getString("name");
        
        footer = (LinearLayout) findViewById(R.id.footer);
        
	        // A missing botName means a solo game. Otherwise the bot's level and the player's
	        // stored level set the bot's odds.
	        if(botName == null)
	        	challangeGame = false;
	        else {
	        	challangeGame = true;
	        	botAvatar = recieveBundle.getString("botAvatar");
	        	botLevel = recieveBundle.getInt("botLevel");
	        	
	        	StatisticsParser s = new StatisticsParser(this);
	        	s.loadStatistics();
	        	myLevel = s.s.level;
	        }
		
        
        points = (TextView) findViewById(R.id.pointsT);
        points.setTypeface(tf);
        
        
        strike = (TextView) findViewById(R.id.strikeT);
        strike.setTypeface(tf);
        
        // Read here, before any dp conversion, because both the progress bar and the answer
        // padding depend on it.
        scale = this.getResources().getDisplayMetrics().density;
        
        parser = new QuestionsParser();
        
        innactiveQuestionParser = new InactiveQuestionsParser(this);
        innactiveQuestionParser.loadinnactiveQuestions();
        
		// Parse failures are only printed. The game then runs with whatever parser.questions
		// holds, and setCurrentQuestion needs that list to be non-empty.
		try {
			parser.parseQuestion(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each stored id is used as a position in the freshly parsed list, so the flags have to be
		// set before the shuffle below reorders it.
		for(int i = 0; i < innactiveQuestionParser.innactiveQuestionID.size(); i++)
			parser.questions.get(innactiveQuestionParser.innactiveQuestionID.get(i)).set = true;
		
		Collections.shuffle(parser.questions);
		
		// "errors" plays up to the whole question list but ends after five wrong taps. Any other
		// value must be a decimal count of questions, or Integer.valueOf throws.
		if(gameType.equalsIgnoreCase("errors")) {
			numberOfQuestions = parser.questions.size();
			errorGame = true;
		}
		else {
			numberOfQuestions = Integer.valueOf(gameType);
			errorGame = false;
		}
			
			
        
        answersL = (LinearLayout) findViewById(R.id.answersL);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressBarR = (LinearLayout) findViewById(R.id.progressBarR);
        progressBarI = (ImageView) findViewById(R.id.progressBarImage);
        
        progressBarContainer = (LinearLayout) findViewById(R.id.progresBarContainer);
        
        questionTextL = (LinearLayout) findViewById(R.id.questionTextL);
        headerStatus = (RelativeLayout) findViewById(R.id.headerStatus);
        hederFirstL = (LinearLayout) findViewById(R.id.hederFirstL);
        
        questionBGT = (LinearLayout) findViewById(R.id.questionBGT);
        questionBGL = (ImageView) findViewById(R.id.questionBGL);
        
        questionT = (TextView) findViewById(R.id.questionT);
        questionT.setTypeface(tf);
        
        questionNumT = (TextView) findViewById(R.id.questionNumT);
        questionNumT.setTypeface(tf, Typeface.BOLD);
        
        answerAT = (TextView) findViewById(R.id.answerAT);
        answerAT.setTypeface(tf, Typeface.BOLD);
        answerBT = (TextView) findViewById(R.id.answerBT);
        answerBT.setTypeface(tf, Typeface.BOLD);
        answerCT = (TextView) findViewById(R.id.answerCT);
        answerCT.setTypeface(tf, Typeface.BOLD);
        answerDT = (TextView) findViewById(R.id.answerDT);
        answerDT.setTypeface(tf, Typeface.BOLD);
        
        pointsAT = (TextView) findViewById(R.id.pointsAT);
        pointsAT.setTypeface(tf, Typeface.BOLD);
        pointsBT = (TextView) findViewById(R.id.pointsBT);
        pointsBT.setTypeface(tf, Typeface.BOLD);
        pointsCT = (TextView) findViewById(R.id.pointsCT);
        pointsCT.setTypeface(tf, Typeface.BOLD);
        pointsDT = (TextView) findViewById(R.id.pointsDT);
        pointsDT.setTypeface(tf, Typeface.BOLD);
        
        
        
        answerAI = (LinearLayout) findViewById(R.id.answerAI);
        answerBI = (LinearLayout) findViewById(R.id.answerBI);
        answerCI = (LinearLayout) findViewById(R.id.answerCI);
        answerDI = (LinearLayout) findViewById(R.id.answerDI);
        
        answerBL = (LinearLayout) findViewById(R.id.answerBL);
        answerAL = (LinearLayout) findViewById(R.id.answerAL);
        answerCL = (LinearLayout) findViewById(R.id.answerCL);
        answerDL = (LinearLayout) findViewById(R.id.answerDL);
        
        answerHoverAL = (LinearLayout) findViewById(R.id.answerHoverA);
        answerHoverBL = (LinearLayout) findViewById(R.id.answerHoverB);
        answerHoverCL = (LinearLayout) findViewById(R.id.answerHoverC);
        answerHoverDL = (LinearLayout) findViewById(R.id.answerHoverD);
        
        pointsA = (RelativeLayout) findViewById(R.id.pointsA);
        pointsB = (RelativeLayout) findViewById(R.id.pointsB);
        pointsC = (RelativeLayout) findViewById(R.id.pointsC);
        pointsD = (RelativeLayout) findViewById(R.id.pointsD);
        
        content = (LinearLayout) findViewById(R.id.content);
        
        
        pauseL = (LinearLayout) findViewById(R.id.pauseL);
        // The platform click sound is turned off because snd plays the screen's own effects.
        pauseL.setSoundEffectsEnabled(false);
        // Pausing is deferred: the click only raises the flag and shows a notice for 2400 ms. The
        // current question goes on until its cycle ends by a tap or a timeout.
        pauseL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				snd.play(enterScrean);
				
				paused = true;

				// The notice takes the place of the normal header content, and the header-reverse
				// listener restores it afterwards.
				hederFirstL.removeAllViews();
				
				LinearLayout pausedNotiseL = new LinearLayout(GameActivity.this);
				pausedNotiseL.setGravity(Gravity.CENTER);
				pausedNotiseL.setOrientation(LinearLayout.VERTICAL);
				pausedNotiseL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				TextView pausedNoticeT = new TextView(GameActivity.this);
				pausedNoticeT.setTextColor(Color.WHITE);
				pausedNoticeT.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				pausedNoticeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				pausedNoticeT.setText("The game will be paused after this question");
				pausedNotiseL.addView(pausedNoticeT);
				hederFirstL.addView(pausedNotiseL);
				
				hederFirstL.startAnimation(headerAnimation);
				hederTimer = new Timer();
				TimerTask hederTimerTask = new TimerTask() {
					
					@Override
					public void run() {

						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								
								snd.play(exitScrean);
								// Its listener swaps headerStatus back in once the slide-out
								// finishes.
								hederFirstL.startAnimation(headerReverseAnimation);
								
								hederTimer.cancel();
							}
						
						});
						
					}

				};
				// The task cancels its own timer, so the notice is hidden only once.
				hederTimer.schedule(hederTimerTask, 2400);
				
				
			}
			
		});
        
        contentAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        contentAnimationReverse = AnimationUtils.loadAnimation(this, R.anim.reversetranslate);
        // The slide-out starts every cycle. Its end hides content instead of removing it.
        contentAnimationReverse.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				// During the first cycle the counter has already been raised to 0, so the very
				// first slide-out plays no exit sound.
				if(currentQuestionNumber != 0) {
					final Timer exitSoundTimer = new Timer();
			        TimerTask exitSoundTimerTask = new TimerTask() {
						
						@Override
						public void run() {

							snd.play(exitScrean);
							exitSoundTimer.cancel();
						}
						
					};
					// The exit sound plays 1000 ms into the slide-out, called directly from the
					// timer thread.
					exitSoundTimer.schedule(exitSoundTimerTask, 1000);
				}
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE, so content keeps its place in the layout while hidden between
				// questions.
				content.setVisibility(View.INVISIBLE);
			}
		}); 
		
        pointsAnimation = AnimationUtils.loadAnimation(this, R.anim.animation);
        // Runs only for correct taps, and only for the single bubble that was shown.
        pointsAnimation.setAnimationListener(new AnimationListener() {

			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// All four bubbles are hidden because the listener does not know which button was
				// shown.
				pointsA.setVisibility(View.INVISIBLE);
				pointsB.setVisibility(View.INVISIBLE);
				pointsC.setVisibility(View.INVISIBLE);
				pointsD.setVisibility(View.INVISIBLE);
				
				// A correct answer is counted only here, once the bubble animation ends, which
				// starts the next question about 100 ms plus the animation's length after the tap.
				submitAnswer(true);

				
			}
		});
        
        answerAAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        
        answerABackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        
        answerBAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        
        answerBBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        
        answerCAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        
        answerCBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        
        answerDAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        
        answerDBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // Only the last button's fade triggers the question sound, so it starts after all four
        // buttons have appeared.
        answerDBackgroundAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				final Timer soundTimer = new Timer();
		        TimerTask soundTimerTask = new TimerTask() {
					
					@Override
					public void run() {

						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								
								// A new player is created for each question, 800 ms after the fade
								// of the fourth button ends. The one it replaces is released first,
								// so the stop calls elsewhere reach the only player.
								mediaPlayer.release();
								mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.zvukzapitanje);
								mediaPlayer.start();
								
								soundTimer.cancel();
							}
						
						});
						
					}

				};
				// 800 ms after D's fade ends, the sound is created on the UI thread and the timer
				// cancels itself.
				soundTimer.schedule(soundTimerTask, 800);
				
				
			}
		});
        
        pauseAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_title);
        reversePauseAnimation = AnimationUtils.loadAnimation(this, R.anim.reversealpha_title);
        
        headerAnimation = AnimationUtils.loadAnimation(this, R.anim.header);
        headerReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.reverseheader);
        
        // Once the pause notice has slid out, this listener restores headerStatus and slides the
        // header back in.
        headerReverseAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				hederFirstL.removeAllViews();
				hederFirstL.startAnimation(headerAnimation);
				hederFirstL.addView(headerStatus);
				
				
			}
		}); 
        
        // Checks connectivity off the UI thread. Its result only changes the footer.
        WorkTask mWorkTask = new WorkTask();
        mWorkTask.execute();
        
        // Starts the first cycle. Its first tick comes at once and loads question 1.
        mainQuizzeFunction();
	}
    
	/**
	 * Starts a question cycle: it replaces every cycle timer and every answer listener, then
	 * schedules changeQuestionTimer with no delay. Callers must cancel the previous timers first,
	 * as submitAnswer does, and as the pause branch does before resume. Each call therefore
	 * advances to the next question right away rather than continuing the current one.
	 */
	public void mainQuizzeFunction() {
		
		// Fixed at 1500 for every cycle. All the reveal delays below add this value, so changing
		// it shifts the whole timeline.
		contentOutDelay = 1500;
		
		progressMaxOffset = 0;
		progressOffset = 1;
		
        // Each tick either runs one question cycle or, when paused, tears the cycle down and shows
        // the pause menu.
        changeQuestionTimer = new Timer();
        changeQuestionTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				
				// paused is read on the timer thread, so a pause set during a question takes
				// effect at the next tick, up to 26100 ms later.
				if(!paused) {
				
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							
							// Puts the bar back to zero width for the coming question.
							progressMaxOffset = 0;
							
							// No tap happened since the last tick, so the question timed out: the
							// bar stops and every badge goes gray.
							if(!isAnswer) {
															
								if(progressTimer != null)
									progressTimer.cancel();
			
								answerPoints = SystemClock.elapsedRealtime() - mChronometer.getBase();
								
								answerAI.setBackgroundResource(R.drawable.agray);
								answerBI.setBackgroundResource(R.drawable.bgray);
								answerCI.setBackgroundResource(R.drawable.cgray);
								answerDI.setBackgroundResource(R.drawable.dgray);
							}
							
							// Stops the question sound before the content slides out.
							if(mediaPlayer.isPlaying())
								mediaPlayer.stop();
							
							content.startAnimation(contentAnimationReverse);
							// Raised right after the slide-out starts. The animation's start
							// listener and the end check in the content task both read the new
							// value.
							currentQuestionNumber++;
							
							
							
							strike.setText("Streak: " +strikeCount);
		
							// Taps stay closed for the 6000 ms until the next question is fully
							// shown.
							canAnswer = false;
							
							// Runs 1500 ms later, after the slide-out, to score a timeout and
							// either finish the game or load the next question.
							contentTimer = new Timer();
							TimerTask contentTimerTask = new TimerTask() {
								
								
								@Override
								public void run() {
									
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											
											// Timeout penalty: the streak breaks, the wrong run
											// grows, and a flat 20000 ms is added to the answer
											// time whatever the real window was.
											if(!isAnswer) {
												strikeCount = 0;
												strikeWrongCount++;
												
												totalAnswerTime += 20000;
												
												strike.setText("Streak: " +strikeCount);
											}
		
				                			
				                			// Cleared here, so a tap on the next question is what
				                			// sets it again.
				                			isAnswer = false;
				                			
				                			// Ends the game when the counter reaches the target,
				                			// or in the errors mode after exactly five wrong taps.
				                			if(currentQuestionNumber == numberOfQuestions || (errorGame && numberOfWrongAnswer == 5)) {
				                				
				                				Bundle sendBundle = new Bundle();
												sendBundle.putLong("score", totalPoints);
												sendBundle.putLong("maxPerQuestion", maxPerQuestion);
												sendBundle.putInt("trueAnswer", numberOfTrueAnswer);
												sendBundle.putInt("wrongAnswer", numberOfWrongAnswer);
												sendBundle.putInt("longestStrike", longestStreak);
												sendBundle.putInt("longestWrongStrike", strikeWrongCount);
												sendBundle.putString("game", gameType);
												
												if(challangeGame) {
													sendBundle.putString("botName", botName);
													sendBundle.putInt("botLevel", botLevel);
													sendBundle.putString("botAvatar", botAvatar);
													sendBundle.putLong("botPoints", botPoints);
												}
												
												// The long division truncates before the scaling.
												// For example, 45500 ms over 3 questions gives
												// 15166, and so 15.166 seconds.
												double averageAnswerTime = (totalAnswerTime/currentQuestionNumber)/1000.0;
												
												sendBundle.putDouble("averageAnswerTime", averageAnswerTime);
												
												Intent i = new Intent(GameActivity.this, FinishGameActivity.class); 
												i.putExtras(sendBundle);
												
												// The finish screen is started and this activity
												// then finishes, after its timers are stopped so no
												// pending task touches the views.
												startActivityForResult(i, 1);
											    overridePendingTransition(R.anim.fade, R.anim.hold);
				                				
				                				changeQuestionTimer.cancel();
				                				contentTimer.cancel();
				                				answerATimer.cancel();
				                				answerBTimer.cancel();
				                				answerCTimer.cancel();
				                				answerDTimer.cancel();
				                				showQuestionTimer.cancel();
				                				progressTimer.cancel();
				                				
				                				finish();
				                				
				                			}	
				                			else {
				
								    			// Sets currentQuestion, which every step below
								    			// reads.
								    			setCurrentQuestion();
								    			
								    			progressBar.removeAllViews();
								    			
								    			questionNumT.setText("Question " +(currentQuestionNumber + 1));
								    			
								    			// Badges stay gray until answering opens at 6000 ms.
								    			answerAI.setBackgroundResource(R.drawable.agray);
								    			answerBI.setBackgroundResource(R.drawable.bgray);
								    			answerCI.setBackgroundResource(R.drawable.cgray);
								    			answerDI.setBackgroundResource(R.drawable.dgray);
								    			
								    			questionTextL.setVisibility(View.VISIBLE);
								    			content.setVisibility(View.VISIBLE);
								    			
								    				tekst = false;
								    				slika = false;
								    			
								    			// Shuffling moves the correct answer to a random
								    			// button. Indices 0 to 3 map to A to D, so each
								    			// question needs at least four answers.
								    			Collections.shuffle(currentQuestion.answers);
								    			
								    			// The literal "none" marks a question without text,
								    			// and the same rule holds for the image.
								    			if(!currentQuestion.questionText.equalsIgnoreCase("none")) {
								    				
								    				questionT.setText(currentQuestion.questionText);
													
	
													questionBGT.setVisibility(ViewGroup.VISIBLE);
													questionBGL.setVisibility(ViewGroup.GONE);
	
													questionTextL.setBackgroundResource(R.drawable.questionbg);
													
													tekst = true;
								    			}
												else {
													questionT.setText("");
												}
								    			
								    			if(!currentQuestion.questionImage.equalsIgnoreCase("none")) {
								    				
								    				// A placeholder stands in until answering opens,
								    				// when the real image is loaded by name.
								    				questionBGL.setImageResource(R.drawable.questionbg);
													
													questionBGL.setVisibility(ViewGroup.VISIBLE);
													questionTextL.setBackgroundDrawable(null);
		
													questionBGT.setVisibility(ViewGroup.GONE);
		
													slika = true;
								    			}
												else {
	
													questionBGL.setVisibility(ViewGroup.GONE);
													questionTextL.setBackgroundResource(R.drawable.questionbg);
													questionBGL.setImageResource(R.drawable.questionbg);
												}
								    			
								    			// tapping toggles between the question text and its image
								    			questionBGT.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														// A tap on the text panel switches to the image only
														// when this question has one.
														if(slika) {
															
															questionBGL.setVisibility(ViewGroup.VISIBLE);
															questionTextL.setBackgroundDrawable(null);
														
															questionBGT.setVisibility(ViewGroup.GONE);
														}
														
													}
												});
								    			
								    			questionBGL.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {

														// A tap on the image switches back to the text only
														// when this question has text.
														if(tekst) {
															
															questionBGT.setVisibility(ViewGroup.VISIBLE);
															questionBGL.setVisibility(ViewGroup.GONE);
								
															questionTextL.setBackgroundResource(R.drawable.questionbg);
														}
													}
												});
												
								    			// The size starts at 24 sp and steps down by text
								    			// length. For example, 200 characters falls in the
								    			// >145 band and gets 16 sp, and 120 characters gets
								    			// 20 sp.
								    			questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
								    			
												if(currentQuestion.questionText.length() > 245) {
													questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
												}
												else if(currentQuestion.questionText.length() > 145) {
													questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
												}
												else if(currentQuestion.questionText.length() > 125) {
													questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
												}
												else if(currentQuestion.questionText.length() > 115) {
													questionT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
												}
												
												// Size and padding are reset every question because
												// a long answer's settings would otherwise carry
												// over.
												answerAT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
												answerAT.setPadding(0, 0, 0, 0);
												answerBT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
												answerBT.setPadding(0, 0, 0, 0);
												answerCT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
												answerCT.setPadding(0, 0, 0, 0);
												answerDT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
												answerDT.setPadding(0, 0, 0, 0);
												
												answerAT.setText(currentQuestion.answers.get(0).answerText);
												answerBT.setText(currentQuestion.answers.get(1).answerText);
												answerCT.setText(currentQuestion.answers.get(2).answerText);
												answerDT.setText(currentQuestion.answers.get(3).answerText);
												
												// Answers longer than 24 characters get 16 sp and a
												// 42 dp left inset. At density 1.5 the inset is
												// (int)(63 + 0.5) = 63 px.
												if(currentQuestion.answers.get(0).answerText.length() > 24) {
													answerAT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
													answerAT.setPadding((int) (42 * scale + 0.5f), 0, 0, 0);

												}
												
												if(currentQuestion.answers.get(1).answerText.length() > 24) {
													answerBT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
													answerBT.setPadding((int) (42 * scale + 0.5f), 0, 0, 0);

												}
												
												if(currentQuestion.answers.get(2).answerText.length() > 24) {
													answerCT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
													answerCT.setPadding((int) (42 * scale + 0.5f), 0, 0, 0);

												}
												
												if(currentQuestion.answers.get(3).answerText.length() > 24) {
													answerDT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
													answerDT.setPadding((int) (42 * scale + 0.5f), 0, 0, 0);
	
												}
											
												// The rows stay hidden until their own reveal timers
												// show them.
												answerAL.setVisibility(View.INVISIBLE);
												answerBL.setVisibility(View.INVISIBLE);
												answerCL.setVisibility(View.INVISIBLE);
												answerDL.setVisibility(View.INVISIBLE);
												
												// The question text stays hidden until the
												// showQuestion task, so it appears together with
												// answering.
												questionT.setVisibility(View.INVISIBLE);
												
												
												content.startAnimation(contentAnimation);
												
												snd.play(enterScrean);
				                			}
		
										}

										
									});
									// Cancelled right after posting the UI work, so this one-shot
									// timer's thread ends.
									contentTimer.cancel();

								}
								
							};
							contentTimer.schedule(contentTimerTask,contentOutDelay);
							
						}
					});
				
				
				
				
				// Each reveal plays a sound, then shows and animates one badge and one row. A to D
				// are spaced by buttonAnimTime.
				answerATimer = new Timer();
		        TimerTask answerATimerTask = new TimerTask() {
					
					@Override
					public void run() {
						
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								
								snd.play(showButtonSound);
								answerAI.setVisibility(View.VISIBLE);
								answerAL.setVisibility(View.VISIBLE);
								answerAI.startAnimation(answerAAnimation);
								answerAL.startAnimation(answerABackgroundAnimation);
								
							}
						
						});
						answerATimer.cancel();
						
					}

				};
				// 200 + 200 + 500 + 1500 = 2400 ms after the tick.
				answerATimer.schedule(answerATimerTask,buttonDelay+buttonAnimTime+contentInDelay+contentOutDelay);
				
		        answerBTimer = new Timer();
		        TimerTask answerBTimerTask = new TimerTask() {
					
					@Override
					public void run() {

						runOnUiThread(new Runnable(){
							@Override
							public void run() {
						        
							    snd.play(showButtonSound);
							    
								answerBI.setVisibility(View.VISIBLE);
								answerBL.setVisibility(View.VISIBLE);
								answerBI.startAnimation(answerBAnimation);
								answerBL.startAnimation(answerBBackgroundAnimation);
								
							}
						
						});
						answerBTimer.cancel();
						
					}

				};
				// One more buttonAnimTime than A, so 2600 ms.
				answerBTimer.schedule(answerBTimerTask,buttonDelay+buttonAnimTime*2+contentInDelay+contentOutDelay);
				
		        answerCTimer = new Timer();
		        TimerTask answerCTimerTask = new TimerTask() {
					
					@Override
					public void run() {
						
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								
							    snd.play(showButtonSound);
							    
								answerCI.setVisibility(View.VISIBLE);
								answerCL.setVisibility(View.VISIBLE);
								answerCI.startAnimation(answerCAnimation);
								answerCL.startAnimation(answerCBackgroundAnimation);

							}
						
						});
						answerCTimer.cancel();
						
					}

				};
				// 2800 ms after the tick.
				answerCTimer.schedule(answerCTimerTask,buttonDelay+buttonAnimTime*3+contentInDelay+contentOutDelay);
				
		        answerDTimer = new Timer();
		        TimerTask answerDTimerTask = new TimerTask() {
					
					@Override
					public void run() {
						
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								
						        snd.play(showButtonSound);
						        
								answerDI.setVisibility(View.VISIBLE);
								answerDL.setVisibility(View.VISIBLE);
								answerDI.startAnimation(answerDAnimation);
								answerDL.startAnimation(answerDBackgroundAnimation);

						        
							}
						
						});
						answerDTimer.cancel();
						
					}

				};
				// 3000 ms after the tick, the last reveal, whose fade end starts the question
				// sound.
				answerDTimer.schedule(answerDTimerTask,buttonDelay+buttonAnimTime*4+contentInDelay+contentOutDelay);
				
		        // Opens answering after the 3000 ms questionTextDelay on top of D's start offset,
		        // so 6000 ms after the tick.
		        showQuestionTimer = new Timer();
		        TimerTask showQuestionTimerTask = new TimerTask() {
					
					@Override
					public void run() {
						
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								
								// Grows the bar by one pixel per tick. The removal and the
								// re-adding run on the UI thread.
								progressTimer = new Timer();
								TimerTask progressTimerTask = new TimerTask() {
									
									@Override
									public void run() {
										runOnUiThread(new Runnable(){
											@Override
											public void run() {
				                				
												progressBar.removeAllViews();
												
												progressBarI.setImageResource(R.drawable.menuemptytimer1);
												
												// Width is the current pixel count, and height fills
												// the container.
												LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressMaxOffset,LinearLayout.LayoutParams.FILL_PARENT);
												
												// The right margin shrinks as the bar grows: 4 dp
												// below 40 px, 2 dp below 100, 1 dp below 240 and
												// none below 290. From 290 up the default margin of
												// 0 applies.
												if(progressMaxOffset < 40)
													layoutParams.setMargins(0,0,(int) (4 * scale + 0.5f), 0);
												else if(progressMaxOffset < 100)
													layoutParams.setMargins(0,0,(int) (2 * scale + 0.5f), 0);
												else if(progressMaxOffset < 240)
													layoutParams.setMargins(0,0,(int) (1 * scale + 0.5f), 0);
												else if(progressMaxOffset < 290)
													layoutParams.setMargins(0,0,0, 0);
												
												progressMaxOffset++;
				                				
												// The width is capped at 320 dp in pixels, and at
												// the cap the image switches to its final drawable.
												if(progressMaxOffset > (int) (320 * scale + 0.5f)) {
													progressMaxOffset = (int) (320 * scale + 0.5f);
													progressBarI.setImageResource(R.drawable.menuemptytimer);
												}
												
												progressBar.addView(progressBarR,layoutParams);
												
											}
										
										});
										
									}

								};
								// The period is (int)(61 / scale) ms, so the full bar takes about
								// the same time on every density. At 1.5 that is 40 ms per pixel
								// over 480 px, or 19200 ms, and at 1.0 it is 61 ms over 320 px, or
								// 19520 ms.
								progressTimer.schedule(progressTimerTask, 0, (int) (61 / scale));
	
								questionT.setVisibility(View.VISIBLE);
	
								// The image is looked up by name among the drawables. An unknown
								// name gives id 0.
								if(!currentQuestion.questionImage.equalsIgnoreCase("none")) {
	
									int imageResource = getResources().getIdentifier(currentQuestion.questionImage, "drawable",
												getPackageName());
									
									questionBGL.setImageResource(imageResource);
								}

								
								answerAI.setBackgroundResource(R.drawable.ablue);
								answerAT.setTextColor(Color.WHITE);
								
								answerBI.setBackgroundResource(R.drawable.bblue);
								answerBT.setTextColor(Color.WHITE);
								
								answerCI.setBackgroundResource(R.drawable.cblue);
								answerCT.setTextColor(Color.WHITE);
								
								answerDI.setBackgroundResource(R.drawable.dblue);
								answerDT.setTextColor(Color.WHITE);
								
								// From here on, the first tap on any row is scored.
								canAnswer = true;
								
								// Marks the question start, so that elapsedRealtime minus the base
								// is the answer time.
								mChronometer.setBase(SystemClock.elapsedRealtime());
								mChronometer.start();
	
							}
						
						});
						showQuestionTimer.cancel();
						
					}

				};
				showQuestionTimer.schedule(showQuestionTimerTask,buttonDelay+buttonAnimTime*4+questionTextDelay+contentInDelay+contentOutDelay);
				
				// Scores a tap on A. The B, C and D listeners follow the same steps with their own
				// views and indices.
				answerAL.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
		                
		                if(canAnswer){


							if(mediaPlayer.isPlaying())
								mediaPlayer.stop();
							
							// The bot answers once for every player tap, so timed-out questions
							// give the bot nothing.
							if(challangeGame)
								generateBotPointsForAnswer();

							// Stops the bar where it is, so its width shows the time left.
							if(progressTimer != null){
								progressTimer.cancel();
							}
		
		                	
		                	// Closed at once so a second tap cannot score the same question.
		                	canAnswer = false;
		                	
		                	isAnswer = true;
		                	
		                	// After the answer shuffle, index 0 is whatever answer A shows.
		                	if(currentQuestion.answers.get(0).isTrue) {
	    
		                		answerIsTrue = true;
	                			snd.play(trueAnswerSound);
	
			                	answerAI.setBackgroundResource(R.drawable.agreen);
			                	
			                	answerPoints = SystemClock.elapsedRealtime() - mChronometer.getBase();
			                	
			                	totalAnswerTime += answerPoints;
			                	
			                	// Points fall by 1 for every 200 ms. For example, a 4000 ms answer
			                	// gives 100 - 200000/10000 = 80 before the streak bonus.
			                	answerPoints = 100 - ((answerPoints *50)/10000);
			                	
			                	
			                	//penjalje za strike
			                	answerPoints += getBonus(0, strikeCount);
			                	
			                	// Total and best single answer both include the streak bonus. With
			                	// a streak of 3 the bonus is 60, so the 80-point answer becomes
			                	// 140.
			                	totalPoints += answerPoints;
			                	if(answerPoints > maxPerQuestion) {
			                		maxPerQuestion = answerPoints;
			                	}
			                	points.setText(String.valueOf(totalPoints)+" pts");
			                	
			                	strikeCount++;
			                	strikeWrongCount = 0;
			                	
			                	if(strikeCount > longestStreak)
			                		longestStreak = strikeCount;
		                	}                	
		                	else {
	                			snd.play(wrongAnswerSound);
	
		                		
		                		answerAI.setBackgroundResource(R.drawable.ared);
		                		// a wrong answer's time counts toward the average too
		                		totalAnswerTime += SystemClock.elapsedRealtime() - mChronometer.getBase();
		                		
		                		strikeCount = 0;
		                		strikeWrongCount++;
		                		
		                		answerIsTrue = false;
		                	}
		                	
		                	// The other badges go gray so only the tapped one keeps its color.
		                	answerBI.setBackgroundResource(R.drawable.bgray);
		                	answerDI.setBackgroundResource(R.drawable.dgray);
		                	answerCI.setBackgroundResource(R.drawable.cgray);
		                	
		                	answerAT.setTextColor(Color.WHITE);
		                	
			                // Nine messages are sent at i*100 ms. Even indices show the hover and
			                // odd indices clear it, so the row flashes for 800 ms and is left
			                // showing the hover.
			                Handler blinkHandler =  new Handler()
		                	{
							    @Override
							    public void handleMessage(Message msg)	{
							        switch (msg.what)  {
							          case 0:
							        	  answerHoverAL.setBackgroundResource(R.drawable.hover);
							            break;
							          case 1:
							        	  answerHoverAL.setBackgroundColor(Color.TRANSPARENT);
							            break;
							          default:
							            break;
							        }

										// At index 1, 100 ms after the tap, a correct answer shows
										// its points. The bubble animation's end then submits the
										// answer.
										if(msg.arg1 == 1) {
											if(answerIsTrue) {
												pointsA.setVisibility(View.VISIBLE);
												
												pointsAT.setText("+"+String.valueOf(answerPoints));
												
												pointsA.startAnimation(pointsAnimation);
											}

												
										}
											
										// At index 8, 800 ms after the tap, a wrong answer is
										// submitted, which cancels the cycle and starts the next
										// question.
										if(msg.arg1 == blinkCount-1) {
			                				
			                				if(!answerIsTrue)
			                					submitAnswer(false);
										}
										
										
							        super.handleMessage(msg);
							    }
							};
							
							// Created only for a wrong tap, to flash the correct answer in step
							// with the tapped one and turn its badge green.
							Handler blinkTrueHandler = null;
							
							if(!answerIsTrue) {
								
								blinkTrueHandler =  new Handler()
				                	{
									    @Override
									    public void handleMessage(Message msg)	{
									        switch (msg.what)  {
									          case 0:
									        	  // Only the first true answer among C, B and D,
									        	  // checked in that order, is flashed.
									        	  if(currentQuestion.answers.get(2).isTrue) {
									        		  answerHoverCL.setBackgroundResource(R.drawable.hover);
										            	answerCI.setBackgroundResource(R.drawable.cgreen);
									        	  }
									        	  else if(currentQuestion.answers.get(1).isTrue) {
												  answerHoverBL.setBackgroundResource(R.drawable.hover);
										            	answerBI.setBackgroundResource(R.drawable.bgreen);
									        	  }
									        	  else if(currentQuestion.answers.get(3).isTrue) {
											          answerHoverDL.setBackgroundResource(R.drawable.hover);
										            	answerDI.setBackgroundResource(R.drawable.dgreen);
									        	  }
									            break;
									          case 1:
									        	  if(currentQuestion.answers.get(2).isTrue) {
											        	  answerHoverCL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									        	  else if(currentQuestion.answers.get(1).isTrue) {
											        	  answerHoverBL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									        	  else if(currentQuestion.answers.get(3).isTrue) {
											        	  answerHoverDL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									            break;
									          default:
									            break;
									        }
									        super.handleMessage(msg);
									    }
									};
							}
                      
		                
		                for(int i=0; i < blinkCount; i++) {
	    	                Message msg = new Message();
	    	                if((i%2) == 0 )
	    	                    msg.what = 0; 
	    	                else 
	    	                    msg.what = 1;
	    
	    	                msg.arg1 = i;
	    	                
	    	                blinkHandler.sendMessageDelayed(msg, i*100);
		                }
		                
		                // Same timing as the first loop, so both rows blink together.
		                if(!answerIsTrue)
					        for(int i=0; i < blinkCount; i++) {
				                Message msg = new Message();
				                if((i%2) == 0 )
				                    msg.what = 0; 
				                else 
				                    msg.what = 1;
				
				                msg.arg1 = i;
				                
				                blinkTrueHandler.sendMessageDelayed(msg, i*100);
				            }

					    
		           }

					}
				});          
		        
				// Same steps as A, with index 1 and B's views.
				answerBL.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(canAnswer){

							if(mediaPlayer.isPlaying())
								mediaPlayer.stop();
							
							if(challangeGame)
								generateBotPointsForAnswer();
							
							if(progressTimer != null){
								progressTimer.cancel();
							}
		
		
		                	isAnswer = true;
		                	
		                	canAnswer = false;
		                	
		                	// After the shuffle, index 1 is whatever answer B shows.
		                	if(currentQuestion.answers.get(1).isTrue) {
		                		
		                		answerIsTrue = true;
	                			snd.play(trueAnswerSound);
	
			                	answerBI.setBackgroundResource(R.drawable.bgreen);
			                	
			                	answerPoints = SystemClock.elapsedRealtime() - mChronometer.getBase();
			                	
			                	totalAnswerTime += answerPoints;
			                	
			                	answerPoints = 100 - ((answerPoints *50)/10000);
			                	
			                	
	                			//penjalje za strike
			                	answerPoints += getBonus(0, strikeCount);
			                	
		                		totalPoints += answerPoints;
			                	if(answerPoints > maxPerQuestion) {
			                		maxPerQuestion = answerPoints;
			                	}
			                	points.setText(String.valueOf(totalPoints)+" pts");
			                	strikeCount++;
			                	strikeWrongCount = 0;
			                	
			                	if(strikeCount > longestStreak)
			                		longestStreak = strikeCount;
		                		
		                	}                	
		                	else {
		                		
	                			answerBI.setBackgroundResource(R.drawable.bred);
	                			totalAnswerTime += SystemClock.elapsedRealtime() - mChronometer.getBase();
	                			
	                			strikeCount = 0;
	                			strikeWrongCount++;
		                		
		                		answerIsTrue = false;
	                			snd.play(wrongAnswerSound);
		                	}
		                	
		                	answerAI.setBackgroundResource(R.drawable.agray);
		                	answerDI.setBackgroundResource(R.drawable.dgray);
		                	answerCI.setBackgroundResource(R.drawable.cgray);
		                	
		                	answerBT.setTextColor(Color.WHITE);
		                	
			                // B's blink works the same way: the bubble at 100 ms for a correct
			                // answer, submission at 800 ms for a wrong one.
			                Handler blinkHandler =  new Handler()
		                	{
							    @Override
							    public void handleMessage(Message msg)	{
							        switch (msg.what)  {
							          case 0:
							        	  answerHoverBL.setBackgroundResource(R.drawable.hover);
							            break;
							          case 1:
							        	  answerHoverBL.setBackgroundColor(Color.TRANSPARENT);
							            break;
							          default:
							            break;
							        }

										if(msg.arg1 == 1) {
											if(answerIsTrue) {
												
												pointsB.setVisibility(View.VISIBLE);
												
												pointsBT.setText("+"+String.valueOf(answerPoints));
												
												pointsB.startAnimation(pointsAnimation);
											}
										}
											
										if(msg.arg1 == blinkCount-1) {
			                				
			                				if(!answerIsTrue)
			                					submitAnswer(false);
										}
										
										
							        super.handleMessage(msg);
							    }
							};
							
							Handler blinkTrueHandler = null;
							
							// The correct answer among A, C and D is found in that order.
							if(!answerIsTrue) {
								blinkTrueHandler =  new Handler()
				                	{
									    @Override
									    public void handleMessage(Message msg)	{
									        switch (msg.what)  {
									          case 0:
									        	  if(currentQuestion.answers.get(0).isTrue) {
									        		  answerHoverAL.setBackgroundResource(R.drawable.hover);
										            	answerAI.setBackgroundResource(R.drawable.agreen);
									        	  }
									        	  else if(currentQuestion.answers.get(2).isTrue) {
											          answerHoverCL.setBackgroundResource(R.drawable.hover);
										            	answerCI.setBackgroundResource(R.drawable.cgreen);
									        	  }
									        	  else if(currentQuestion.answers.get(3).isTrue) {
												  answerHoverDL.setBackgroundResource(R.drawable.hover);
										            	answerDI.setBackgroundResource(R.drawable.dgreen);
									        	  }
									            break;
									          case 1:
									        	  if(currentQuestion.answers.get(0).isTrue) {
											        	  answerHoverAL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									        	  else if(currentQuestion.answers.get(2).isTrue) {
											        	  answerHoverCL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									        	  else if(currentQuestion.answers.get(3).isTrue) {
											        	  answerHoverDL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									            break;
									          default:
									            break;
									        }
									        super.handleMessage(msg);
									    }
									};
							}
							
		                for(int i=0; i < blinkCount; i++) {
	    	                Message msg = new Message();
	    	                if((i%2) == 0 )
	    	                    msg.what = 0; 
	    	                else 
	    	                    msg.what = 1;
	    
	    	                msg.arg1 = i;
	    	                
	    	                blinkHandler.sendMessageDelayed(msg, i*100);
		                }
		                	
		                if(!answerIsTrue)
					        for(int i=0; i < blinkCount; i++) {
				                Message msg = new Message();
				                if((i%2) == 0 )
				                    msg.what = 0; 
				                else 
				                    msg.what = 1;
				
				                msg.arg1 = i;
				                
				                blinkTrueHandler.sendMessageDelayed(msg, i*100);
				            }
		                
		                

		           }
					}
				}); 
				
				// Same steps as A, with index 2 and C's views.
				answerCL.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(canAnswer){

							if(mediaPlayer.isPlaying())
								mediaPlayer.stop();
							
							if(challangeGame)
								generateBotPointsForAnswer();
							
							if(progressTimer != null){
								progressTimer.cancel();
							}
		
		
		                	
		                	isAnswer = true;
		                	
		                	canAnswer = false;
		                	
		                	// After the shuffle, index 2 is whatever answer C shows.
		                	if(currentQuestion.answers.get(2).isTrue) {
			                		
			                		answerIsTrue = true;
		                			snd.play(trueAnswerSound);
		
				                	answerCI.setBackgroundResource(R.drawable.cgreen);
				                	
				                	answerPoints = SystemClock.elapsedRealtime() - mChronometer.getBase();
				                	
				                	totalAnswerTime += answerPoints;
				                	
				                	answerPoints = 100 - ((answerPoints *50)/10000);
				                	
				                	
			                		//penjalje za strike
				                	answerPoints += getBonus(0, strikeCount);
				                	
			                		totalPoints += answerPoints;
				                	if(answerPoints > maxPerQuestion) {
				                		maxPerQuestion = answerPoints;
				                	}
				                	points.setText(String.valueOf(totalPoints)+" pts");
				                	
				                	strikeCount++;
				                	strikeWrongCount = 0;
				                	
				                	if(strikeCount > longestStreak)
				                		longestStreak = strikeCount;
	                		}                	
			                	else {
				                		
			                			answerCI.setBackgroundResource(R.drawable.cred);
			                			totalAnswerTime += SystemClock.elapsedRealtime() - mChronometer.getBase();
			                			
			                			strikeWrongCount++;
			                			strikeCount = 0;
				                		
				                		answerIsTrue = false;
			                			
		                				snd.play(wrongAnswerSound);
					                	}
			                	
		                		
		                		answerAI.setBackgroundResource(R.drawable.agray);
			                	answerBI.setBackgroundResource(R.drawable.bgray);
			                	answerDI.setBackgroundResource(R.drawable.dgray);
			                	
			                	answerCT.setTextColor(Color.WHITE);
			                	
				                // C's blink works the same way: the bubble at 100 ms for a correct
				                // answer, submission at 800 ms for a wrong one.
				                Handler blinkHandler =  new Handler()
			                	{
								    @Override
								    public void handleMessage(Message msg)	{
								        switch (msg.what)  {
								          case 0:
								        	  answerHoverCL.setBackgroundResource(R.drawable.hover);
								            break;
								          case 1:
								        	  answerHoverCL.setBackgroundColor(Color.TRANSPARENT);
								            break;
								          default:
								            break;
								        }

											if(msg.arg1 == 1) {
												if(answerIsTrue) {
													pointsC.setVisibility(View.VISIBLE);
													
													pointsCT.setText("+"+String.valueOf(answerPoints));
													
													pointsC.startAnimation(pointsAnimation);
												}
											}
												
											if(msg.arg1 == blinkCount-1) {
			                				
			                				if(!answerIsTrue)
												submitAnswer(false);
											}
											
											
								        super.handleMessage(msg);
								    }
								};
								
								Handler blinkTrueHandler = null;
								
								if(!answerIsTrue) {
									// The correct answer among A, B and D is found in that order.
									blinkTrueHandler =  new Handler()
				                	{
									    @Override
									    public void handleMessage(Message msg)	{
									        switch (msg.what)  {
									          case 0:
									        	  if(currentQuestion.answers.get(0).isTrue) {
									        		  answerHoverAL.setBackgroundResource(R.drawable.hover);
										            	answerAI.setBackgroundResource(R.drawable.agreen);
									        	  }
									        	  else if(currentQuestion.answers.get(1).isTrue) {
											          answerHoverBL.setBackgroundResource(R.drawable.hover);
										            	answerBI.setBackgroundResource(R.drawable.bgreen);
									        	  }
									        	  else if(currentQuestion.answers.get(3).isTrue) {
												 	 answerHoverDL.setBackgroundResource(R.drawable.hover);
										            	answerDI.setBackgroundResource(R.drawable.dgreen);
									        	  }
									            break;
									          case 1:
									        	  if(currentQuestion.answers.get(0).isTrue) {
											        	  answerHoverAL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									        	  else if(currentQuestion.answers.get(1).isTrue) {
											        	  answerHoverBL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									        	  else if(currentQuestion.answers.get(3).isTrue) {
											        	  answerHoverDL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									            break;
									          default:
									            break;
									        }
									        super.handleMessage(msg);
									    }
									};
								}
	                      
		                
			                for(int i=0; i < blinkCount; i++) {
		    	                Message msg = new Message();
		    	                if((i%2) == 0 )
		    	                    msg.what = 0; 
		    	                else 
		    	                    msg.what = 1;
		    
		    	                msg.arg1 = i;
		    	                
		    	                blinkHandler.sendMessageDelayed(msg, i*100);
			                }
			                
				            if(!answerIsTrue)
						        for(int i=0; i < blinkCount; i++) {
					                Message msg = new Message();
					                if((i%2) == 0 )
					                    msg.what = 0; 
					                else 
					                    msg.what = 1;
					
					                msg.arg1 = i;
					                
					                blinkTrueHandler.sendMessageDelayed(msg, i*100);
					            }
		                
	           }//############ END OF IF CAN ANSWER

				}
					
				});              
				
				// Same steps as A, with index 3 and D's views.
				answerDL.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(canAnswer){
							
							if(mediaPlayer.isPlaying())
								mediaPlayer.stop();
							
		
							if(challangeGame)
								generateBotPointsForAnswer();
							
							if(progressTimer != null){
								progressTimer.cancel();
							}
		                	
		                	
		                	isAnswer = true;
		                	
		                	canAnswer = false;
		                	
		                	// After the shuffle, index 3 is whatever answer D shows.
		                	if(currentQuestion.answers.get(3).isTrue) {
		                		
		                		snd.play(trueAnswerSound);
	
			                	answerDI.setBackgroundResource(R.drawable.dgreen);
			                	
			                	answerIsTrue = true;
			                	
			                	answerPoints = SystemClock.elapsedRealtime() - mChronometer.getBase();
			                	
			                	totalAnswerTime += answerPoints;
			                	
			                	answerPoints = 100 - ((answerPoints *50)/10000);
			                	
			                	
	                			//penjalje za strike
			                	answerPoints += getBonus(0, strikeCount);
			                	
		                		totalPoints += answerPoints;
			                	if(answerPoints > maxPerQuestion) {
			                		maxPerQuestion = answerPoints;
			                	}
			                	points.setText(String.valueOf(totalPoints)+" pts");
			                	strikeCount++;
			                	strikeWrongCount = 0;
			                	
			                	if(strikeCount > longestStreak)
			                		longestStreak = strikeCount;
		                	}                	
		                	else {
	                			snd.play(wrongAnswerSound);
		
		                		
		                		answerDI.setBackgroundResource(R.drawable.dred);
		                		totalAnswerTime += SystemClock.elapsedRealtime() - mChronometer.getBase();
		                		
		                		strikeCount = 0;
		                		strikeWrongCount++;
		                		
		                		answerIsTrue = false;
		                	}
		                	
		                	answerAI.setBackgroundResource(R.drawable.agray);
		                	answerBI.setBackgroundResource(R.drawable.bgray);
		                	answerCI.setBackgroundResource(R.drawable.cgray);
		                	
		                	answerDT.setTextColor(Color.WHITE);
		                	
			                // D's blink works the same way: the bubble at 100 ms for a correct
			                // answer, submission at 800 ms for a wrong one.
			                Handler blinkHandler =  new Handler()
		                	{
							    @Override
							    public void handleMessage(Message msg)	{
							        switch (msg.what)  {
							          case 0:
							        	  answerHoverDL.setBackgroundResource(R.drawable.hover);
							            break;
							          case 1:
							        	  answerHoverDL.setBackgroundColor(Color.TRANSPARENT);
							            break;
							          default:
							            break;
							        }

									if(msg.arg1 == 1) {
										if(answerIsTrue) {
											pointsD.setVisibility(View.VISIBLE);
											
											pointsDT.setText("+"+String.valueOf(answerPoints));
											
											pointsD.startAnimation(pointsAnimation);
										}
									}
										
									if(msg.arg1 == blinkCount-1) {
		                				
		                				if(!answerIsTrue)
											submitAnswer(false);
									}
									
									
							        super.handleMessage(msg);
							    }
							};
							
							Handler blinkTrueHandler = null;
							
							if(!answerIsTrue) {
								
								// The correct answer among A, B and C is found in that order.
								blinkTrueHandler =  new Handler()
				                	{
									    @Override
									    public void handleMessage(Message msg)	{
									        switch (msg.what)  {
									          case 0:
									        	  if(currentQuestion.answers.get(0).isTrue) {
									        		  answerHoverAL.setBackgroundResource(R.drawable.hover);
										            	answerAI.setBackgroundResource(R.drawable.agreen);
									        	  }
									        	  else if(currentQuestion.answers.get(1).isTrue) {
											          answerHoverBL.setBackgroundResource(R.drawable.hover);
										            	answerBI.setBackgroundResource(R.drawable.bgreen);
									        	  }
									        	  else if(currentQuestion.answers.get(2).isTrue) {
												  answerHoverCL.setBackgroundResource(R.drawable.hover);
										            	answerCI.setBackgroundResource(R.drawable.cgreen);
									        	  }
									            break;
									          case 1:
									        	  if(currentQuestion.answers.get(0).isTrue) {
											        	  answerHoverAL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									        	  else if(currentQuestion.answers.get(1).isTrue) {
											        	  answerHoverBL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									        	  else if(currentQuestion.answers.get(2).isTrue) {
											        	  answerHoverCL.setBackgroundColor(Color.TRANSPARENT);
									        	  }
									            break;
									          default:
									            break;
									        }
									        super.handleMessage(msg);
									    }
									};
							
							}
                      
		                
			                for(int i=0; i < blinkCount; i++) {
		    	                Message msg = new Message();
		    	                if((i%2) == 0 )
		    	                    msg.what = 0; 
		    	                else 
		    	                    msg.what = 1;
		    
		    	                msg.arg1 = i;
		    	                
		    	                blinkHandler.sendMessageDelayed(msg, i*100);
			                }
				            
				            if(!answerIsTrue)
						        for(int i=0; i < blinkCount; i++) {
					                Message msg = new Message();
					                if((i%2) == 0 )
					                    msg.what = 0; 
					                else 
					                    msg.what = 1;
					
					                msg.arg1 = i;
					                
					                blinkTrueHandler.sendMessageDelayed(msg, i*100);
					            }

		                
	           }//############ END OF IF CAN ANSWER

				}
					
				});
				
				}
				else {
					
					// Pause path: every cycle timer is cancelled, including the one running this
					// task, which Timer allows. The menu is then built on the UI thread.
					if(changeQuestionTimer != null)
						changeQuestionTimer.cancel();
					
					if(contentTimer != null)
						contentTimer.cancel();
					
					if(answerATimer != null)
						answerATimer.cancel();
					
					if(answerBTimer != null)
						answerBTimer.cancel();
			
					if(answerCTimer != null)
						answerCTimer.cancel();
					
					if(answerDTimer != null)
						answerDTimer.cancel();
					
					if(showQuestionTimer != null)
						showQuestionTimer.cancel();
					
					if(progressTimer != null)
						progressTimer.cancel();
					
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							// The question views are detached, and the menu below takes their
							// place inside content.
							content.removeAllViews();
							
							progressBarContainer.setVisibility(View.INVISIBLE);
							pauseL.setVisibility(View.INVISIBLE);
							points.setVisibility(View.INVISIBLE);
							strike.setVisibility(View.INVISIBLE);
							
							// The "Question N" label is saved so resume can put it back.
							final String quizN = questionNumT.getText().toString();
							questionNumT.setText("Quizz paused");
							
					
							
							LinearLayout gamePausedL = new LinearLayout(GameActivity.this);
							gamePausedL.setOrientation(LinearLayout.VERTICAL);
							// Weights 2 and 5 split the content height between the title image and
							// the button column.
							gamePausedL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
							
							ImageView gamePaused = new ImageView(GameActivity.this);
							gamePaused.setImageResource(R.drawable.title);
							
							gamePausedL.addView(gamePaused);
							
							content.addView(gamePausedL);
							
							LinearLayout buttonL = new LinearLayout(GameActivity.this);
							buttonL.setOrientation(LinearLayout.VERTICAL);
							buttonL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
							
								LinearLayout resumeL = new LinearLayout(GameActivity.this);
								resumeL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								resumeL.setGravity(Gravity.CENTER);
								resumeL.setBackgroundResource(R.drawable.menubtnsmallbg);
								
								ImageView resumeI = new ImageView(GameActivity.this);
								resumeI.setImageResource(R.drawable.menubtnresume);
								resumeI.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								resumeL.addView(resumeI);
								
								resumeL.setSoundEffectsEnabled(false);
								// Resume clears the flag, restores the hidden header items and the
								// question views, then calls mainQuizzeFunction. That starts a new
								// cycle at once, so play goes on with the next question.
								resumeL.setOnClickListener(new OnClickListener() {
									
									
									@Override
									public void onClick(View v) {
										snd.play(click);
										
										content.startAnimation(reversePauseAnimation);
										
										paused = false;

										progressBarContainer.setVisibility(View.VISIBLE);
										pauseL.setVisibility(View.VISIBLE);
										points.setVisibility(View.VISIBLE);
										strike.setVisibility(View.VISIBLE);
										
										questionNumT.setText(quizN);
										
										// Removes the menu and re-adds the two views detached when
										// the game paused, in their original order.
										content.removeAllViews();
										content.addView(questionTextL);
										content.addView(answersL);
				                		
				                		mainQuizzeFunction();
									}

								});
								
								buttonL.addView(resumeL);
								
								LinearLayout restartL = new LinearLayout(GameActivity.this);
								restartL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								restartL.setGravity(Gravity.CENTER);
								restartL.setBackgroundResource(R.drawable.menubtnsmallbg);
								
								ImageView restartI = new ImageView(GameActivity.this);
								restartI.setImageResource(R.drawable.menubtnrestart);
								restartI.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								restartL.addView(restartI);
								
								restartL.setSoundEffectsEnabled(false);
								// Restart launches a new instance of this activity with the same
								// game type, name and bot extras, then finishes this one. A null
								// botName starts a solo game again.
								restartL.setOnClickListener(new OnClickListener() {
									
									
									@Override
									public void onClick(View v) {
										snd.play(click);

										Bundle sendBundle = new Bundle();
										sendBundle.putString("game", gameType);
										sendBundle.putString("name", name);
										sendBundle.putString("botName", botName);
										sendBundle.putInt("botLevel", botLevel);
										sendBundle.putString("botAvatar", botAvatar);
										
										Intent i = new Intent(GameActivity.this, GameActivity.class); 
										i.putExtras(sendBundle);
										
										startActivityForResult(i, 1);
									    overridePendingTransition(R.anim.fade, R.anim.hold);
				                		
				                		finish();
									}

								});
								
								buttonL.addView(restartL);
								
								LinearLayout mainMenuL = new LinearLayout(GameActivity.this);
								mainMenuL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								mainMenuL.setGravity(Gravity.CENTER);
								mainMenuL.setBackgroundResource(R.drawable.menubtnsmallbg);
								
								ImageView mainMenuI = new ImageView(GameActivity.this);
								mainMenuI.setImageResource(R.drawable.menubtnmainmenu);
								mainMenuI.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								mainMenuL.addView(mainMenuI);
								
								mainMenuL.setSoundEffectsEnabled(false);
								// Goes to MenuActivity, carrying only the player name, and
								// finishes the game.
								mainMenuL.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										snd.play(click);
										
				                		Bundle sendbundle = new Bundle();
				                		sendbundle.putString("name", name);
				                		
										Intent i = new Intent(GameActivity.this, MenuActivity.class); 
										i.putExtras(sendbundle);
										startActivityForResult(i, 1);
									    overridePendingTransition(R.anim.fade, R.anim.hold);
				        				
				        				finish();
									}
								});
								
								buttonL.addView(mainMenuL);
							
							content.addView(buttonL);
							
							content.startAnimation(pauseAnimation);
						}
					});

			}
			}
		};
		// No first delay, then a period of 20100 + 200 + 800 + 3000 + 500 + 1500 = 26100 ms, which
		// is one full question cycle.
		changeQuestionTimer.schedule(changeQuestionTimerTask, 0, changeQuestionDelay+buttonDelay+buttonAnimTime*4+questionTextDelay+contentInDelay+contentOutDelay);
        
	}
	
	/**
	 * Picks the next question not yet asked. It walks the shuffled list from offsetInQuestionList,
	 * skips entries whose set flag is true, and records the chosen id as asked. The chosen
	 * question's own flag stays unchanged, because the offset has already moved past it. The list
	 * must not be empty, since get(0) runs right after a reset.
	 */
	public void setCurrentQuestion() {
		                			
                			boolean notFind = true;
		                			
		                			while(notFind) {
		                				// all questions used: start over with a fresh shuffle
		                				if(offsetInQuestionList == parser.questions.size()) {
		                					offsetInQuestionList = 0;
		                					
		                					// Once every question has been asked, the history is
		                					// cleared and every flag is reset, so the reshuffled
		                					// list is all available again.
		                					innactiveQuestionParser.innactiveQuestionID.clear();
		                						                					
		                					for(int i = 0; i < parser.questions.size(); i++) {
		                						parser.questions.get(i).set = false;
		                					}
		                					
						                	Collections.shuffle(parser.questions);
		                			
		                				}
		                				if(parser.questions.get(offsetInQuestionList).set)
		                					offsetInQuestionList++;
		                				else {
		                					currentQuestion = parser.questions.get(offsetInQuestionList);
				                			// The id goes into the history that onStop saves, so
				                			// the next launch skips this question.
				                			innactiveQuestionParser.innactiveQuestionID.add(parser.questions.get(offsetInQuestionList).id);
		                					offsetInQuestionList++;
				                			break;
		                				}
		                				
		                			}
		}
	
	/**
	 * Ends a tapped question. It cancels the cycle timers, counts the answer and starts the next
	 * cycle at once through mainQuizzeFunction. progressTimer is left to the tap handlers, which
	 * cancel it before scoring.
	 */
	public void submitAnswer(boolean correct) {
		

		changeQuestionTimer.cancel();
		contentTimer.cancel();
		answerATimer.cancel();
		answerBTimer.cancel();
		answerCTimer.cancel();
		answerDTimer.cancel();
		showQuestionTimer.cancel();
		
		if(!correct) {
			numberOfWrongAnswer++;
			
		}
		else numberOfTrueAnswer++;
		
			mainQuizzeFunction();
	}
	
	/**
	 * Recursive streak bonus: it adds count, count-1, ... down to 1 onto bonus, then multiplies by
	 * 10, which with bonus 0 gives 5*n*(n+1). For n = 3: (0,3) gives (3,2), then (5,1), then
	 * (6,0), and 6*10 = 60. A streak of 0 gives no bonus.
	 */
	public int getBonus(int bonus, int count) {
		
		return (count == 0) ? bonus *10 : getBonus(bonus+count,count-1);

	}
	
	
	/**
	 * Simulates one bot answer per player tap. pom is 0..100 and must fall below
	 * botLevel*85/(myLevel+3), with integer division. For example, botLevel 6 and myLevel 3 give
	 * 510/6 = 85, so 85 of the 101 values count as a correct answer.
	 */
	public void generateBotPointsForAnswer() {
		
		int pom = (int)(Math.random() * 101);
		int pom1 = (int)(Math.random() * 51);
		
		// the bot answers correctly with a chance based on its level against the player's
		if(pom < (botLevel * 85 / (myLevel +3))) {
			// The bot's points are (pom1 + 2*botLevel) % 100 plus 10 per earlier correct answer in
			// its streak. For example, pom1 20, level 6 and streak 2 give 32 + 20 = 52.
			pom = (pom1+botLevel*2)%100;
			
			pom+= botStrike*10;
			botPoints += pom;
			botStrike++;
		}
		else {
			// A bot miss breaks its streak, just as a player's wrong answer does.
			botStrike = 0;
		}
		
	}
	
	/**
	 * Current width of the bar in pixels. It is reset at every cycle start and capped at 320 dp in
	 * pixels.
	 */
	public int progressMaxOffset;
	public float progressOffset;

	
	/**
	 * Starts the analytics session only when the flurryEnable string resource equals "DA",
	 * ignoring case.
	 */
	@Override
	protected void onStart() 
	{
	    super.onStart();

	    if (getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
	    {
			// Flurry onStart analytics

			FlurryAgent.onStartSession(this, getString(R.string.flurry));
	    }
	}
	
	/**
	 * Raises paused so that, after the activity comes back, the next cycle tick shows the pause
	 * menu. The asked-question history is written here so it persists across launches.
	 */
	@Override
	protected void onStop() 
	{
		super.onStop();

		paused = true;
		
		if(mediaPlayer.isPlaying())
			mediaPlayer.stop();
		
		innactiveQuestionParser.saveInnactiveQuestions();
		
	    if (getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
	    {
			// Flurry onStop analytics
			FlurryAgent.onEndSession(this);
	    }
	}
    @Override
    protected void onDestroy() {
		
		// Cancels every timer that may still be pending and releases the question sound's player.
		// Some timers may be null if the cycle never got as far as creating them.
		snd.unloadAll();
		if(changeQuestionTimer != null)
			changeQuestionTimer.cancel();
		
		if(contentTimer != null)
			contentTimer.cancel();
		
		if(answerATimer != null)
			answerATimer.cancel();
		
		if(answerBTimer != null)
			answerBTimer.cancel();
		
		if(answerCTimer != null)
			answerCTimer.cancel();
		
		if(answerDTimer != null)
			answerDTimer.cancel();
		
		if(showQuestionTimer != null)
			showQuestionTimer.cancel();
		
		if(progressTimer != null)
			progressTimer.cancel();
		
		// Released last, after the timers that could post a new sound have been cancelled.
		mediaPlayer.release();
	    super.onDestroy();
    }
    
    /**
     * Makes every answer badge and row visible again when a started activity returns a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        answerAI.setVisibility(View.VISIBLE);
        answerBI.setVisibility(View.VISIBLE);
        answerCI.setVisibility(View.VISIBLE);
        answerDI.setVisibility(View.VISIBLE);
        
        answerAL.setVisibility(View.VISIBLE);
        answerBL.setVisibility(View.VISIBLE);
        answerCL.setVisibility(View.VISIBLE);
        answerDL.setVisibility(View.VISIBLE);
        
    }
    
    /**
     * True only when a network is connected and a real HTTP request also succeeds. It blocks on
     * the network, so it is only called from WorkTask's background thread.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null
                && netInfo.isConnected()
                && testHTTP();
    }
    
	/**
	 * Any response, whatever its status, counts as success, and only the checked protocol and I/O
	 * exceptions count as failure. The connection manager is shut down either way.
	 */
	boolean testHTTP() {
	      boolean success = false;
	      HttpClient httpClient = new DefaultHttpClient();
	      HttpUriRequest request = new HttpPost("http://www.google.com");
	      try {
	         httpClient.execute(request);
	         success = true;
	      } catch (ClientProtocolException e) {
	         success = false;
	      } catch (IOException e) {
	         success = false;
	      }
	      httpClient.getConnectionManager().shutdown();
	      return success;
	   }
    
    /**
     * Runs isOnline in the background and passes 1 for online or 0 for offline to onPostExecute on
     * the UI thread.
     */
    class WorkTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			if(isOnline()) {
				return 1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			// When offline, the footer's contents are replaced by a centered layout with the
			// webelinx drawable as its background. When online, the footer stays as the layout
			// defines it.
			if(result == 0) {
				footer.removeAllViews();
				footer.setGravity(Gravity.CENTER);
				
				LinearLayout webelinx = new LinearLayout(GameActivity.this);
				webelinx.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				webelinx.setBackgroundResource(R.drawable.webelinx);

				footer.addView(webelinx);
				
			}
		}

	}

    
}
