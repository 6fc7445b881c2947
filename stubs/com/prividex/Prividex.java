/*
 * Stand-in for the Prividex ad SDK: it shows no ads. init tells the listener that the ads
 * loaded, and onAppExit, where the SDK would show its exit screen, tells it that the exit
 * finished.
 */
package com.prividex;

import android.app.Activity;

import com.prividex.helper.PrividexListener;

public class Prividex {

	PrividexListener listener;

	public Prividex(Activity activity, int type, String packageName, int period) {
	}

	public void setPrividexListener(PrividexListener listener) {
		this.listener = listener;
	}

	public void setAnalytics(boolean analytics) {
	}

	public void init(int type) {
		if (listener != null) {
			listener.onSuccessfullyLoad();
		}
	}

	public void onStop() {
	}

	public void onAppExit() {
		if (listener != null) {
			listener.onAppExitFinished();
		}
	}
}
