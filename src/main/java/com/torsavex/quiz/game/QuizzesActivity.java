/*
 * Runs the app's launch screen. When saved preferences already hold a user name, it goes straight
 * to MenuActivity; otherwise it plays a staged intro animation and offers a guest button and a
 * Facebook login button. A click on either button starts a chain of reverse animations, and the
 * chain's last step, the icon fade-out, reads the shared action field to either open the menu as
 * Guest or sign in to Facebook. After sign-in, a WorkTask checks connectivity, fetches the profile
 * and registers with the quiz server off the UI thread, then saves the user data and opens the
 * menu.
 */
package com.torsavex.quiz.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.prividex.Prividex;
import com.prividex.helper.PrividexListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizzesActivity extends Activity implements PrividexListener{
	
	ProgressDialog dialog;
	/**
	 * Filled from preferences or from the Facebook profile; a non-null value at startup skips the
	 * login screen, and later it decides between the FbAndServer and Server work modes.
	 */
	String name = null;
	String faceId = null;
	/**
	 * Id returned by the register request with "###" stripped; WorkTask treats non-null as
	 * success.
	 */
	String serverId = null;
	String access_token = null;
	/**
	 * 0 means no known expiry; only nonzero values are handed to the Facebook session.
	 */
	long expires = 0;
    /**
     * Static, so shared by every instance; it comes from preferences or is created once by uuid().
     */
    static String uniqueID = null;
    AlertDialog.Builder builder;
    AlertDialog alert;
    
    ImageView playasguest;
    ImageView facelogin;
    LinearLayout playasguestL;
    LinearLayout faceloginL;
    
    ImageView faceDataI;
    LinearLayout footer;
    
    Facebook facebook;
	/**
	 * Single-slot array holding the WorkTask mode; WorkTask reads akcije[0] rather than its own
	 * params.
	 */
	public String[] akcije;
	
	/**
	 * Set to "GUEST" or "FB" by the button listeners just before clickOnButton, and read when
	 * iconAnimationReverse ends.
	 */
	String action;
    /** ANIMATIONS */
    
    public Animation faceDataAnimation;
    public Animation faceDataReverseAnimation;
    public Animation footerAnimation;
    public Animation footerReverseAnimation;
    
    public Animation playasguestAnimation;
    public Animation playasguestReverseAnimation;
    public Animation playasguestBackgroundAnimation;
    public Animation faceloginAnimation;
    public Animation faceloginReverseAnimation;
    public Animation faceloginBackgroundAnimation;
    public Animation playasguestBackgroundAnimationReverse;
    public Animation faceloginBackgroundAnimationReverse;
    
    public Animation iconAnimation;
    public Animation iconAnimationReverse;
    
    public Animation titleAnimation;
    public Animation titleAnimationReverse;
    
    SoundManager snd;
    
    ImageView iconI;
    ImageView titleI;
    
    /**
     * Each one-shot Timer runs its task on a background thread, which is why every task hops back
     * with runOnUiThread; onDestroy cancels whichever ones exist.
     */
    Timer hideTimer;
    Timer timerTitle;
    Timer playasguestTimer;
    Timer faceloginTimer;
    
    /**
     * Sound ids returned by SoundManager.load, passed back to snd.play.
     */
    int showButtonSound;
    int hideButtonSound;

    Prividex prividex;	
	private SharedPreferences mPrefs;
	SharedPreferences.Editor editor;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.main);
        
        snd=new SoundManager(getApplicationContext());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Integer.valueOf throws NumberFormatException if the CMSPeriod resource is not a plain
        // integer, which would crash onCreate.
        prividex = new Prividex(this, 0, getString(R.string.CMSPackageName), Integer.valueOf(getString(R.string.CMSPeriod)));
        prividex.setPrividexListener(this);
        
        // Analytics are turned on only when the CMSAnalitika resource parses to exactly 1.
        if(Integer.valueOf(getString(R.string.CMSAnalitika)) == 1){
        	prividex.setAnalytics(true);
        }
        
        prividex.init(0);
        
        showButtonSound=snd.load(R.raw.zvukpojavljivanjadugmeta);
        hideButtonSound=snd.load(R.raw.zvuksklanjanjadugmeta);
        snd.setVolume(100);
           	
    	// One builder serves both the connectivity check and WorkTask failures; with
    	// setCancelable(false), only the OK button closes the message.
    	builder = new AlertDialog.Builder(this);
    	builder.setMessage("Please check your internet connection and try again")
    	       .setCancelable(false)
    	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {                 

    	           }					 
			});
			 
		   // The spinner is shown by the Facebook button and dismissed on every login outcome and
		   // in onPostExecute.
		   dialog=new ProgressDialog(this);
		   dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		   dialog.setMessage("Loading...");
		   dialog.setCancelable(false);
		   facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		   
		   mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		   editor=mPrefs.edit();
		   
		   // The per-game counter is reset to 0 every time this activity is created, before the
		   // saved user is loaded.
		   editor.putInt("numberOfGame_"+getPackageName(), 0);
		   editor.commit();
		   // Must run before the name check below, since that check relies on the fields it fills.
		   loadUserData();
		   
		   // Returning user: request code 0 makes onActivityResult finish this activity when the
		   // menu returns. None of the views, animations or timers below are set up in this
		   // branch, so those fields stay null.
		   if(name!=null){	
				Bundle sendbundle = new Bundle();
				sendbundle.putString("name", name);
				Intent i = new Intent(QuizzesActivity.this, MenuActivity.class);
				i.putExtras(sendbundle);	
				startActivityForResult(i, 0);
				overridePendingTransition(R.anim.fade, R.anim.hold);
		   }
		   else{
			   akcije = new String[1];
			   
			   playasguest=(ImageView) findViewById(R.id.playasguestI);
			   facelogin=(ImageView)findViewById(R.id.faceloginI);
			   playasguestL=(LinearLayout) findViewById(R.id.playasguestL);
			   faceloginL=(LinearLayout) findViewById(R.id.faceloginL);
			   faceDataI=(ImageView) findViewById(R.id.faceDataI);		
			   footer=(LinearLayout) findViewById(R.id.footer);
    
			   /** setup animations */
			   
			   faceDataAnimation=AnimationUtils.loadAnimation(this, R.anim.facedata);
			   faceDataReverseAnimation=AnimationUtils.loadAnimation(this, R.anim.facedatareverse);
			   // Ending of the face data fade drives the hide chain: the Facebook button hides
			   // first, then 200 ms later the guest button, title and icon hide together.
			   faceDataReverseAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					faceDataI.setVisibility(View.INVISIBLE);
					snd.play(hideButtonSound);
					facelogin.startAnimation(faceloginReverseAnimation);
					faceloginL.startAnimation(faceloginBackgroundAnimationReverse);
					hideTimer=new Timer();
					TimerTask hideTimerTask=new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									snd.play(hideButtonSound);
									playasguest.startAnimation(playasguestReverseAnimation);
									playasguestL.startAnimation(playasguestBackgroundAnimationReverse);
									titleI.startAnimation(titleAnimationReverse);
									iconI.startAnimation(iconAnimationReverse);									
								}
							});
						}
					};
					hideTimer.schedule(hideTimerTask, 200);
				}
			   });
					   
			   footerAnimation=AnimationUtils.loadAnimation(this, R.anim.footer);
			   footerReverseAnimation=AnimationUtils.loadAnimation(this, R.anim.reversefooter);
			   // Footer hides in parallel with faceDataI; it is started together with it in
			   // clickOnButton.
			   footerReverseAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					footer.setVisibility(View.INVISIBLE);
				}
			});
		   
			playasguestBackgroundAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha);
			faceloginBackgroundAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha);
			playasguestBackgroundAnimationReverse=AnimationUtils.loadAnimation(this, R.anim.reversealpha);
			// Each reverse listener sets its view INVISIBLE at the end, so the view stays hidden
			// whatever the animation's last frame was.
			playasguestBackgroundAnimationReverse.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					playasguestL.setVisibility(View.INVISIBLE);					
				}
			});
			
			faceloginBackgroundAnimationReverse=AnimationUtils.loadAnimation(this, R.anim.reversealpha);
			faceloginBackgroundAnimationReverse.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					faceloginL.setVisibility(View.INVISIBLE);					
				}
			});
			
			   iconAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha_icon);
			   iconAnimationReverse=AnimationUtils.loadAnimation(this, R.anim.reversealpha_icon);
			   // The icon fade-out is the final step of the hide chain, so the chosen action is
			   // only acted on once every button has disappeared.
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
					if(action.equalsIgnoreCase("GUEST")){	
						Bundle sendbundle = new Bundle();
						sendbundle.putString("name", "Guest");
						Intent i = new Intent(QuizzesActivity.this, MenuActivity.class);
						i.putExtras(sendbundle);	
						// Request code 1 (not 0) means returning from the menu restores the login
						// screen instead of finishing.
						startActivityForResult(i, 1);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
					else{
						// A new id is generated only when preferences held none.
						if(uniqueID==null)
							uuid(QuizzesActivity.this);
			               /*
			                 * Get existing access_token if any
			                 */
			               
			            if(access_token != null) {
			                facebook.setAccessToken(access_token);
			               }
			               if(expires != 0) {
			                facebook.setAccessExpires(expires);
			               }
			               
			            if(!facebook.isSessionValid()) {
			            // With no valid session, the login dialog is opened asking for
			            // publish_stream; its result arrives through onActivityResult and
			            // authorizeCallback before these listener methods run.
			            facebook.authorize(QuizzesActivity.this, new String[] { "publish_stream" }, new DialogListener() {
			               
			             @Override
			             public void onComplete(Bundle values) {
			              /*
			               *  Get the access_token
			               */
			              access_token = facebook.getAccessToken();
			              expires = facebook.getAccessExpires();

			              // Example: first login has name null, so FbAndServer fetches the profile
			              // and then registers; after returning from the menu, name is set and
			              // only the Server registration repeats.
			              if(name==null){
								akcije[0]="FbAndServer";
								new WorkTask().execute(akcije);
			              }
							else{
								akcije[0]="Server";
								new WorkTask().execute(akcije);
							}					 
			              
			              // The wall post does network I/O, so it runs on its own thread,
			              // independently of WorkTask.
			              new Thread(new Runnable() {
			            	  public void run() {
			            		  postOnWall();
			            	  }
			              }).start();
			             }
			             
			             @Override
			             public void onFacebookError(FacebookError e) {
			            	  // On login errors only the spinner is closed; nothing else is
			            	  // navigated.
			            	  dialog.dismiss();
			             }
			             
			             @Override
			             public void onError(DialogError e) {
			            	  dialog.dismiss();
			             }
			             
			             @Override
			             public void onCancel() {
			              //if cancelled, continue as guest
			            	  dialog.dismiss();
			            	  // Cancelling login falls back to guest play, with the same request
			            	  // code 1 as the guest button.
			            	  Bundle sendbundle = new Bundle();
								sendbundle.putString("name", "Guest");
								Intent i = new Intent(QuizzesActivity.this, MenuActivity.class);
								i.putExtras(sendbundle);	
								startActivityForResult(i, 1);
								overridePendingTransition(R.anim.fade, R.anim.hold);		            	  
			             }
			            });
			               } else {
							// A session that is already valid skips the dialog and goes straight
							// to the background work.
							if(name==null){
								akcije[0]="FbAndServer";
								new WorkTask().execute(akcije);
							}
							else{
								akcije[0]="Server";
								new WorkTask().execute(akcije);
							}					
			               }							
					}
				}
			});
			   
			   titleAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha_title);
			   titleAnimationReverse=AnimationUtils.loadAnimation(this, R.anim.reversealpha_title);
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
			   
			playasguestAnimation=AnimationUtils.loadAnimation(this, R.anim.scale);
			playasguestReverseAnimation=AnimationUtils.loadAnimation(this, R.anim.reversescale);
			playasguestReverseAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					playasguest.setVisibility(View.INVISIBLE);
				}
			});
			faceloginAnimation=AnimationUtils.loadAnimation(this, R.anim.scale);
			// The end of the Facebook button's scale-in is the last timed step of the intro and
			// brings in the face data image and footer.
			faceloginAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					faceDataI.setVisibility(View.VISIBLE);
					footer.setVisibility(View.VISIBLE);
					faceDataI.startAnimation(faceDataAnimation);
					footer.startAnimation(footerAnimation);
			}
			});
			faceloginReverseAnimation=AnimationUtils.loadAnimation(this, R.anim.reversescale);
			faceloginReverseAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					facelogin.setVisibility(View.INVISIBLE);				
				}
			});
  
			   iconI=(ImageView) findViewById(R.id.iconI);
			   titleI=(ImageView) findViewById(R.id.titleI);
			   
			   /** Let's run animations */
			    iconI.setVisibility(View.VISIBLE);
			    iconI.startAnimation(iconAnimation);
			     
			    // Intro timing: icon at 0 ms, title at 400 ms, guest button at 900 ms, Facebook
			    // button at 1100 ms, then face data and footer once the Facebook button's
			    // animation ends.
			    timerTitle=new Timer();
			    TimerTask timerTaskTitle=new TimerTask() {
					 @Override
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
				 timerTitle.schedule(timerTaskTitle, 400);
			   				 				 
				 playasguestTimer=new Timer();
				 TimerTask playasguestTimerTask=new TimerTask() {
						 @Override
						 public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								snd.play(showButtonSound);
								playasguestL.setVisibility(View.VISIBLE);
								playasguest.setVisibility(View.VISIBLE);
								playasguest.startAnimation(playasguestAnimation);
								playasguestL.startAnimation(playasguestBackgroundAnimation);
							}
						});
					}	
				};
				playasguestTimer.schedule(playasguestTimerTask, 900);

			   faceloginTimer=new Timer();
			  TimerTask faceloginTimerTask=new TimerTask() {
					 @Override
					 public void run() {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								snd.play(showButtonSound);
								faceloginL.setVisibility(View.VISIBLE);
								facelogin.setVisibility(View.VISIBLE);
								facelogin.startAnimation(faceloginAnimation);	
								faceloginL.startAnimation(faceloginBackgroundAnimation);
							}
						});
					}
				};
				faceloginTimer.schedule(faceloginTimerTask, 1100);
			
				// System click sounds are turned off because the app plays its own show and hide
				// sounds.
				playasguestL.setSoundEffectsEnabled(false);
				playasguestL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						action="GUEST";
						clickOnButton();
					}
				});
							
			    faceloginL.setSoundEffectsEnabled(false);
			    faceloginL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The spinner appears before the hide chain starts and stays up until
						// login or WorkTask ends.
						dialog.show();
						action="FB";
						clickOnButton();
					}
				});
			
		   }
    }
    
    /**
     * Starts the hide chain; the face data listener carries it on to the buttons, title and icon,
     * and the icon listener finally acts on action.
     */
    public void clickOnButton(){
    	footer.startAnimation(footerReverseAnimation);
    	faceDataI.startAnimation(faceDataReverseAnimation);
    }

	/**
	 * Runs on the WorkTask thread. It sends uuid, faceid, token and name as encoded query
	 * parameters and keeps the first response line; for example, "###42" becomes serverId "42". On
	 * an I/O error or an empty reply, serverId keeps whatever value it held, possibly one loaded
	 * from preferences.
	 */
	void serverRegister() {
    	URL addressURL;
    	try {
    		addressURL = new URL("http://www.quizserver.example/content/quizzes/statistics/quizzes.php?" + "type="+ "register"+"&uuid="+ encodeParam(uniqueID) +"&faceid="+encodeParam(faceId)+"&token="+encodeParam(access_token)+ "&name="+encodeParam(name));
    		BufferedReader in = new BufferedReader(
	    	new InputStreamReader(
	    	addressURL.openStream()));
    		try {
    			String line = in.readLine();
    			if(line != null)
    				serverId = line.replace("###", "");
    		} finally {
    			in.close();
    		}
    	}
    	catch (MalformedURLException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}

    }    
    /**
     * String.valueOf turns a null value into the text "null" before encoding; for example, "John
     * Doe" becomes "John+Doe".
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
    	return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
    /**
     * Fetches the "me" profile as JSON. If the request or parsing fails, name and faceId stay
     * unchanged; if "id" is missing, name is already updated but faceId is not.
     */
    void getFaceData() {
    	JSONObject jObject = null;
    	try {
			jObject = new JSONObject(facebook.request("me"));
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    	if(jObject == null)
    		return;
    	try {					
			name = jObject.getString("name");

			faceId=jObject.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    /**
     * Synchronized so that two callers cannot each create a different random id; the first one
     * created is kept in the static field.
     */
    public synchronized static String uuid(Context context) {
        if (uniqueID == null) {
       		uniqueID = UUID.randomUUID().toString();
        }
      return uniqueID;
    }
    /**
     * Keys carry the package name as a suffix and must match those read in loadUserData.
     */
    public void saveUserData(){
    	  editor.putString("name_"+getPackageName(), name);
    	  editor.putString("serverId_"+getPackageName(), serverId);
    	  editor.putString("faceId_"+getPackageName(), faceId);
    	  editor.putString("uniqueID_"+getPackageName(), uniqueID);
    	  editor.putString("access_token_"+getPackageName(), access_token);
    	  editor.putLong("access_expires_"+getPackageName(), expires);
    	  editor.commit();		
    }
    /**
     * Missing keys give null strings and 0 for the expiry, which the rest of the class treats as
     * "not known".
     */
    public void loadUserData(){
    	  name=mPrefs.getString("name_"+getPackageName(), null);
    	  serverId=mPrefs.getString("serverId_"+getPackageName(), null);
    	  faceId=mPrefs.getString("faceId_"+getPackageName(), null);
    	  uniqueID=mPrefs.getString("uniqueID_"+getPackageName(), null);
    	  access_token=mPrefs.getString("access_token_"+getPackageName(), null);
    	  expires=mPrefs.getLong("access_expires_"+getPackageName(), 0);
    }
   	/**
   	 * Requires both an active connected network and a successful HTTP request; the request runs
   	 * only when the first two checks pass. It blocks, so it is called from WorkTask's background
   	 * thread.
   	 */
   	public boolean isOnline() 
    { 
    	ConnectivityManager cm = 
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if (netInfo != null && netInfo.isConnected() && testHTTP()) {             
            return true; 
    	}         
    	return false; 
    }
   /**
    * Any HTTP response, whatever its status, counts as online; only an exception fails the check,
    * and then the alert is shown on the UI thread and false is returned.
    */
   boolean testHTTP(){
	    	boolean retVal=true;
	       HttpClient httpClient=new DefaultHttpClient();
	       HttpUriRequest request = new HttpPost("http://www.google.com");
	       try
	       {
	           httpClient.execute(request);
	       } 
	       catch (ClientProtocolException e) 
	       { 	        	
	    	   runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					alert = builder.create();
		    	       alert.show();					
				}
			});
	    	   retVal=false;
	       } catch (IOException e) {
	    	   runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						alert = builder.create();
			    	       alert.show();					
					}
				});  
	    	   retVal=false;
	       }
	       // The client's connections are shut down on both the success and the failure path.
	       httpClient.getConnectionManager().shutdown();
	       return retVal;
	    }
   /**
    * Posts a fixed message, link and picture to the user's feed; exceptions are caught and
    * printed, so the posting thread ends quietly.
    */
   void postOnWall()
   { 
    try {
     Bundle parameters = new Bundle();
     parameters.putString("name", "Cars Quiz Game – Free Android App");
     parameters.putString("message", "Check out Cars Quiz Game – new free quiz for Android! Guess the make and model based on logo and picture of the car and see how many points you can score!");
     parameters.putString("description", "Have fun testing your knowledge of cars with Cars Quiz Game! Watch logos and pictures of all kinds of cars: old timers, passenger cars and sports cars, and guess the make and model!");
     parameters.putString("link",  "https://play.google.com/store/apps/details?id=com.torsavex.quiz.game");
     parameters.putString("caption",  "play.google.com");
     parameters.putString("picture", "http://www.quizserver.example/content/quizzes/icon/cars.png");
     String response = facebook.request("me/feed",
       parameters, "POST");
     if(response == null || response.equals("") || response.equals("false")) {
      return;
     }
    } catch(Exception e) {
     e.printStackTrace();
    }

   }
   
    /**
     * Code 0 comes only from the returning-user path and closes the activity. Any other code
     * covers both the menu opened with code 1 and the Facebook login result, which is forwarded to
     * authorizeCallback. Then every login view is made visible again for the next try.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	if(requestCode!=0){   		
    		// A null result intent closes the spinner before the login callback runs.
    		if(data==null){
    			dialog.dismiss();
    		}     
    		facebook.authorizeCallback(requestCode, resultCode, data);
    		playasguestL.setVisibility(View.VISIBLE);
    		faceloginL.setVisibility(View.VISIBLE);
    		titleI.setVisibility(View.VISIBLE);
    		iconI.setVisibility(View.VISIBLE);
    		playasguest.setVisibility(View.VISIBLE);
    		facelogin.setVisibility(View.VISIBLE);
    		faceDataI.setVisibility(View.VISIBLE);
    		footer.setVisibility(View.VISIBLE);
    	}
    	else{
    		prividex.onAppExit();
    			finish();
    	} 
    	
    }
    
    /**
     * Returns -1 for failure, 1 for a successful FbAndServer run and 2 for a successful Server
     * run; onPostExecute treats 1 and 2 alike.
     */
    class WorkTask extends AsyncTask<String,Integer,Integer> {

        @Override
        protected Integer doInBackground(String... params) {

    		Integer retVal=-1;
    		if(isOnline()){
    			if(akcije[0].equals("FbAndServer")){
    				getFaceData();
    				// Registration is attempted only when the profile fetch produced a name.
    				if(name != null)
    					serverRegister();
    				if(serverId != null)
    					retVal=1;
    			}
    			else if(akcije[0].equals("Server")){
     				serverRegister();   
    				if(serverId != null)
    					retVal=2;
    			}
    		}
    		
    		return retVal;
        }

        @Override
        protected void onPostExecute(Integer result) {
        	
// On success, the user data is saved before the menu opens, so the next launch takes the
// returning-user path.
if(result!=-1){
	dialog.dismiss();
	saveUserData();
	Bundle sendbundle = new Bundle();
	sendbundle.putString("name", name);
	Intent i = new Intent(QuizzesActivity.this, MenuActivity.class);
	i.putExtras(sendbundle);	
	startActivityForResult(i, 1);
	overridePendingTransition(R.anim.fade, R.anim.hold);
}
else{
	dialog.dismiss();
	if(alert == null || !alert.isShowing()){
		// shown unless the connectivity check has shown it already
		alert = builder.create();
		alert.show();
	}
}    	
        }
   }
   
    protected void onStart(){
    	super.onStart();
    	// Flurry sessions start and end only when the flurryEnable resource equals "DA", ignoring
    	// case, keeping onStart and onStop paired.
    	if(getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
    	FlurryAgent.onStartSession(this, getString(R.string.flurry));
    }
    protected void onStop(){
    	super.onStop();
    	if(getString(R.string.flurryEnable).equalsIgnoreCase("DA"))
    		FlurryAgent.onEndSession(this);
        // Guarded with a null check, unlike the other prividex calls.
        if(prividex != null) {
        	prividex.onStop();
        }
    }
    
    protected void onDestroy(){
    	super.onDestroy();
    	
		// The timers are null on the returning-user path, hence each check; cancelling them stops
		// pending tasks from animating views after destruction.
		if(hideTimer!=null)
			hideTimer.cancel();
		if(timerTitle!=null)
			timerTitle.cancel();
		if(playasguestTimer!=null)
			playasguestTimer.cancel();
		if(faceloginTimer!=null)
			faceloginTimer.cancel();
    	
		// Releases the sounds loaded in onCreate.
		snd.unloadAll();
    }
    
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Only the first press of the back key, not auto-repeats, notifies prividex before the
       // default handling runs.
       if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {    	   
           prividex.onAppExit();
       }
       return super.onKeyDown(keyCode, event);
   }
      
    /**
     * The PrividexListener callbacks do nothing here.
     */
    @Override
    public void onSuccessfullyLoad() {
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onAppExitFinished() {
    }
}
