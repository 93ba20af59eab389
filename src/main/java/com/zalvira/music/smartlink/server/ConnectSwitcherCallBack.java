/*
 * Bridges the worker back to ConnectSwitcher: outgoing bytes go to the server for the switcher's
 * current connectType, and a socket error or disconnect closes everything and restarts advertising
 * with the same type and context.
 */
package com.zalvira.music.smartlink.server;

import android.util.Log;

class ConnectSwitcherCallBack implements SmartLinkServerWorker.SmartLinkCallBack {

	final ConnectSwitcher switcher;

	ConnectSwitcherCallBack(ConnectSwitcher switcher){
		this.switcher = switcher;
	}

	@Override
	public void onWrite(byte[] content, boolean isByteArray) {

		// If the type is unset or its server is null, the bytes are dropped without any error.
		switch (switcher.connectType) {
			case 2:
				if (switcher.wifiServer != null) {
					switcher.wifiServer.sendDataToClient(content);
				}
				break;
			case 1:
				if (switcher.btServer != null) {
					switcher.btServer.sendDataToClient(content);
				}
				break;
			case 8:
				if (switcher.blePeri != null) {
					switcher.blePeri.sendDataToClient(content);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(int errorCode) {
		switch (errorCode) {
			case ConnectSwitcher.Error_Socket:
				Log.e(ConnectSwitcher.TAG, "连接断开，重新广播");
				// stopAdvertise(true) runs close, so startAdvertise(false) rebuilds the server,
				// listener and thread from scratch.
				switcher.stopAdvertise(true);
				switcher.startAdvertise(false);

				break;
			default:
				break;
		}
	}

	@Override
	public void onDiconnect() {
		switcher.stopAdvertise(true);
		switcher.startAdvertise(false);
	}


}
