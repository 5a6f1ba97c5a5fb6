package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.WeakHashMap;

// Stand-in for Umeng's MobclickAgent (its jars fail the JVM's verifier): sessions per context.
public class MobclickAgent {
	private static WeakHashMap<Context, long[]> mSessions = new WeakHashMap<Context, long[]>();
	public static void onResume(Context pContext) {
		if (!mSessions.containsKey(pContext)) { mSessions.put(pContext, new long[2]); }
		mSessions.get(pContext)[0] = SystemClock.elapsedRealtime();
	}
	public static void onPause(Context pContext) {
		long[] session = mSessions.get(pContext);
		session[1] += SystemClock.elapsedRealtime() - session[0];
	}
}
