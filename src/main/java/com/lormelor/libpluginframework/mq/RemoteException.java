/*
 * Checked exception that a platform messenger throws when a send fails. MessageProducer counts it
 * as a failed delivery.
 */
package com.lormelor.libpluginframework.mq;

public class RemoteException extends Exception {
	private static final long serialVersionUID = 5358305125209370349L;
	
	public RemoteException(String reason) {
		super(reason);
	}
}
