/*
 * Background thread that polls the player's position every 800 ms and sends progress value 4359 to
 * the remote, through the switcher singleton's callback, only when the position has changed.
 */
package com.zalvira.music.smartlink.server;

import com.zalvira.music.sydavik.SydaVik;

public class ProgressListener extends  Thread {
	private boolean isCancel = false;
	private int progress = 0;
	
	public void CancelThread() {
		isCancel = true;
	}
	
	@Override
    public void run() {
		while (!isCancel) {
			SydaVik platPlayer = SydaVik.getInstance();
			if (platPlayer != null && platPlayer.getCurrentPlayingItem() != null) {
				int position = platPlayer.position();
				// progress starts at 0, so a position of 0 is not sent until the position first
				// moves away from it.
				if (position != progress) {
					progress = position;
					// 4359 = 当前播放进度
					SmartLinkServerWorker.NotifyOneValueToRemote(4359, ConnectSwitcher.getInstance().getSmartLinkCallBack());
				}
			}
			
			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
