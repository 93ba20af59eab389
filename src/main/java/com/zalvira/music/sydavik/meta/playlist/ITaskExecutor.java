/*
 * Executor contract for Command objects: submit with sumbit, cancel or look up by tag, quit, and
 * read the command in progress. ITaskListener reports start, progress and a result code.
 */
package com.zalvira.music.sydavik.meta.playlist;

public interface ITaskExecutor {

    public static interface ITaskListener {
        public void onStart(Command command);
        public void onProgress(Command command, int progress);
        public void onComplete(Command command, int resultCode);
    }
    void sumbit(Command command);
    boolean cancel(String tag);
    boolean hasCommand(String tag);
    void quit();
    Command getCurrentProccessingCmd();
}//end interface ITaskExecutor
