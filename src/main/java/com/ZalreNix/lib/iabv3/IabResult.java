/*
 * Pairs a response code with a message. Only 0 counts as success, so every other code, the
 * helper's negative ones included, is a failure.
 */
package com.ZalreNix.lib.iabv3;

public class IabResult {
	private int mResponse;
	private String mMessage;
	public IabResult(int pResponse, String pMessage) {
		mResponse = pResponse; mMessage = pMessage;
	}
	public int getResponse() { return mResponse; }
	public String getMessage() { return mMessage; }
	public boolean isSuccess() { return mResponse == 0; }
	public boolean isFailure() { return !isSuccess(); }
}
