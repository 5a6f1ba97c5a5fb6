package com.google.ads;

// Stand-in for the old AdMob SDK's AdRequest (see Ad).
public class AdRequest {
	public enum ErrorCode { INVALID_REQUEST }
}
