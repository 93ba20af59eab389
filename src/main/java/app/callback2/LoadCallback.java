/*
 * Reports a load's start, its typed result, or its failure with cause and message.
 */
package app.callback2;

public interface LoadCallback<T> {

    public void onStart();

    public void deliver( T result );
    
    public void onFailed(Throwable e, String msg);
}
