package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * A stand-in for the Flurry analytics agent: sessions and events are not sent anywhere.
 */
public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
	}

	public static void onEndSession(Context context) {
	}
}
