package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the cloud speech SDK's SpeechUtility (the SDK is not served by any registry).
 * It only keeps the given parameters; speech goes to Android's own TextToSpeech.
 */
public class SpeechUtility {
	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}
}
