// Stand-in for the analytics library's Tracker: nothing is sent anywhere; each hit is written to the log
// with the tracking id and the screen name set before it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> params = new HashMap<String, String>(hit);
		params.put("&tid", trackingId);
		params.put("&cd", screenName);
		Log.i("Tracker", "hit " + params);
	}
}
