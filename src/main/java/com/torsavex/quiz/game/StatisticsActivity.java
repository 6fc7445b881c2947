/*
 * Builds the player's statistics screen from the values StatisticsParser loads, and an achievement
 * grid from AchievementParser. onCreate fills the text fields, then starts a Timer that shrinks a
 * level slider one dp at a time until it reaches a width computed from the player's points within
 * the current level. It then builds the grid row by row: each row of four icons sits under a
 * hidden detail panel. Clicking an icon fills that panel, moves its arrow and animates it open;
 * clicking the same icon again animates it closed. Two fields, currentClickedAchievemn and
 * idForReverseAnim, carry the open-panel state between clicks. onStart and onStop bracket a Flurry
 * session, and onDestroy stops the timer.
 */
package com.torsavex.quiz.game;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nortetix.parser.AchievementParser;
import com.nortetix.parser.StatisticsParser;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class StatisticsActivity  extends Activity{
	TextView mylevelL,nameT,yourStatisticsT;
	Typeface tf;
	AchievementParser achievementParser;
	StatisticsParser statisticsParser;
	SoundManager snd;
	/**
	 * offsetAchiev is the index of the first achievement in the icon row being built, advancing by
	 * 4 per row. offsetArrow is the arrow's left margin in dp for the icon being built: 26, 100,
	 * 174 and 248 for icons 0 to 3.
	 */
	int click,counter=0,offsetAchiev=0,offsetArrow=26;
	float scale;
	/**
	 * idForReverseAnim holds the view id of the detail panel last opened. 0 means none yet, which
	 * is safe because panel ids start at 10.
	 */
	int enterScrean,exitScrean,idForReverseAnim=0;
	TextView achievementLabelT;
	LinearLayout achievements,backL,levelL,levelLContainer;
	public Animation achievemntAnimation;
	/**
	 * Index of the achievement whose panel is open, or -1 when none is; the closing animation's
	 * end listener reads it.
	 */
	int currentClickedAchievemn=-1;
	 public Animation reverseAchievemntAnimation;
	 TableLayout.LayoutParams tableRowParams;
	//stats
	TextView scoreT,scoreLabelT,longestStrikeT,longestStrikeLabelT,totalCorrectT,totalCorrectLabelT;
	TextView totalIncorrectT,totalIncorrectLabelT,averageAnswerTimeT,averageAnswerTimeLabelT,levelT;
	RelativeLayout levelSliderR;
	/**
	 * Current slider width in pixels, written only from the timer thread.
	 */
	int sizeSlider=0;
	Timer timerLevel;
	/**
	 * Reads the player's name from the launching intent's extras, so the intent must carry extras.
	 * All view wiring, data loading and the slider timer happen here, before the achievement rows
	 * are generated in code.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		setContentView(R.layout.statistics);
		
		snd = new SoundManager(this.getApplicationContext());
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        click = snd.load(R.raw.click);
        enterScrean = snd.load(R.raw.zvukulaskaekrana);
        exitScrean = snd.load(R.raw.zvukizlaskaekrana);       
        snd.setVolume(100);		
        
        // to initialize typefaces 
        tf = Typeface.createFromAsset(getAssets(), "font.ttc");
 
        //get values from previous activity
        Bundle receiveBundle = getIntent().getExtras();
        nameT = (TextView) findViewById(R.id.nameT);
        nameT.setTypeface(tf, Typeface.BOLD);
        nameT.setText(receiveBundle.getString("name"));
        
		//back button
		mylevelL = (TextView) findViewById(R.id.mylevelT);
		backL = (LinearLayout) findViewById(R.id.backL);
		backL.setSoundEffectsEnabled(false);
		backL.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				snd.play(click);
				finish();
			}
		});
		
		// Both animations are shared by every panel; only the reverse one has a listener, which
		// hides whichever panel idForReverseAnim names.
		achievemntAnimation = AnimationUtils.loadAnimation(this, R.anim.achievement);
		reverseAchievemntAnimation = AnimationUtils.loadAnimation(this, R.anim.reverseachievement);
		// Hides the panel only after the closing animation ends, so the panel stays visible while
		// it animates, unless another panel has been opened meanwhile.
		reverseAchievemntAnimation.setAnimationListener(new Animation.AnimationListener() {                                
            
			public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {       
            }

            public void onAnimationEnd(Animation animation) {
            	if(currentClickedAchievemn == -1)
            		achievements.findViewById(idForReverseAnim).setVisibility(LinearLayout.GONE);
            }           
    });

		
		achievementLabelT = (TextView) findViewById(R.id.achievementLabelT);
		achievementLabelT.setTypeface(tf, Typeface.BOLD);
		yourStatisticsT = (TextView) findViewById(R.id.yourStatisticsT);
		yourStatisticsT.setTypeface(tf, Typeface.BOLD);
		
		achievements = (LinearLayout) findViewById(R.id.achivments);
		
		//level
		levelL = (LinearLayout) findViewById(R.id.levelL);
		levelLContainer = (LinearLayout) findViewById(R.id.levelLContainer);
		levelSliderR = (RelativeLayout) findViewById(R.id.levelSliderR);
		
		//stats
		//score
		scoreT = (TextView) findViewById(R.id.scoresT);
		scoreT.setTypeface(tf, Typeface.BOLD);
		
		scoreLabelT = (TextView) findViewById(R.id.scoresLabelT);
		scoreLabelT.setTypeface(tf);
		
		//longest streak
		longestStrikeT= (TextView) findViewById(R.id.longestStrikeT);
		longestStrikeT.setTypeface(tf, Typeface.BOLD);
		
		longestStrikeLabelT = (TextView) findViewById(R.id.longestStrikeLabelT);
		longestStrikeLabelT.setTypeface(tf);

		//totalCorrect
		totalCorrectT= (TextView) findViewById(R.id.totalCorrectT);
		totalCorrectT.setTypeface(tf, Typeface.BOLD);
		
		totalCorrectLabelT = (TextView) findViewById(R.id.totalCorrectLabelT);
		totalCorrectLabelT.setTypeface(tf);
		
		//totalIncorrect
		totalIncorrectT= (TextView) findViewById(R.id.totalIncorrectT);
		totalIncorrectT.setTypeface(tf, Typeface.BOLD);
		
		totalIncorrectLabelT = (TextView) findViewById(R.id.totalIncorrectLabelT);
		totalIncorrectLabelT.setTypeface(tf);
		
		//average time
		averageAnswerTimeT= (TextView) findViewById(R.id.averageAnswerTimeT);
		averageAnswerTimeT.setTypeface(tf, Typeface.BOLD);
		
		averageAnswerTimeLabelT = (TextView) findViewById(R.id.averageAnswerTimeLabelT);
		averageAnswerTimeLabelT.setTypeface(tf);
		
		//level
		levelT= (TextView) findViewById(R.id.levelT);
		levelT.setTypeface(tf, Typeface.BOLD);
		
		// Density factor used throughout as (int)(dp * scale + 0.5f) to turn dp into rounded
		// pixels; at scale 1.5, 257dp becomes 386px.
		scale = getResources().getDisplayMetrics().density;
		
		// A failure while loading achievements is only printed, and the screen carries on
		// building.
		achievementParser = new AchievementParser(this);
		try {
			achievementParser.loadAchievement(this);
			achievementParser.loadAchievedAchievements();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//stats
		
		statisticsParser = new StatisticsParser(this);
		statisticsParser.loadStatistics();
		
		mylevelL.setText("Level " + statisticsParser.s.level);
		mylevelL.setTypeface(tf);
		
		//level
		levelT.setText(String.valueOf(statisticsParser.s.level));
		
		//scores
		scoreT.setText(String.valueOf(statisticsParser.s.points)+ " pts");

		//longest streak
		longestStrikeT.setText(String.valueOf(statisticsParser.s.longestStrike)+" answers");	

		//totalCorrect
		totalCorrectT.setText(String.valueOf(statisticsParser.s.correctAnswer));

		//totalIncorrect
		totalIncorrectT.setText(String.valueOf(statisticsParser.s.incorrectAnswer));		

		//average time
		DecimalFormat twoDigit = new DecimalFormat("#,##0.00");
		// Two decimals with grouping: 3.456 shows as "3.46s", 1234.5 as "1,234.50s".
		averageAnswerTimeT.setText(twoDigit.format(statisticsParser.s.averageTime)+"s");
		
		//level
		int maxSize =278;
		int myminnumberOfPoints=0,mymaxNumberOfPoints=0;
		//get numberOf points for my current level
		mymaxNumberOfPoints =(statisticsParser.s.level* statisticsParser.s.level + 1)*1000 ; 	
		if(statisticsParser.s.level !=0)
			myminnumberOfPoints = ((statisticsParser.s.level-1) * (statisticsParser.s.level-1) + 1) * 1000 + 1;			
		//resize
		int myresize = (int) ((statisticsParser.s.points-myminnumberOfPoints)*maxSize);
		myresize= myresize/(mymaxNumberOfPoints-myminnumberOfPoints);
		// The target width is the part of the bar not yet earned: 278-138 = 140dp in the example
		// above.
		myresize=maxSize-myresize;
		
		// Step per tick of 1dp in pixels; at scale 1.5 this is 2px.
		int offsetSlider = (int) (1f * scale + 0.5f);
		int minSizeSlider = (int) (myresize * scale + 0.5f);
		
		sizeSlider = (int) (maxSize * scale + 0.5f);
		
		// Starts after 1.5 seconds and ticks every 20 ms. Each tick shrinks the slider from its
		// full width toward minSizeSlider, and the task cancels its own timer once the width is
		// reached.
		timerLevel=new Timer();
		TimerTask timerLevelTask=new TimerTask() {
			@Override
			public void run() {	
				// Decremented before the test, so the last drawn width is the first one still
				// above the target.
				sizeSlider=sizeSlider-offsetSlider;
				// the width that this step draws, kept from the next step's change
				final int size = sizeSlider;
				if(sizeSlider > minSizeSlider )
				{
					//update size of slider
					runOnUiThread(new Runnable() {
			            public void run() {	
			            	// Views can only be changed on the UI thread, so the layout is rebuilt
			            	// there. Removing and re-adding both children applies the new width to
			            	// levelSliderR.
			            	levelLContainer.removeAllViews();
			            	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, LayoutParams.WRAP_CONTENT);
				        	//here adjust padding, in dp, by the share of the full width
			            	int paddingLeft = (int) (size*(-8)/(maxSize*scale));
			        		// Right padding runs from 3dp at full width up to 5dp at zero width;
			        		// the left padding above runs from -8dp to 0.
			        		int paddingRight = 5-(int) ((size*2)/(maxSize*scale));
			        		levelSliderR.setPadding((int) (paddingLeft * scale + 0.5f) , (int) (3f * scale + 0.5f), (int) (paddingRight * scale + 0.5f), 0);
			        	
				        	levelLContainer.addView(levelL);
				        	levelLContainer.addView(levelSliderR,layoutParams);
					
						}
			        });                 
				 }
				 else
					 timerLevel.cancel();
			}
		};

		// Delay and period are in milliseconds.
		timerLevel.schedule(timerLevelTask, 1500, 20);	
		
		
		
		// Even passes (i = 0, 2, 4, 6, 8) add a hidden detail panel, and odd passes add a row of
		// four icons. That gives 16 icons reading achievements 0 to 15, so the parser's list must
		// hold at least that many. With i below 9, the id ranges 10+, 50+, 100+ and 150+ never
		// overlap.
		for( int i=0;i<9;i++)
		{
			// On odd passes these ids are not assigned to views. Subtracting 1 from them gives the
			// ids of the panel built in the pass just before, so each icon row drives the panel
			// directly above it.
			final int idL = 10 + i;
			final int idTN =50 + i;
			final int idTD =100 + i;
			final int idArrow =150 + i;
			if( i % 2 == 0){
				LinearLayout achievementContainerL = new LinearLayout(this);
				achievementContainerL.setId(idL);
		    	achievementContainerL.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		    	achievementContainerL.setOrientation(LinearLayout.VERTICAL);
		    	
		    	
		    	LinearLayout achievementNoteL = new LinearLayout(this);		       
		    	achievementNoteL.setBackgroundResource(R.drawable.achivementbg);
		    	achievementNoteL.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		    	achievementNoteL.setOrientation(LinearLayout.VERTICAL);
		    	
		    	TextView nameAchievem = new TextView(this);
		    	nameAchievem.setId(idTN);
		    	nameAchievem.setText("Easy Streaker ");
		    	nameAchievem.setTypeface(null, Typeface.BOLD);
		    	nameAchievem.setTextColor(Color.WHITE);		    	
		    	nameAchievem.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		    	// Text used only until the first click replaces it with the chosen achievement's
		    	// name and description.
		    	nameAchievem.setLayoutParams(new ViewGroup.LayoutParams((int) (257 * scale + 0.5f), LayoutParams.WRAP_CONTENT));
		    	nameAchievem.setPadding((int) (27f * scale + 0.5f), (int) (5f * scale + 0.5f), 0, 0);	    	
		    	achievementNoteL.addView(nameAchievem);
		    	
		    	TextView descAchievem = new TextView(this);
		    	descAchievem.setId(idTD);
		    	descAchievem.setText("Received when you hit three correct answers in a row");		    				    	
		    	descAchievem.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		    	descAchievem.setLayoutParams(new ViewGroup.LayoutParams((int) (257 * scale + 0.5f), LayoutParams.WRAP_CONTENT));
		    	descAchievem.setPadding((int) (25f * scale + 0.5f), (int) (2f * scale + 0.5f), 0, 0);
		    	
		    	achievementNoteL.addView(descAchievem);		    	
		    	achievementContainerL.addView(achievementNoteL);
		    			    	
		    	//arrow
		    	
		    	LinearLayout arrowContainerL = new LinearLayout(this);
		    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			    // The negative top margin pulls the arrow up to overlap the bottom of the panel
			    // background.
			    layoutParams.setMargins(0, (int) (-12f * scale + 0.5f), 0, 0);
			    arrowContainerL.setOrientation(LinearLayout.VERTICAL);
		    	
			    LinearLayout arrowL = new LinearLayout(this);
			    arrowL.setId(idArrow);
			    LinearLayout.LayoutParams layoutParamsArrow = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsArrow.setMargins((int) (248 * scale + 0.5f), 0, 0, 0);
				
				arrowL.setOrientation(LinearLayout.VERTICAL);
				arrowL.setBackgroundResource(R.drawable.arrow);
				
				arrowContainerL.addView(arrowL,layoutParamsArrow);
				
				achievementContainerL.addView(arrowContainerL,layoutParams);
				
				// Panels start hidden; only a click on an icon in the row below shows one.
				achievementContainerL.setVisibility(LinearLayout.GONE);
		    	
				achievements.addView(achievementContainerL);
			}
			else
			{
			    	LinearLayout achievement = new LinearLayout(this);
			    	achievement.setOrientation(LinearLayout.HORIZONTAL);
			    			    	
			    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    	layoutParams.setMargins(0, 0, 0, 0);
					
			    	
			    	for( int j=0;j<4;j++){			    			
			    		// Captured as a final copy because offsetAchiev and offsetArrow keep
			    		// changing after the listener is created.
			    		final int currentOffset = offsetAchiev + j;
			    						    				
			    		final int currentArrowOffset = offsetArrow;
			    		
				    	LinearLayout achievement1 = new LinearLayout(this);
				    			    	
				    	LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				    	layoutParams1.setMargins((int) (15f * scale + 0.5f), (int) (5f * scale + 0.5f), 0, 0);
						
				    	//background image
				    	  if(achievementParser.achievements.get(currentOffset).achieved == 1)
				    	  {				    		  
				    		  achievement1.setBackgroundResource(getResources().getIdentifier(achievementParser.achievements.get(currentOffset).icon, "drawable",getPackageName()));		    		 
				    	  }
				    	  else
				    	  {
				    		  achievement1.setBackgroundResource(getResources().getIdentifier(achievementParser.achievements.get(currentOffset).iconOff, "drawable",getPackageName()));
				    	  }
				    	  		    	  
				    	  achievement1.setSoundEffectsEnabled(false);
				    	  achievement1.setOnClickListener(new OnClickListener() {			
									@Override
									public void onClick(View v) {
																
										//if click on currentClicked than close achievement 
										if(currentClickedAchievemn == currentOffset)
										{
											// Clearing the index before the animation starts lets
											// its end listener hide the panel. A later click on
											// another icon sets the index again, so that listener
											// leaves the newly opened panel visible.
											currentClickedAchievemn = -1;
											
											//exit animation	
											if(idForReverseAnim != 0)
											{
												achievements.findViewById(idForReverseAnim).startAnimation(reverseAchievemntAnimation);							
												snd.play(exitScrean);
												
											}
											
											// Keeps pointing at this row's panel so the next click
											// can hide or animate it.
											idForReverseAnim = idL -1;
											
										}
										else
										{			
											// Any previously open panel is hidden at once, without
											// the reverse animation, before this one opens. When
											// it is the same panel, it is simply shown again
											// below.
											currentClickedAchievemn = currentOffset;
											
											//first hide last click achievement
											if(idForReverseAnim != 0)															 
												achievements.findViewById(idForReverseAnim).setVisibility(LinearLayout.GONE);
												
																		
											idForReverseAnim = idL -1;
											
											// The text views and arrow are looked up in the panel
											// above this row, using the ids minus 1.
											TextView t = (TextView) achievements.findViewById(idTN - 1);
											t.setText(achievementParser.achievements.get(currentOffset).name);
											
											TextView t1 = (TextView) achievements.findViewById(idTD - 1);
											t1.setText(achievementParser.achievements.get(currentOffset).description);
											
											
											LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
											// Moves the arrow under the clicked icon. For the
											// third icon in a row the margin is 174dp.
											layoutParams2.setMargins((int) (currentArrowOffset * scale + 0.5f), 0, 0, 0);											
											achievements.findViewById(idArrow - 1).setLayoutParams(layoutParams2);
											
											
											
											snd.play(enterScrean);
											achievements.findViewById(idL -1).setVisibility(LinearLayout.VISIBLE);
											achievements.findViewById(idL -1).startAnimation(achievemntAnimation);
											
										}
									}
								});
				    	  
				    	  achievement.addView(achievement1,layoutParams1);
				    	  			    	  			    	  
				    	  // Each icon step is 74dp of arrow travel, matching the icon spacing.
				    	  offsetArrow=offsetArrow + 74;
				    	
				    	}
			    	
					achievements.addView(achievement,layoutParams);					
			    	offsetAchiev= offsetAchiev+4;
			    	// Reset so the next row's arrow positions start again at the first icon.
			    	offsetArrow=26;
			}
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session is opened only when the flurryEnable string resource matches "DA"
		// ignoring case; onStop checks the same flag before ending it.
		if(getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
			FlurryAgent.onStartSession(this, getString(R.string.flurry));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
			FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks from posting layout changes after the activity is destroyed. The
		// task may already have cancelled the timer, and cancelling it again has no effect.
		timerLevel.cancel();
	}
}
