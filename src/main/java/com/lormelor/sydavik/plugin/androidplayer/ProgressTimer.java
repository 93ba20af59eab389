package com.lormelor.sydavik.plugin.androidplayer;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener every periodMs on the main thread between start and stop. After release it
 * does not start again.
 */
public class ProgressTimer {

	public interface TickListener {
		void onTick();
	}

	private final long periodMs;
	private final TickListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;
	private boolean released;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			listener.onTick();
			// onTick may have stopped the timer.
			if (running) {
				handler.postDelayed(this, periodMs);
			}
		}
	};

	public ProgressTimer(long periodMs, TickListener listener) {
		this.periodMs = periodMs;
		this.listener = listener;
	}

	public void start() {
		if (released || running) {
			return;
		}
		running = true;
		handler.postDelayed(tick, periodMs);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	public void release() {
		stop();
		released = true;
	}
}
