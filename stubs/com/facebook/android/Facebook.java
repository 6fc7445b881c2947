/*
 * Stand-in for the Facebook Android SDK: a plain sign-in service that talks to no server.
 * authorize asks for the user's name in a simple dialog, request answers the signed-in user
 * ("me") and keeps the wall posts ("me/feed"). Like the SDK's network request, request is refused
 * on the main thread.
 */
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.widget.EditText;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class Facebook {

	public interface DialogListener {
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	// the service's side: user names by access token, user ids by name, and the posts made
	static HashMap<String, String> names = new HashMap<String, String>();
	static HashMap<String, String> ids = new HashMap<String, String>();
	public static ArrayList<Bundle> posts = new ArrayList<Bundle>();

	static final long SESSION_LENGTH = 60L * 24 * 60 * 60 * 1000;

	String accessToken;
	long accessExpires;

	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return names.containsKey(accessToken) && System.currentTimeMillis() < accessExpires;
	}

	/**
	 * A valid session signs in at once; otherwise a dialog asks for the name: OK signs in with a
	 * new token, Cancel cancels.
	 */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		if (isSessionValid()) {
			listener.onComplete(new Bundle());
			return;
		}
		final EditText nameE = new EditText(activity);
		nameE.setHint("Your name");
		new AlertDialog.Builder(activity)
			.setTitle("Facebook login")
			.setView(nameE)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					accessToken = UUID.randomUUID().toString();
					accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
					names.put(accessToken, nameE.getText().toString());
					Bundle values = new Bundle();
					values.putString("access_token", accessToken);
					values.putString("expires_in", String.valueOf(SESSION_LENGTH / 1000));
					listener.onComplete(values);
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onCancel();
				}
			})
			.show();
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * Answers "me" with the user's name and id (the same id for the same name) and keeps a POST
	 * to "me/feed", answering the new post's id.
	 */
	public synchronized String request(String graphPath, Bundle parameters, String httpMethod) throws MalformedURLException, IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new NetworkOnMainThreadException();
		}
		String name = names.get(accessToken);
		if (name == null) {
			return "{\"error\":{\"message\":\"No valid session\"}}";
		}
		if (!ids.containsKey(name)) {
			ids.put(name, String.valueOf(100001 + ids.size()));
		}
		String id = ids.get(name);
		if (graphPath.equals("me")) {
			return "{\"name\":" + JSONObject.quote(name) + ",\"id\":\"" + id + "\"}";
		}
		if (graphPath.equals("me/feed") && httpMethod.equals("POST")) {
			posts.add(parameters);
			return "{\"id\":\"" + id + "_" + posts.size() + "\"}";
		}
		return "false";
	}
}
