package app.socket;

import net.norsarix.ServerEndpoint;

/**
 * Both a ChannelHolder and a ServerEndpoint, and it also exposes an endpoint through getSocket.
 */
public interface SocketHolder extends ChannelHolder, ServerEndpoint {
  ServerEndpoint getSocket();
}
