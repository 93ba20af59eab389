/*
 * An InputStream with no state whose read returns 0 on every call.
 */
package com.lormelor.libpluginframework;

import java.io.IOException;
import java.io.InputStream;

public class SocketInputStream extends InputStream{

	public SocketInputStream() {
		
	}

	@Override
	public int read() throws IOException {
		return 0;
	}

}
