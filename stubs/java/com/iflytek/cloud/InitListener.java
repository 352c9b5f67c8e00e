package com.iflytek.cloud;

/** Stand-in for the cloud speech SDK's InitListener: told when the synthesizer is ready. */
public interface InitListener {
	void onInit(int code);
}
