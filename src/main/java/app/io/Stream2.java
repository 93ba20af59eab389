/*
 * Base writer contract: close the stream and ask whether it is closed.
 */
package app.io;

public interface Stream2 {
	public boolean isClosed();
	public void close();
}
