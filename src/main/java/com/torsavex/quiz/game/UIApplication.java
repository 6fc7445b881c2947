/*
 * Resets the static game counter numberOfGame to zero when the application starts.
 */
package com.torsavex.quiz.game;

import android.app.Application;

public class UIApplication extends Application{

	public static int numberOfGame;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		numberOfGame = 0;
	}
}
