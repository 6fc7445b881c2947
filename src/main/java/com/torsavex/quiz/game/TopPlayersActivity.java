/*
 * Shows an online leaderboard for one of four game modes and marks the current player's own rank.
 * onCreate wires the back button and four mode buttons; each mode button sets the shared
 * discipline and score fields, shows the progress dialog and starts a WorkTask. The task checks
 * connectivity and loads the leaderboard into tp on a background thread. Its onPostExecute then
 * either rebuilds the table through drawTopPlayers or shows the no-connection alert. The fields
 * discipline, score, serverID, tp and alert are shared between the UI thread and the task.
 */
package com.torsavex.quiz.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nortetix.parser.StatisticsParser;
import com.nortetix.parser.TopPlayersParser;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class TopPlayersActivity extends Activity{

	LinearLayout backL;
	ScrollView scroll;
	TableLayout table;
	ImageView btn10;
	ImageView btn25;
	ImageView btn50;
	ImageView btnerrors;
	/**
	 * Set by drawTopPlayers when any entry's userID matches serverID, and reset at the start of
	 * each redraw.
	 */
	boolean IamTop = false;
	/**
	 * Display density used to convert dp to pixels; for example, 312 dp at density 2.0 gives
	 * (int)(624.0 + 0.5) = 624 px.
	 */
	float scale;
	
	String serverID;
	String quizzesName;
	String discipline;
	/**
	 * Read by WorkTask on its background thread, so each handler assigns discipline and score
	 * before calling execute.
	 */
	String score;
	
	TextView topPlayersLabelT;
	TextView disciplineT;
	TextView myNameT;
	TextView myPointsT;
	
	AlertDialog alert;
	AlertDialog.Builder builder;
	ProgressDialog dialog;
	TopPlayersParser tp;
	
	private SharedPreferences mPrefs;
	StatisticsParser sp;
	
	TableLayout.LayoutParams tableRowParams;

	Typeface tf;
	
	SoundManager snd;
	int click;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    setContentView(R.layout.topplayers);
	    
	    snd= new SoundManager(getApplicationContext());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Sound id returned by load, which every click handler passes to play.
		click = snd.load(R.raw.click);
		snd.setVolume(100);
		
	    mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
	    
	    sp = new StatisticsParser(this);
	    sp.loadStatistics();
	    
	    dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		
		// Shown when the device is offline or the leaderboard can't be reached
		builder = new AlertDialog.Builder(this);
		builder.setMessage("No internet connection");
		builder.setPositiveButton("OK", null);
	    
	    tf = Typeface.createFromAsset(getAssets(), "font.ttc");
	    
	    scroll = (ScrollView)findViewById(R.id.scrollView);
	    
	    btn10 = (ImageView)findViewById(R.id.btn10);
	    btn25 = (ImageView)findViewById(R.id.btn25);
	    btn50 = (ImageView)findViewById(R.id.btn50);
	    btnerrors = (ImageView)findViewById(R.id.btnerror);
	    
	    topPlayersLabelT = (TextView)findViewById(R.id.topPlayersLabelT);
	    topPlayersLabelT.setTypeface(tf, Typeface.BOLD);
	    
	    disciplineT = (TextView)findViewById(R.id.disciplineT);
	    disciplineT.setTypeface(tf, Typeface.BOLD);
	    
	    myNameT = (TextView)findViewById(R.id.myNameT);
	    myNameT.setTypeface(tf, Typeface.BOLD);
	    
	    myPointsT = (TextView)findViewById(R.id.myPointsT);
	    myPointsT.setTypeface(tf, Typeface.BOLD);
	    
	    // When no id is stored this is null, and equalsIgnoreCase(null) returns false, so no entry
	    // is then treated as the current player.
	    serverID = mPrefs.getString("serverId_"+getPackageName(),null);
		quizzesName = getResources().getString(R.string.quizzeName);
	    
	    // The defaults select the 10-question mode, which the load at the end of onCreate fetches.
	    discipline = "10";
	    score = String.valueOf(sp.s.highScoreTen);
	    
	    backL = (LinearLayout)findViewById(R.id.backL);
	    // The view's system click sound is turned off so that only the snd click plays.
	    backL.setSoundEffectsEnabled(false);
	    backL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				snd.play(click);	
				finish();
			}
		});
	    
	    table = (TableLayout)findViewById(R.id.table);
	    
	    scale=getResources().getDisplayMetrics().density;
	    
	    btn10.setSoundEffectsEnabled(false);
	    btn10.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				snd.play(click);
				disciplineT.setText("10 questions");
				
				discipline = "10";
				score = String.valueOf(sp.s.highScoreTen);
				// The dialog is shown before the task starts, and onPostExecute dismisses it.
				dialog.show();
				new WorkTask().execute();
			}
		});
	    
	    btn25.setSoundEffectsEnabled(false);
	    btn25.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				snd.play(click);
				disciplineT.setText("25 questions");
				
				discipline = "25";
				score = String.valueOf(sp.s.highScoreTwenty);
				dialog.show();
				new WorkTask().execute();
			}
		});
	    
	    btn50.setSoundEffectsEnabled(false);
	    btn50.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				snd.play(click);
				disciplineT.setText("50 questions");
				
				discipline = "50";
				score = String.valueOf(sp.s.highScoreFifty);
				dialog.show();
				new WorkTask().execute();
			}
		});
	    
	    btnerrors.setSoundEffectsEnabled(false);
	    btnerrors.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				snd.play(click);
				disciplineT.setText("5 errors endless");
				
				discipline = "5";
				score = String.valueOf(sp.s.highScoreErrors);
				dialog.show();
				new WorkTask().execute();
			}
		});
	    
	    // Initial load for the default discipline set above.
	    dialog.show();
	    new WorkTask().execute();

	}
	
	/**
	 * Rebuilds the table from tp.topPlayers; it is called only after WorkTask reports success, so
	 * tp holds a loaded list.
	 */
	public void drawTopPlayers(){
		
		// Old rows are removed and the view is scrolled to the top, so that switching modes
		// replaces the list instead of appending to it.
		table.removeAllViews();
		
		scroll.scrollTo(0, 0);
		
		IamTop = false;
		for(int i=0;i<tp.topPlayers.size();i++) {
			
			if(tp.topPlayers.get(i).userID.equalsIgnoreCase(serverID)){
				// The header uses the entry's own positon field rather than the loop index, so the
				// player's rank still appears when their entry is the skipped last one.
				myNameT.setText(tp.topPlayers.get(i).positon + ". " + tp.topPlayers.get(i).name);
				myPointsT.setText(tp.topPlayers.get(i).points + " pts");
				IamTop = true;
			}
			
			// The last entry repeats the current player when they are already in the list
			if(i == (tp.topPlayers.size() - 1) && IamTop){
				// Example: with 11 entries and a match at index 3, rows are built for indices 0–9
				// and index 10 gets none.
				break;
			}
			
			TableRow tr = new TableRow(this);
			tr.setGravity(Gravity.CENTER_HORIZONTAL);
			// Adding 0.5f before the int cast rounds the pixel width to the nearest whole pixel.
			tableRowParams = new TableLayout.LayoutParams ((int) (312*scale+0.5f),LayoutParams.WRAP_CONTENT);
			tableRowParams.setMargins(0, (int)(5*scale + 0.5f), 0, 0);
			tr.setLayoutParams(tableRowParams);
			
			RelativeLayout container = new RelativeLayout(this);
			container.setLayoutParams(new TableRow.LayoutParams((int) (312*scale+0.5f), LayoutParams.WRAP_CONTENT));
			
			RelativeLayout nameContainer = new RelativeLayout(this);
			RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Name container ids are i+1 and score container ids are i+21, so the two sets stay
			// distinct while i is below 20.
			nameContainer.setId(i+1);
			nameContainer.setLayoutParams(nameParams);
			
			TextView nameText = new TextView(this);
			nameText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			nameText.setPadding((int)(10*scale + 0.5f), 0, 0, 0);
			
			// The row label numbers entries by list order (i+1), not by positon.
			nameText.setText(String.valueOf(i+1) + ". " + tp.topPlayers.get(i).name);
			
			// Bold type marks the current player's own row; the score text below follows the same
			// rule.
			if(tp.topPlayers.get(i).userID.equalsIgnoreCase(serverID)){
				nameText.setTypeface(tf,Typeface.BOLD);	
			}
			else{
				nameText.setTypeface(tf);	
			}
			
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			nameContainer.addView(nameText);
			
			RelativeLayout scoreContainer = new RelativeLayout(this);
			RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			scoreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			scoreContainer.setId(i+21);
			scoreContainer.setLayoutParams(scoreParams);
			
			TextView scoreText = new TextView(this);
			scoreText.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			scoreText.setText(tp.topPlayers.get(i).points + " pts");
			
			if(tp.topPlayers.get(i).userID.equalsIgnoreCase(serverID)){
				scoreText.setTypeface(tf,Typeface.BOLD);	
			}
			else{
				scoreText.setTypeface(tf);	
			}
			
			scoreText.setPadding(0, 0, (int) (10*scale + 0.5f), 0);
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			scoreContainer.addView(scoreText);
			
			container.addView(nameContainer);
			container.addView(scoreContainer);
			
			tr.addView(container);
			
			table.addView(tr);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		//Flurry
		if(getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
		{
			FlurryAgent.onStartSession(this, getString(R.string.flurry));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		//Flurry
		if(getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
		{
			FlurryAgent.onEndSession(this);
		}
	}
	
	/**
	 * Returns true only when an active network is connected and the HTTP probe succeeds. The &&
	 * short-circuits, so the probe is skipped when there is no network. It is called from
	 * doInBackground, which keeps the network call off the UI thread.
	 */
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && testHTTP()) {
        	return true;
        }
        return false;
    }
	
	boolean testHTTP(){
		boolean result = false;
	    HttpClient httpClient = new DefaultHttpClient();
	    // Any response to this POST counts as success, whatever its status code.
	    HttpUriRequest request = new HttpPost("http://www.google.com");

	    try {
	        httpClient.execute(request);
	        result =  true;

	    } catch (ClientProtocolException e) {

	    	// Runs on a background thread, so the alert has to be shown through runOnUiThread. It
	    	// is assigned to alert so that onPostExecute can see it is already showing.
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
	    // The connection manager is shut down on both the success and the failure path.
	    httpClient.getConnectionManager().shutdown();
		return result;
	}
	
	/**
	 * Takes no input parameters; every caller runs execute() with no arguments and reads the
	 * shared fields instead.
	 */
	class WorkTask extends AsyncTask<String, Integer, Integer> {
		/**
		 * Returns 1 when the leaderboard loaded and -1 when offline or loading failed.
		 */
		protected Integer doInBackground(String... urls) {
            
			Integer result;
			if (isOnline()){
				// Each run replaces tp with a fresh parser, so drawTopPlayers always reads the
				// latest load.
				tp = new TopPlayersParser();
				try {
					tp.loadTopPlayers(serverID, quizzesName, discipline, score);
					result = 1;
				} catch (Exception e) {
				  e.printStackTrace();
				  result = -1;
				}
			}
			else{
				result = -1;
			}
			return result;
        }

		protected void onPostExecute(Integer result) {
			// The dialog is dismissed only if it is still showing.
			if(dialog.isShowing()) {
				dialog.dismiss();
			}

            // Any result other than 1 leads to the alert branch.
            if(result == 1){
	            drawTopPlayers();
            }
            else if(alert == null || !alert.isShowing()){
            	// shown unless the connectivity check has shown it already
            	alert = builder.create();
        		alert.show();
            }	
        }
    }
}
