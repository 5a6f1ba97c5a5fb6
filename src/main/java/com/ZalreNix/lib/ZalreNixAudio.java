/*
 * Owns one SoundPool of at most eight streams in a lazy singleton and pauses or resumes all of its
 * streams with the activity.
 */
package com.ZalreNix.lib;

import android.media.SoundPool;

public class ZalreNixAudio {
	private static ZalreNixAudio mInstance = null;
	private SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
	public static ZalreNixAudio getInstance() {
		if (mInstance == null) { mInstance = new ZalreNixAudio(); }
		return mInstance;
	}
	public void onPause() {
		mSoundPool.autoPause();
	}
	public void onResume() {
		mSoundPool.autoResume();
	}
	/**
	 * Releases the pool and drops the instance, so the next getInstance builds a new pool.
	 */
	public static void Destroy() {
		if (mInstance != null) {
			mInstance.mSoundPool.release();
			mInstance = null;
		}
	}
}
