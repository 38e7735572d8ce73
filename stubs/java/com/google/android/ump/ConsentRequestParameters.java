package com.google.android.ump;

/** Stand-in for the User Messaging Platform (see UserMessagingPlatform): the parameters of a consent request. */
public class ConsentRequestParameters {
	public static class Builder {
		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
