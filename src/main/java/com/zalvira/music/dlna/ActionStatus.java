package com.zalvira.music.dlna;

/** Told how an action that Controller sent to a renderer ended. */
public interface ActionStatus {
	void onSuccess();

	void onFailure(String message);
}
