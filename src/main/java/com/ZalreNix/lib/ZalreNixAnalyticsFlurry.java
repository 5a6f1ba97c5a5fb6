/*
 * Adapts the Flurry agent to the analytics contract under the type "flurry", tying every call to
 * the current activity instance. Pausing ends the agent session and resuming opens it again, so a
 * session spans only foreground time.
 */
package com.ZalreNix.lib;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

public class ZalreNixAnalyticsFlurry implements ZalreNixAnalyticsInterface {
	public ZalreNixAnalyticsFlurry() { }
	@Override
	public String getType() {
		return "flurry";
	}
	@Override
	public void startSession(String pApiKey) {
		// The agent is built with the key first, and then the session opens.
		new FlurryAgent.Builder().build(ZalreNixActivity.getInstance(), pApiKey);
		FlurryAgent.onStartSession(ZalreNixActivity.getInstance());
		Log.d("ccLOG", "flurry session started");
	}
	@Override
	public void endSession() {
		FlurryAgent.onEndSession(ZalreNixActivity.getInstance());
		Log.d("ccLOG", "flurry session ended");
	}
	@Override
	public void logForEvent(String pKey, String pInfo) {
		// The game's info goes in as a one-entry map under "info", and the agent's record status
		// is written to the log.
		Log.d("ccLOG", "flurry event " + pKey + ": " + FlurryAgent.logEvent(pKey, Collections.singletonMap("info", pInfo)));
	}
	@Override
	public void traceBegin(String pKey, String pInfo) {
		// The true flag makes this a timed event, which traceEnd closes with the same key.
		Log.d("ccLOG", "flurry event " + pKey + ": " + FlurryAgent.logEvent(pKey, Collections.singletonMap("info", pInfo), true));
	}
	@Override
	public void traceEnd(String pKey) {
		FlurryAgent.endTimedEvent(pKey);
	}
	@Override
	public void onPause() {
		FlurryAgent.onEndSession(ZalreNixActivity.getInstance());
		Log.d("ccLOG", "flurry paused");
	}
	@Override
	public void onResume() {
		FlurryAgent.onStartSession(ZalreNixActivity.getInstance());
		Log.d("ccLOG", "flurry resumed");
	}
}
