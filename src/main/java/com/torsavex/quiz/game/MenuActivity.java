/*
 * Shows the game's main menu after a fixed two-second loading spinner, then brings in an icon, a
 * title and four menu buttons one after another with scale and fade animations and a sound for
 * each. onCreate loads the sounds, the font and the dialogs, starts a background load of ad
 * configuration, and schedules the menu setup on a Timer. Each delayed step is posted back to the
 * UI thread with runOnUiThread. A tap records a choice in the shared action field and calls
 * clickOnButton, which hides the menu in reverse order. When the icon's hide animation ends, the
 * chosen screen is started, and onActivityResult makes the menu visible again when that screen
 * returns.
 */
package com.torsavex.quiz.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetix.parser.FileIO;
import com.nortetix.parser.FourAdParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class MenuActivity extends Activity {	
	ImageView iconI;
	ImageView titleI;
	ImageView newgameI;
	ImageView challengeI;
	ImageView topplayersI;
	ImageView statisticsI;
	LinearLayout newgameL;
	LinearLayout challengeL;
	LinearLayout topplayersL;
	LinearLayout statisticsL;
	RelativeLayout main;
	TextView nameT;
	/**
	 * Fires the menu setup 2000 ms after onCreate; onDestroy cancels it so the setup never runs on
	 * a destroyed activity.
	 */
	Timer loadingTimer;
	Timer timerA;
	Timer timerApp;
	SoundManager snd;
	/**
	 * Sound ids returned by snd.load and later passed to snd.play; they stay valid until
	 * snd.unloadAll in onDestroy.
	 */
	int showButtonSound;
	int hideButtonSound;
	int click;
	Typeface tf;
	AlertDialog.Builder builder;
	AlertDialog alert;
	AlertDialog.Builder builderLogin;
	AlertDialog alertLogin;
	AlertDialog.Builder builderLogin2;
	AlertDialog alertLogin2;
	String name;
	/**
	 * The chosen menu entry, or null while no choice is pending. The click handlers refuse a
	 * second choice while it is set, the icon's hide listener reads it to pick the next screen,
	 * and onActivityResult clears it.
	 */
	String action;
	ProgressDialog dialog;
	/**
	 * Public and static, so other screens can read it without a reference to this activity. It is
	 * written from WorkTask's background thread and stays unchanged if loading fails.
	 */
	public static ArrayList<String> konfiguracionePromenjive;
	FileIO fileIO;
	Timer timerTitle;
	/**
	 * Entrance and exit timings in milliseconds. buttonDelay is when the title appears, each
	 * button follows buttonAnimTime later than the one before, and buttonDelayReverse spaces the
	 * exit steps.
	 */
	int buttonDelay = 400;
	int buttonAnimTime = 200;
	int buttonDelayReverse = 200;
	public Animation iconAnimation;
	public Animation iconAnimationReverse;
	public Animation titleAnimation;
	public Animation titleAnimationReverse;
	public Animation newgameAnimation;
	public Animation challengeAnimation;
	public Animation topplayersAnimation;
	public Animation statisticsAnimation;
	public Animation newgameBackgroundAnimation;
	public Animation challengeBackgroundAnimation;
	public Animation newgameBackgroundAnimationReverse;
	public Animation newgameReverseAnimation;
	public Animation challengeBackgroundAnimationReverse;
	public Animation challengeReverseAnimation;
	public Animation topplayersBackgroundAnimation;
	public Animation topplayersBackgroundAnimationReverse;
	public Animation topplayersReverseAnimation;
	public Animation statisticsBackgroundAnimation;
	public Animation statisticsBackgroundAnimationReverse;
	public Animation statisticsReverseAnimation;
	Timer newgameTimer;
	Timer challengeTimer;
	Timer topplayersTimer;
	Timer statisticsTimer;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.menu);
		
		// Shown by testHTTP when the request fails. The empty handler is enough because pressing
		// an AlertDialog button dismisses the dialog.
		builder = new AlertDialog.Builder(this);
		builder.setMessage("Please check your internet connection and try again")
			   .setCancelable(false)
			   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
					
			   });
		
		// Shown when a user named Guest taps top players. Because it is not cancelable, only OK
		// closes it.
		builderLogin = new AlertDialog.Builder(this);
		builderLogin.setMessage("Login with facebook to view top players list.")
				.setTitle("Top players unavaiable")
			   .setCancelable(false)
			   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
					
			   });
		
		builderLogin2 = new AlertDialog.Builder(this);
		builderLogin2.setMessage("Login with facebook to enable statistics")
				.setTitle("Statistics unavaiable")
			   .setCancelable(false)
			   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
					
			   });
		
		snd = new SoundManager(getApplicationContext());
		// Makes the hardware volume keys adjust the music stream, which the menu sounds play on,
		// while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		showButtonSound = snd.load(R.raw.zvukpojavljivanjadugmeta);
		hideButtonSound = snd.load(R.raw.zvuksklanjanjadugmeta);
		click = snd.load(R.raw.click);
		snd.setVolume(100f);
		
		// Loaded once here and applied in bold to the greeting text.
		tf = Typeface.createFromAsset(this.getAssets(), "font.ttc");
		
		AppRater.app_launched(this);
		
		// Runs in the background and is not awaited; the menu builds after its fixed delay whether
		// or not the load has finished.
		new WorkTask().execute();
		
		main = (RelativeLayout) findViewById(R.id.main);
		
		// Builds the menu once the loading dialog has been shown for a while
		loadingTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
				// TimerTask.run executes on the Timer's own thread, and views may only be touched
				// on the UI thread, so all view work is posted there.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The spinner is normally still up here, since it was shown in onCreate
						// just before this task was scheduled.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// The starting intent must carry a "name" extra. The name is greeted here,
						// forwarded to three of the four next screens, and checked against "Guest"
						// for top players.
						Bundle receiveBundle = getIntent().getExtras();
						name = receiveBundle.getString("name");
						
						nameT = (TextView) findViewById(R.id.nameT);
						nameT.setTypeface(tf, Typeface.BOLD);
						
						nameT.setText("Hello, " +name+"!");
						
						iconI = (ImageView) findViewById(R.id.iconI);
						titleI = (ImageView) findViewById(R.id.titleI);
						
						iconI.setVisibility(View.VISIBLE);
						
						newgameI = (ImageView) findViewById(R.id.newgameI);
						challengeI = (ImageView) findViewById(R.id.challengeI);
						topplayersI = (ImageView) findViewById(R.id.topplayersI);
						statisticsI = (ImageView) findViewById(R.id.statisticsI);
						
						challengeL  = (LinearLayout) findViewById(R.id.challengeL);
						newgameL =  (LinearLayout) findViewById(R.id.newGameL);
						topplayersL =  (LinearLayout) findViewById(R.id.topplayersL);
						statisticsL =  (LinearLayout) findViewById(R.id.statisticsL);				
						
						
						// Each element gets a forward animation for its entrance and a reverse one
						// for its exit. The reverse animation's end listener hides the view, so it
						// stays hidden once the animation stops rather than returning to its
						// laid-out state.
						iconAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha_icon);										
						iconAnimationReverse = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversealpha_icon);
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
								
								// This listener ends the exit sequence, because clickOnButton
								// starts the icon's reverse animation in its last step. The screen
								// is picked from action by case-insensitive match. Only NEWGAME,
								// CHALLENGE and STATISTICS pass the user name along.
								Intent i = null;
								if (action.equalsIgnoreCase("NEWGAME")) {
									Bundle sendBundle = new Bundle();
									sendBundle.putString("name", name);
									i = new Intent(MenuActivity.this, NewGameActivity.class);
									i.putExtras(sendBundle);
								} else if (action.equalsIgnoreCase("CHALLENGE")) {
									Bundle sendBundle = new Bundle();
									sendBundle.putString("name", name);
									i = new Intent(MenuActivity.this, ChallengeActivity.class);
									i.putExtras(sendBundle);
								} else if (action.equalsIgnoreCase("STATISTICS")) {
									Bundle sendbundle = new Bundle();
									sendbundle.putString("name", name);
									i = new Intent(MenuActivity.this, StatisticsActivity.class);
									i.putExtras(sendbundle);
								} else if (action.equalsIgnoreCase("TOPPLAYERS")) {
									i = new Intent(MenuActivity.this, TopPlayersActivity.class);
								}
								// Started for a result so that onActivityResult runs on return and
								// restores the views hidden by the exit animations; the request
								// code 1 is not checked there.
								startActivityForResult(i, 1);	
								// Called right after startActivityForResult so it replaces the
								// default transition for the screen just started.
								overridePendingTransition(R.anim.fade, R.anim.hold);
							}
						});
						
						titleAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha_title);										
						titleAnimationReverse = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversealpha_title);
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
						
						newgameAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.scale);										
						newgameReverseAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversescale);
						newgameReverseAnimation.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
							
								newgameI.setVisibility(View.INVISIBLE);

							}
						});
						
						newgameBackgroundAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha);										
						newgameBackgroundAnimationReverse = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversealpha);
						newgameBackgroundAnimationReverse.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
							
								newgameL.setVisibility(View.INVISIBLE);

							}
						});
						
						challengeAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.scale);										
						challengeReverseAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversescale);
						challengeReverseAnimation.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
							
								challengeI.setVisibility(View.INVISIBLE);

							}
						});
						
						challengeBackgroundAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha);										
						challengeBackgroundAnimationReverse = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversealpha);
						challengeBackgroundAnimationReverse.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
							
								challengeL.setVisibility(View.INVISIBLE);

							}
						});
						
						topplayersAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.scale);										
						topplayersReverseAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversescale);
						topplayersReverseAnimation.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
							
								topplayersI.setVisibility(View.INVISIBLE);

							}
						});
						
						topplayersBackgroundAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha);										
						topplayersBackgroundAnimationReverse = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversealpha);
						topplayersBackgroundAnimationReverse.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
							
								topplayersL.setVisibility(View.INVISIBLE);

							}
						});
						
						statisticsAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.scale);										
						statisticsReverseAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversescale);
						statisticsReverseAnimation.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
							
								statisticsI.setVisibility(View.INVISIBLE);

							}
						});
						
						statisticsBackgroundAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha);										
						statisticsBackgroundAnimationReverse = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.reversealpha);
						statisticsBackgroundAnimationReverse.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
							
								statisticsL.setVisibility(View.INVISIBLE);

							}
						});
						
						// Starts the entrance sequence. The icon animates at once, the title
						// follows at buttonDelay, and each button follows buttonAnimTime after the
						// one before it.
						iconI.startAnimation(iconAnimation);
						
						timerTitle = new Timer();
						TimerTask timerTaskTitle = new TimerTask() {
							public void run() {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										titleI.setVisibility(View.VISIBLE);
										titleI.startAnimation(titleAnimation);
									}
								});
							}
						};
						// With buttonDelay = 400 the title appears 400 ms after setup, which is
						// 2.4 s after onCreate.
						timerTitle.schedule(timerTaskTitle, buttonDelay);
						
						
						newgameTimer = new Timer();
						TimerTask newgameTimerTask = new TimerTask() {
							public void run() {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										
										// A view must be visible before its animation starts, or
										// the animation is not seen.
										newgameI.setVisibility(View.VISIBLE);
										newgameL.setVisibility(View.VISIBLE);
										snd.play(showButtonSound);
										newgameI.startAnimation(newgameAnimation);
										newgameL.startAnimation(newgameBackgroundAnimation);
	
									}
								});
							}
						};
						// 400 + 200 = 600 ms after setup.
						newgameTimer.schedule(newgameTimerTask, buttonDelay+buttonAnimTime);
						
						
						challengeTimer = new Timer();
						TimerTask challengeTimerTask = new TimerTask() {
							public void run() {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										
										snd.play(showButtonSound);
										challengeI.setVisibility(View.VISIBLE);
										challengeL.setVisibility(View.VISIBLE);
										challengeI.startAnimation(challengeAnimation);
										challengeL.startAnimation(challengeBackgroundAnimation);
	
									}
								});
							}
						};
						// 400 + 200*2 = 800 ms after setup.
						challengeTimer.schedule(challengeTimerTask, buttonDelay+buttonAnimTime*2);
						
						topplayersTimer = new Timer();
						TimerTask topplayersTimerTask = new TimerTask() {
							public void run() {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										
										snd.play(showButtonSound);
										topplayersI.setVisibility(View.VISIBLE);
										topplayersL.setVisibility(View.VISIBLE);
										topplayersI.startAnimation(topplayersAnimation);
										topplayersL.startAnimation(topplayersBackgroundAnimation);
	
									}
								});
							}
						};
						// 400 + 200*3 = 1000 ms after setup.
						topplayersTimer.schedule(topplayersTimerTask, buttonDelay+buttonAnimTime*3);
						
						statisticsTimer = new Timer();
						TimerTask statisticsTimerTask = new TimerTask() {
							public void run() {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										
										snd.play(showButtonSound);
										statisticsI.setVisibility(View.VISIBLE);
										statisticsL.setVisibility(View.VISIBLE);
										statisticsI.startAnimation(statisticsAnimation);
										statisticsL.startAnimation(statisticsBackgroundAnimation);
	
									}
								});
							}
						};
						// 400 + 200*4 = 1200 ms after setup, the last of the entrance steps.
						statisticsTimer.schedule(statisticsTimerTask, buttonDelay+buttonAnimTime*4	);
						
						
						// Turns off the platform's tap sound, so only the sound played by
						// clickOnButton is heard.
						newgameL.setSoundEffectsEnabled(false);
						newgameL.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {		
								// a tap while the menu hides is ignored
								if (action != null) {
									return;
								}
								action = "NEWGAME";
								
								clickOnButton();
												
							}
						});
						
						challengeL.setSoundEffectsEnabled(false);
						challengeL.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {		
								// a tap while the menu hides is ignored
								if (action != null) {
									return;
								}
								action = "CHALLENGE";
								
								clickOnButton();
							
							}
						});
						
						statisticsL.setSoundEffectsEnabled(false);
						statisticsL.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {		
								// a tap while the menu hides is ignored
								if (action != null) {
									return;
								}
								action = "STATISTICS";
								
								clickOnButton();
								
							}
						});
						
						topplayersL.setSoundEffectsEnabled(false);
						topplayersL.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {		
								// Guests get the login dialog even while another choice is in
								// progress, but a dialog never sets action or hides the menu.
								if (name.equalsIgnoreCase("Guest")) {
									alertLogin = builderLogin.create();
									alertLogin.show();
								} else if (action == null) {									
								
									action = "TOPPLAYERS";
									
									clickOnButton();
								}
							
							}
						});
					}
				});
			}
		};

		
		// Shown at once and closed by the delayed setup, so the user sees a spinner for the first
		// two seconds.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		
		
		// The 2000 ms delay is fixed and does not depend on WorkTask finishing.
		loadingTimer.schedule(timerTask, 2000L);
	}
	
	/**
	 * Plays the exit in the reverse order of the entrance. Statistics leaves at once, top players
	 * at 200 ms, challenge at 400 ms, and new game together with the title and icon at 600 ms,
	 * with a hide sound on each step. The icon's reverse animation opens the next screen when it
	 * ends, so action must be set before this is called. The timer fields are reassigned here, so
	 * onDestroy cancels these exit timers.
	 */
	public void clickOnButton() {
		snd.play(hideButtonSound);

		statisticsI.startAnimation(statisticsReverseAnimation);
		statisticsL.startAnimation(statisticsBackgroundAnimationReverse);
		
		topplayersTimer = new Timer();
		TimerTask topplayersTimerTask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						snd.play(hideButtonSound);
						topplayersI.startAnimation(topplayersReverseAnimation);
						topplayersL.startAnimation(topplayersBackgroundAnimationReverse);
						
					}
				});
			}
		};
		// buttonDelayReverse = 200 ms.
		topplayersTimer.schedule(topplayersTimerTask, buttonDelayReverse);
		
		challengeTimer = new Timer();
		TimerTask challengeTimerTask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						snd.play(hideButtonSound);
						challengeI.startAnimation(challengeReverseAnimation);
						challengeL.startAnimation(challengeBackgroundAnimationReverse);
						
					}
				});
			}
		};
		// 200 + 200 = 400 ms.
		challengeTimer.schedule(challengeTimerTask, buttonDelayReverse+buttonAnimTime);
		
		newgameTimer = new Timer();
		TimerTask newgameTimerTask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						snd.play(hideButtonSound);
						newgameI.startAnimation(newgameReverseAnimation);
						newgameL.startAnimation(newgameBackgroundAnimationReverse);
						titleI.startAnimation(titleAnimationReverse);
						// Must start last: its end listener reads action and launches the next
						// screen.
						iconI.startAnimation(iconAnimationReverse);						
					}
				});
			}
		};
		// 200 + 200*2 = 600 ms, the final exit step.
		newgameTimer.schedule(newgameTimerTask, buttonDelayReverse+buttonAnimTime	*2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Undoes the hiding done by the reverse-animation listeners when the started screen
		// returns. requestCode and resultCode are ignored, and the entrance animations are not
		// replayed. A menu recreated meanwhile has no views yet; its delayed setup shows them.
		action = null;
		// The views are looked up only in the delayed setup, so if that setup has not run the
		// fields are still null.
		if (iconI == null) {
			return;
		}
		iconI.setVisibility(View.VISIBLE);
		titleI.setVisibility(View.VISIBLE);
		newgameI.setVisibility(View.VISIBLE);
		challengeI.setVisibility(View.VISIBLE);
		topplayersI.setVisibility(View.VISIBLE);
		statisticsI.setVisibility(View.VISIBLE);
		newgameL.setVisibility(View.VISIBLE);
		challengeL.setVisibility(View.VISIBLE);
		topplayersL.setVisibility(View.VISIBLE);
		statisticsL.setVisibility(View.VISIBLE);
	}
	
	//U slucaju da ne postoji konekcija na Internet
	public boolean isOnline() {
	    // getActiveNetworkInfo returns null when no network is active. In that case, or when the
	    // network is not connected, no request is made and false is returned.
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	    	// A connected network interface is not taken as proof of access; a real request must
	    	// also succeed.
	    	if (testHTTP()) {
	            return true;
	        }
	    }
	    return false;
	}

	/**
	 * Makes a blocking HTTP POST, so it must run off the UI thread; the error dialog is posted
	 * with runOnUiThread for that reason. It returns true when execute returns, whatever the HTTP
	 * status. It returns false on any ClientProtocolException or IOException, after queuing the
	 * connection alert.
	 */
	boolean testHTTP() {
		boolean res = false;
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpUriRequest request = new HttpPost("http://www.google.com");

	    try {
	    	// The response is not read; only the absence of an exception counts.
	    	httpclient.execute(request);
	        res = true;
	    } catch (ClientProtocolException e) {
	    		// Both failure kinds show the same alert built from builder, which asks the user
	    		// to check the connection.
	    		runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						alert = builder.create();
						alert.show();
						
					}
						
				});
	    	
	    } catch (IOException e) {
	    	runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					alert = builder.create();
					alert.show();
					
				}
					
			});
	    } 
	    // Closes the client's connections on both paths before the result is returned.
	    httpclient.getConnectionManager().shutdown();

	    return res;
	}
	
	/**
	 * Loads the ad configuration into konfiguracionePromenjive off the UI thread, where the
	 * network call may not run.
	 */
	class WorkTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Runs on the AsyncTask worker thread, so the network load inside loadXml does not
			// block the UI.
			FourAdParser fp = new FourAdParser();
			try {
				fp.loadXml();
				// Written only after loadXml returns normally, so a failure leaves the static list
				// as it was, which is null if it was never set.
				konfiguracionePromenjive = fp.promenjive;
			} catch (Exception e) {
				// Any failure is only logged, and nothing reports it to the menu.
				e.printStackTrace();
			}
			// The return value is never read, because there is no onPostExecute override.
			return 0;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The delayed setup is cancelled and the spinner taken down if the activity goes within the
		// first two seconds; the other timers are created only by that setup, so they may be null.
		loadingTimer.cancel();
		// The dialog is created in onCreate, so it is never null here; it can still be showing if
		// the activity goes within the first two seconds.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (statisticsTimer != null) {
			statisticsTimer.cancel();
		}
		if (timerTitle != null) {
			timerTitle.cancel();			
		}
		if (newgameTimer != null) {
			newgameTimer.cancel();
		}
		if (challengeTimer != null) {
			challengeTimer.cancel();
		}
		if (topplayersTimer != null) {
			topplayersTimer.cancel();
		}
	
		// Sounds are released last, after the timers whose tasks play them are cancelled.
		snd.unloadAll();
	}
}
