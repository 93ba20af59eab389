package app.loading;

/**
 * Settings of the loading dialog that LoadingManager shows; LoadingManager keeps one and reads none
 * of it yet.
 */
public class LoadingConfig {
}
