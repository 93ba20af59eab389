package app.socket;

import net.norsarix.Connectable;

/**
 * A Connectable that also hands out a Connectable through getChannel.
 */
public interface ChannelHolder extends Connectable {
  Connectable getChannel();
}
