/*
 * Repeat tick for a RepeatingImageButton: it reports one repeat, then reposts itself after the
 * button's interval until the button removes it.
 */
package com.lormelor.sydavik.ui.widgets;

class RepeatRunnable implements Runnable {
	private final RepeatingImageButton button;

	RepeatRunnable(RepeatingImageButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.dispatchRepeat(false);
		button.postDelayed(this, button.repeatInterval);
	}
}
