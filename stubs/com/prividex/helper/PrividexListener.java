/*
 * Stand-in for the Prividex ad SDK's listener.
 */
package com.prividex.helper;

public interface PrividexListener {
	public void onSuccessfullyLoad();
	public void onError(String msg);
	public void onAppExitFinished();
}
