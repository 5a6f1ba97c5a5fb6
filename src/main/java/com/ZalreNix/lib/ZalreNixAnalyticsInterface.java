/*
 * Contract for an analytics backend registered by getType; the trace calls bracket a timed event
 * by key.
 */
package com.ZalreNix.lib;

public interface ZalreNixAnalyticsInterface {
	public String getType();
	public void startSession(String pApiKey);
	public void endSession();
	public void logForEvent(String pKey, String pInfo);
	public void traceBegin(String pKey, String pInfo);
	public void traceEnd(String pKey);
	public void onPause();
	public void onResume();
}
