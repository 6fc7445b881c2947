/*
 * Runs the animated menu for picking a quiz mode and then starts GameActivity with that mode.
 * onCreate loads sounds and animations, then uses one-shot Timers to fade in the icon and title
 * and pop in the four mode buttons one after another. A tap on a button goes to clickOnButton,
 * which stores the mode and plays the reverse animations in the opposite order. When the icon's
 * reverse animation ends, its listener packs the mode, player name and bot fields into a Bundle
 * and launches the game. onActivityResult makes the menu visible again for another pick, and
 * onDestroy cancels the Timers and releases the sounds.
 */
package com.torsavex.quiz.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

public class NewGameActivity extends Activity {

	/**
	 * Each button has four animations: a scale in and out for its image, and an alpha fade in and
	 * out for its background layout. Only the listeners on the reverse ones act, and each sets its
	 * view INVISIBLE when the animation ends.
	 */
	public Animation	iconAnimation, iconAnimationReverse;
	public Animation	titleAnimation, titleAnimationReverse;
	public Animation	tenAnimation, tenReverseAnimation, tenBackgroundAnimation, tenBackgroundAnimationReverse;
	public Animation	twentyfiveAnimation, twentyfiveReverseAnimation, twentyfiveBackgroundAnimation, twentyfiveBackgroundAnimationReverse;
	public Animation	fiftyAnimation, fiftyReverseAnimation, fiftyBackgroundAnimation, fiftyBackgroundAnimationReverse;
	public Animation	errorsAnimation, errorsReverseAnimation, errorsBackgroundAnimation, errorsBackgroundAnimationReverse;

	ImageView			iconI, titleI, tenI, twentyfiveI, fiftyI, errorsI;
	LinearLayout		backL, tenL, twentyfiveL, fiftyL, errorsL;
	TextView			newGameLabelT;

	/**
	 * One Timer per scheduled step, so each delayed step runs on its own timer thread.
	 * clickOnButton reuses the ten, twentyfive and fifty fields for its hide steps.
	 */
	Timer				timerTitle, tenTimer, twentyfiveTimer, fiftyTimer, errorsTimer;

	/**
	 * Sound ids returned by snd.load, later passed to snd.play.
	 */
	int					showButtonSound, hideButtonSound, click;

	/**
	 * Player name, forwarded unchanged to GameActivity under "name". It is null when the activity
	 * was started without extras.
	 */
	String				name;

	/**
	 * Shared by every click handler and Timer task in the class, and unloaded in onDestroy.
	 */
	SoundManager		snd;
	Typeface			tf;

	// game: 10 - 10 pitanja, "25" - 25 pitanja, "50" - 50 pitanja, "errors" -
	// run dok ne napravi 3 greske
	String				game;

	// Vreme koje ostaje od animacije ikone do prikazivanja dugmeta 10
	int					buttonDelay				= 400;

	// Vreme koliko traje animacija jednog dugmeta
	int					buttonAnimTime			= 200;

	// Kasnjenje pre sklanjanja sledeceg dugmeta
	int					buttonDelayReverse		= 200;

	// promenljive koje se koriste za igru izazova
	boolean				challangeGame			= false;
	/**
	 * When no extras arrive, these keep null and 0 and are still put into the Bundle sent to
	 * GameActivity.
	 */
	String				botName					= null;
	String				botAvatar				= null;
	int					botLevel				= 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android throws once the
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.newgame);

		tf = Typeface.createFromAsset(getAssets(), "font.ttc");

		snd = new SoundManager(getApplicationContext());
		// While this activity is in front, the hardware volume keys adjust the music stream, which
		// the button sounds use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		showButtonSound = snd.load(R.raw.zvukpojavljivanjadugmeta);
		hideButtonSound = snd.load(R.raw.zvuksklanjanjadugmeta);
		click = snd.load(R.raw.click);

		snd.setVolume(100.0F);

		// dobavljam bundle
		Bundle receiveBundle = this.getIntent().getExtras();
		// Having any extras Bundle at all makes this a challenge game, whatever keys it holds. An
		// absent botLevel key reads as 0.
		if (receiveBundle == null) {
			challangeGame = false;
		} else {
			challangeGame = true;
			botName = receiveBundle.getString("botName");
			botAvatar = receiveBundle.getString("botAvatar");
			botLevel = receiveBundle.getInt("botLevel");
		}
		if (receiveBundle != null) {
			name = receiveBundle.getString("name");
		}

		backL = (LinearLayout) findViewById(R.id.backL);
		// System click sounds are turned off on every clickable layout so that only the sounds
		// played through snd are heard.
		backL.setSoundEffectsEnabled(false);

		iconI = (ImageView) findViewById(R.id.iconI);
		titleI = (ImageView) findViewById(R.id.titleI);
		newGameLabelT = (TextView) findViewById(R.id.newGameLabelT);
		newGameLabelT.setTypeface(tf, Typeface.BOLD);
		iconI.setVisibility(View.VISIBLE);

		tenI = (ImageView) findViewById(R.id.tenI);
		twentyfiveI = (ImageView) findViewById(R.id.twentyfiveI);
		fiftyI = (ImageView) findViewById(R.id.fiftyI);
		errorsI = (ImageView) findViewById(R.id.errorsI);

		twentyfiveL = (LinearLayout) findViewById(R.id.twentyfiveL);
		tenL = (LinearLayout) findViewById(R.id.tenL);
		fiftyL = (LinearLayout) findViewById(R.id.fiftyL);
		errorsL = (LinearLayout) findViewById(R.id.errorsL);

		backL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				snd.play(click);
				// Leaves the menu without launching a game.
				finish();
			}
		});

		iconAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_icon);
		iconAnimationReverse = AnimationUtils.loadAnimation(this, R.anim.reversealpha_icon);
		// This listener is what starts the game. The icon's reverse animation is started last in
		// clickOnButton, 600 ms after the tap, so game and the bot fields are read only when it
		// ends.
		iconAnimationReverse.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iconI.setVisibility(View.INVISIBLE);
				Bundle sendBundle = new Bundle();
				sendBundle.putString("game", game);
				sendBundle.putString("name", name);
				sendBundle.putString("botName", botName);
				sendBundle.putInt("botLevel", botLevel);
				sendBundle.putString("botAvatar", botAvatar);
				Intent i = new Intent(NewGameActivity.this, GameActivity.class);
				i.putExtras(sendBundle);
				// Request code 1. onActivityResult ignores both the code and the result, so any
				// return from GameActivity resets the menu.
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});

		titleAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_title);
		titleAnimationReverse = AnimationUtils.loadAnimation(this, R.anim.reversealpha_title);
		titleAnimationReverse.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				titleI.setVisibility(View.INVISIBLE);
			}
		});

		// Each button loads its own copies of the scale and alpha resources. That gives every view
		// its own Animation object and its own end listener, which a single shared instance would
		// not allow.
		tenAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
		tenReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.reversescale);
		tenReverseAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tenI.setVisibility(View.INVISIBLE);
			}
		});
		tenBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		tenBackgroundAnimationReverse = AnimationUtils.loadAnimation(this, R.anim.reversealpha);
		tenBackgroundAnimationReverse.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tenL.setVisibility(View.INVISIBLE);
			}
		});

		twentyfiveAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
		twentyfiveReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.reversescale);
		twentyfiveReverseAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				twentyfiveI.setVisibility(View.INVISIBLE);
			}
		});
		twentyfiveBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		twentyfiveBackgroundAnimationReverse = AnimationUtils.loadAnimation(this, R.anim.reversealpha);
		twentyfiveBackgroundAnimationReverse.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				twentyfiveL.setVisibility(View.INVISIBLE);
			}
		});

		fiftyAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
		fiftyReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.reversescale);
		fiftyReverseAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fiftyI.setVisibility(View.INVISIBLE);
			}
		});
		fiftyBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		fiftyBackgroundAnimationReverse = AnimationUtils.loadAnimation(this, R.anim.reversealpha);
		fiftyBackgroundAnimationReverse.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fiftyL.setVisibility(View.INVISIBLE);
			}
		});

		errorsAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
		errorsReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.reversescale);
		errorsReverseAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				errorsI.setVisibility(View.INVISIBLE);
			}
		});
		errorsBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		errorsBackgroundAnimationReverse = AnimationUtils.loadAnimation(this, R.anim.reversealpha);
		errorsBackgroundAnimationReverse.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				errorsL.setVisibility(View.INVISIBLE);
			}
		});

		// The icon fade starts at 0 ms. The Timers below are timed from this moment.
		iconI.startAnimation(iconAnimation);

		// Daje da se zapocne animacija za naslov
		timerTitle = new Timer();
		TimerTask timerTaskTitle = new TimerTask() {
			@Override
			public void run() {
				// TimerTask.run executes on the Timer's background thread, and views may only be
				// changed on the UI thread, so the work is posted with runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						titleI.setVisibility(View.VISIBLE);
						titleI.startAnimation(titleAnimation);
					}
				});
			}
		};
		// 400 ms, the title appears together with the end of the icon fade.
		timerTitle.schedule(timerTaskTitle, buttonDelay);

		// Daje da se pokrene animacija za 10 dugme
		tenTimer = new Timer();
		TimerTask tenTimerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// The view is made VISIBLE before its animation starts. Otherwise the
						// button would stay hidden after animating in.
						snd.play(showButtonSound);
						tenI.setVisibility(View.VISIBLE);
						tenL.setVisibility(View.VISIBLE);
						tenI.startAnimation(tenAnimation);
						tenL.startAnimation(tenBackgroundAnimation);
					}
				});
			}
		};
		// Buttons are spaced one buttonAnimTime apart: 10 at 400+200 = 600 ms, 25 at 800, 50 at
		// 1000 and errors at 400+200*4 = 1200 ms.
		tenTimer.schedule(tenTimerTask, buttonDelay + buttonAnimTime);

		// Daje da se pokrene animacija za 25 dugme
		twentyfiveTimer = new Timer();
		TimerTask twentyfiveTimerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						snd.play(showButtonSound);
						twentyfiveI.setVisibility(View.VISIBLE);
						twentyfiveL.setVisibility(View.VISIBLE);
						twentyfiveI.startAnimation(twentyfiveAnimation);
						twentyfiveL.startAnimation(twentyfiveBackgroundAnimation);
					}
				});
			}
		};
		twentyfiveTimer.schedule(twentyfiveTimerTask, buttonDelay + buttonAnimTime * 2);

		// Daje da se pokrene animacija za 50 dugme
		fiftyTimer = new Timer();
		TimerTask fiftyTimerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						snd.play(showButtonSound);
						fiftyI.setVisibility(View.VISIBLE);
						fiftyL.setVisibility(View.VISIBLE);
						fiftyI.startAnimation(fiftyAnimation);
						fiftyL.startAnimation(fiftyBackgroundAnimation);
					}
				});
			}
		};
		fiftyTimer.schedule(fiftyTimerTask, buttonDelay + buttonAnimTime * 3);

		// Daje da se pokrene animacija za errors dugme
		errorsTimer = new Timer();
		TimerTask errorsTimerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						snd.play(showButtonSound);
						errorsI.setVisibility(View.VISIBLE);
						errorsL.setVisibility(View.VISIBLE);
						errorsI.startAnimation(errorsAnimation);
						errorsL.startAnimation(errorsBackgroundAnimation);
					}
				});
			}
		};
		errorsTimer.schedule(errorsTimerTask, buttonDelay + buttonAnimTime * 4);

		tenL.setSoundEffectsEnabled(false);
		// All four layouts pass their mode string to clickOnButton. That string reaches
		// GameActivity unchanged as "game".
		tenL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOnButton("10");
			}
		});

		twentyfiveL.setSoundEffectsEnabled(false);
		twentyfiveL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOnButton("25");
			}
		});

		fiftyL.setSoundEffectsEnabled(false);
		fiftyL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOnButton("50");
			}
		});

		errorsL.setSoundEffectsEnabled(false);
		errorsL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOnButton("errors");
			}
		});
	}

	/**
	 * Hides the buttons bottom-up, one buttonAnimTime apart: errors at 0 ms, 50 at 200 ms, 25 at
	 * 400 ms, and 10 with the title and icon at 600 ms. The chosen mode is stored first because
	 * the icon animation listener reads it when it ends. A tap while a mode is chosen, until the
	 * game returns, is ignored.
	 */
	public void clickOnButton(String game) {
		// game is non-null from the first accepted tap until onActivityResult clears it. This
		// keeps a second tap from restarting the hide sequence or launching the game twice.
		if (this.game != null) {
			return;
		}
		this.game = game;
		snd.play(hideButtonSound);
		// The errors button hides at once with no Timer, because it is the bottom one and starts
		// the bottom-up sequence.
		errorsI.startAnimation(errorsReverseAnimation);
		errorsL.startAnimation(errorsBackgroundAnimationReverse);

		// These Timers take the fields of the intro's, so that onDestroy cancels them too.
		fiftyTimer = new Timer();
		TimerTask fiftyTimerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						snd.play(hideButtonSound);
						fiftyI.startAnimation(fiftyReverseAnimation);
						fiftyL.startAnimation(fiftyBackgroundAnimationReverse);
					}
				});
			}
		};
		// 200 ms, buttonDelayReverse alone.
		fiftyTimer.schedule(fiftyTimerTask, buttonDelayReverse);

		twentyfiveTimer = new Timer();
		TimerTask twentyfiveTimerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						snd.play(hideButtonSound);
						twentyfiveI.startAnimation(twentyfiveReverseAnimation);
						twentyfiveL.startAnimation(twentyfiveBackgroundAnimationReverse);
					}
				});
			}
		};
		// 200 + 200 = 400 ms.
		twentyfiveTimer.schedule(twentyfiveTimerTask, buttonDelayReverse + buttonAnimTime);

		tenTimer = new Timer();
		TimerTask tenTimerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						snd.play(hideButtonSound);
						tenI.startAnimation(tenReverseAnimation);
						tenL.startAnimation(tenBackgroundAnimationReverse);
						// Title and icon fade out together with the 10 button. The icon's end
						// listener then opens the game.
						titleI.startAnimation(titleAnimationReverse);
						iconI.startAnimation(iconAnimationReverse);
					}
				});
			}
		};
		// 200 + 200*2 = 600 ms, the last hide step.
		tenTimer.schedule(tenTimerTask, buttonDelayReverse + buttonAnimTime * 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from the game shows every view directly without replaying the intro
		// animations. The reverse animations had left them INVISIBLE. A mode may be chosen again.
		game = null;
		// All ten views touched by the reverse animations are set back to VISIBLE. Any left out
		// would stay hidden on return.
		iconI.setVisibility(View.VISIBLE);
		titleI.setVisibility(View.VISIBLE);
		tenI.setVisibility(View.VISIBLE);
		twentyfiveI.setVisibility(View.VISIBLE);
		fiftyI.setVisibility(View.VISIBLE);
		errorsI.setVisibility(View.VISIBLE);
		tenL.setVisibility(View.VISIBLE);
		twentyfiveL.setVisibility(View.VISIBLE);
		fiftyL.setVisibility(View.VISIBLE);
		errorsL.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start only when the flurryEnable string resource equals "DA", ignoring case.
		// onStop runs the same test, so every session start has a matching end.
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
		// Sounds are released and the Timers are cancelled before super.onDestroy. This
		// stops pending tasks from touching views or sounds after the activity is gone. Each Timer
		// keeps its own thread until it is cancelled.
		snd.unloadAll();
		// Each Timer field holds the latest Timer assigned to it. Timers replaced by clickOnButton
		// are not reached here.
		if (timerTitle != null) {
			timerTitle.cancel();
		}
		if (tenTimer != null) {
			tenTimer.cancel();
		}
		if (twentyfiveTimer != null) {
			twentyfiveTimer.cancel();
		}
		if (fiftyTimer != null) {
			fiftyTimer.cancel();
		}
		if (errorsTimer != null) {
			errorsTimer.cancel();
		}
		super.onDestroy();
	}

}
