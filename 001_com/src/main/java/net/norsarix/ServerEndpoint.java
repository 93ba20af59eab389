package net.norsarix;

public interface ServerEndpoint extends Connectable, Listenable {
  /**
   * Redeclared here with return type ServerConfig2.
   */
  @Override
  ServerConfig2 getServer();
}
