package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdRequest (see AdView); no ad service reads its keywords.
public class AdRequest {
	public static class Builder {
		public Builder addKeyword(String pKeyword) {
			return this;
		}
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
