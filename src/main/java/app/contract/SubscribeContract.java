/*
 * Opens a website URL, starts a subscription, and mirrors Activity pause, resume and destroy.
 */
package app.contract;

public interface SubscribeContract {

    public void startWebsite(String url);

    public void startSubscribe();

    public void OnActivityDestory();

    public void OnActivityPause();

    public void OnActivityResume( );
}
