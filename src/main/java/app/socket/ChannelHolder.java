package app.socket;

import com.koushikdutta.async.AsyncSocket;

/**
 * An AsyncSocket that also hands out the AsyncSocket it wraps through getChannel.
 */
public interface ChannelHolder extends AsyncSocket {
  AsyncSocket getChannel();
}
