package net.norsarix;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.DataSink;

public interface ServerEndpoint extends DataEmitter, DataSink {
  /**
   * Redeclared here with return type AsyncServer.
   */
  @Override
  AsyncServer getServer();
}
