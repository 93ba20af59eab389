package app.module;

/**
 * A frontia module (push, share, social sign-in, deep link, location, storage) that is set up with
 * the key or id of its service.
 */
public interface PushEntry {

	void init(String key);
}
