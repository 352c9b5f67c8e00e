package com.iflytek.cloud;

/** Stand-in for the cloud speech SDK's SpeechError: a failed synthesis. */
public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
