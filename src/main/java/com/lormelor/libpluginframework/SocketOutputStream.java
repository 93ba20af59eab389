/*
 * An OutputStream with no state whose write ignores each byte passed to it.
 */
package com.lormelor.libpluginframework;

import java.io.IOException;
import java.io.OutputStream;

public class SocketOutputStream extends OutputStream{

	public SocketOutputStream() {
	
	}

	@Override
	public void write(int oneByte) throws IOException {
	}

}
