/*
 * Builds a full-screen list of twenty bot opponents and reads the player's name from the launching
 * intent. BotParser loads the bots and the list is shuffled. Each row's level is derived from the
 * player's saved statistics level. Tapping a row's play image starts NewGameActivity with that
 * bot's name, avatar and level plus the player's name. Tapping the back area plays a click and
 * finishes, and Flurry sessions are opened in onStart and closed in onStop only when the
 * flurryEnable string equals "DA", ignoring case.
 */
package com.torsavex.quiz.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nortetix.parser.BotParser;
import com.nortetix.parser.StatisticsParser;

import java.util.Collections;

public class ChallengeActivity extends Activity {
	
	LinearLayout backL;
	
	BotParser bp;
	TableLayout table;
	
	String name;
	Typeface tf;
	/**
	 * Sound id returned by SoundManager.load for the click sample; the back and play listeners
	 * both play it.
	 */
	int click;

	TextView selectOpponentLabelT,challangeLabelT;
	/**
	 * Display density, used to turn dp values into pixels for the rows built in code.
	 */
	float scale;
	
	SoundManager snd;
	
	TableLayout.LayoutParams tableRowParams;
	
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.challenge);
    	
    	Bundle receiveBundle = this.getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null otherwise and
		// this line would then throw.
		name = receiveBundle.getString("name");
    	
		snd = new SoundManager(getApplicationContext());
       	this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
       	click = snd.load(R.raw.click);
       	snd.setVolume(100);
    	
       	tf = Typeface.createFromAsset(getAssets(), "font.ttc");
    	
       	selectOpponentLabelT=(TextView) findViewById(R.id.selectOpponentLabelT);
    	challangeLabelT=(TextView) findViewById(R.id.challangeLabelT);
    	
    	selectOpponentLabelT.setTypeface(tf);
    	challangeLabelT.setTypeface(tf, Typeface.BOLD);
		
		backL = (LinearLayout) this.findViewById(R.id.backL);
		backL.setSoundEffectsEnabled(false);
		backL.setOnClickListener(new LinearLayout.OnClickListener(){
				public void onClick(View v){
					snd.play(click);
						finish();
				}
		});
		
		
		bp = new BotParser();
		// A loading failure is only printed, and the loop below then reads whatever bp.bots holds.
		try {
			bp.loadBots(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Shuffling decides which bot lands in which row, and so which level each bot is paired
		// with.
		Collections.shuffle(bp.bots);
		
		StatisticsParser sp = new StatisticsParser(this);
		sp.loadStatistics();
		// The top level is four above the saved level; for example, a saved level of 3 gives 7, so
		// the rows read 7,6,5,4,3,2,1,7,6 and so on.
		final int topLevel=sp.s.level+4;

		int currentLevel=topLevel;
		
		scale = getResources().getDisplayMetrics().density;
	        
		table = (TableLayout) findViewById(R.id.table);

		// Rows read bp.bots.get(p) for p from 0 to 19, so the parser must supply at least twenty
		// bots.
		for(int i=0;i<20;i++){
			// Copied into finals so that the click listener of this row keeps its own level and
			// index after the loop moves on.
			final int botLevel=currentLevel;
			final int p=i;
			// bot levels count down from topLevel and wrap around before reaching zero
			if(--currentLevel<=0) currentLevel=topLevel;
			TableRow tr = new TableRow(this);
			tr.setGravity(Gravity.CENTER_HORIZONTAL);
			tr.setBackgroundResource(R.drawable.menucategorybg);
			
			// A dp size becomes pixels as dp times density plus 0.5, truncated; for example, 312
			// dp at density 1.5 gives 468 px.
			tableRowParams=new TableLayout.LayoutParams((int) (312*scale + 0.5f), TableLayout.LayoutParams.WRAP_CONTENT);
			tableRowParams.setMargins(0, (int) (5*scale + 0.5f), 0, 0);

			tr.setLayoutParams(tableRowParams);
			
			RelativeLayout container = new RelativeLayout(this);
			container.setLayoutParams(new TableRow.LayoutParams((int) (312*scale + 0.5f), TableRow.LayoutParams.WRAP_CONTENT));
			
			RelativeLayout imgContainer = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			// Gives each image container a distinct nonzero id so that params05 can place the text
			// to its right.
			imgContainer.setId(i+1);
			imgContainer.setLayoutParams(params);
			
			ImageView img=new ImageView(this);
			// The avatar drawable is looked up by name at run time, and getIdentifier returns 0
			// when no drawable has that name.
			img.setImageResource(this.getResources().getIdentifier(bp.bots.get(p).avatar, "drawable", getPackageName()));
			img.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
			img.setPadding((int) (3*scale + 0.5f), (int) (4*scale + 0.5f), 0, 0);
			
			imgContainer.addView(img);
			container.addView(imgContainer);
			
			
			RelativeLayout playContainer = new RelativeLayout(this);
			RelativeLayout.LayoutParams params02 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params02.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			playContainer.setLayoutParams(params02);
			
			ImageView play=new ImageView(this);
			play.setImageResource(R.drawable.play);
			play.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
			play.setPadding(0, (int) (3*scale + 0.5f), (int) (2*scale + 0.5f), 0);
			play.setSoundEffectsEnabled(false);
			play.setOnClickListener(new LinearLayout.OnClickListener() {
				public void onClick(View v) {
						snd.play(click);
						
						Bundle sendBundle = new Bundle();
						sendBundle.putString("botName", bp.bots.get(p).name);
						sendBundle.putString("name", name);
						sendBundle.putInt("botLevel", botLevel);
						sendBundle.putString("botAvatar", bp.bots.get(p).avatar);
						
						Intent i =new Intent(ChallengeActivity.this, NewGameActivity.class);
						i.putExtras(sendBundle);
						
						// Started for a result with request code 1, so this list stays beneath the
						// new game screen.
						startActivityForResult(i, 1);	
						
						// Called right after starting the activity so the fade and hold animations
						// apply to this transition.
						ChallengeActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			});
			
			playContainer.addView(play);
			container.addView(playContainer);

			
			RelativeLayout textContainer = new RelativeLayout(this);
			RelativeLayout.LayoutParams params05= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Anchors the text block to the right of the image container through the id set above.
			params05.addRule(RelativeLayout.RIGHT_OF, imgContainer.getId());
			textContainer.setLayoutParams(params05);
			
			LinearLayout textContainerL =new LinearLayout(this);
			textContainerL.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
			textContainerL.setOrientation(LinearLayout.VERTICAL);
			textContainerL.setPadding((int) (5*scale + 0.5f), (int) (8*scale + 0.5f), 0, 0);
			
			TextView botName=new TextView(this);
			botName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));	
			botName.setText(bp.bots.get(p).name);
			botName.setTextColor(Color.WHITE);
			botName.setTypeface(tf, Typeface.BOLD);
			botName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textContainerL.addView(botName);

			TextView botLevelT=new TextView(this);
			botLevelT.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));	
			botLevelT.setText("Level "+botLevel);
			botLevelT.setTextColor(Color.WHITE);
			botLevelT.setTypeface(tf);
			botLevelT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textContainerL.addView(botLevelT);
			
			textContainer.addView(textContainerL);
			container.addView(textContainer);
			
			tr.addView(container);
			table.addView(tr);
		}
    }
	
	@Override
	protected void onStart() 
	{
			super.onStart();
			// Analytics run only when the flurryEnable resource is "DA", compared ignoring case;
			// the session key comes from the flurry string.
			if(this.getString(R.string.flurryEnable).equalsIgnoreCase("DA")){
				FlurryAgent.onStartSession(this, this.getString(R.string.flurry));
			}
			
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Uses the same check as onStart, so a session is only ended when one was started.
		if(this.getString(R.string.flurryEnable).equalsIgnoreCase("DA")){
			FlurryAgent.onEndSession(this);
		}
	}
	
}
