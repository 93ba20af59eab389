/*
 * Abstract task carrying one argument, given at construction and replaceable by setArg, that run()
 * reads back through getArg().
 */
package app.library.query;

public abstract class DeferredTask {
    public Object arg;


    public void setArg(Object arg) {
        this.arg = arg;
    }

    public Object getArg() {
        return arg;
    }

    public abstract void run();

    public DeferredTask(Object arg) {
        this.arg = arg;
    }

}
