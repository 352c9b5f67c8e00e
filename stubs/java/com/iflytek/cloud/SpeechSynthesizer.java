package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud speech SDK's SpeechSynthesizer (the SDK and its cloud service are not
 * to be had here). The text is handed on to Android's own TextToSpeech, so it is really spoken;
 * speed (0-100, 50 normal) and volume (0-100) are passed on, the voice and engine names are kept.
 * A text the engine refuses because it is not ready yet is spoken once it is.
 */
public class SpeechSynthesizer {
	private final Map<String, String> params = new HashMap<String, String>();
	private final TextToSpeech tts;
	private final InitListener initListener;
	private String pendingText;
	private SynthesizerListener pendingListener;

	private SpeechSynthesizer(Context context, InitListener listener) {
		this.initListener = listener;
		this.tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (initListener != null) {
					// The status passed on is TextToSpeech's: 0 on success, as in the SDK, but -1
					// on failure instead of one of the SDK's error codes.
					initListener.onInit(status);
				}
				if (status == TextToSpeech.SUCCESS && pendingText != null) {
					String text = pendingText;
					pendingText = null;
					startSpeaking(text, pendingListener);
				}
			}
		});
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer(context, listener);
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startSpeaking(String text, final SynthesizerListener listener) {
		if (params.containsKey(SpeechConstant.SPEED)) {
			tts.setSpeechRate(Integer.parseInt(params.get(SpeechConstant.SPEED)) / 50f);
		}
		Bundle bundle = new Bundle();
		if (params.containsKey(SpeechConstant.VOLUME)) {
			bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME,
					Integer.parseInt(params.get(SpeechConstant.VOLUME)) / 100f);
		}
		if (listener != null) {
			// This stub only ever calls onSpeakBegin and onCompleted, whereas the SDK also reports
			// buffering and speaking progress, pauses and resumes.
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(String utteranceId) {
					listener.onSpeakBegin();
				}

				@Override
				public void onDone(String utteranceId) {
					listener.onCompleted(null);
				}

				@Override
				public void onError(String utteranceId) {
					listener.onCompleted(new SpeechError(-1, "speech failed"));
				}
			});
		}
		int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, "utterance");
		if (result != TextToSpeech.SUCCESS) {
			pendingText = text;
			pendingListener = listener;
		}
		return result;
	}
}
