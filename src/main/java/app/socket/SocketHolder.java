package app.socket;

import com.koushikdutta.async.AsyncSSLSocket;

/**
 * Both a ChannelHolder and an AsyncSSLSocket, and it also exposes that socket through getSocket.
 */
public interface SocketHolder extends ChannelHolder, AsyncSSLSocket {
  AsyncSSLSocket getSocket();
}
