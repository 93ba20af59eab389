// Stand-in for log4j's Logger under the shrunk name the app calls (org.apache.log4j.w is not in the
// served log4j 1.2.17 jar): hands every call on to the served org.apache.log4j.Logger.
// g(name)/b(class) = getLogger; a = info, b = error, d = debug, e = warn.
package org.apache.log4j;

public class w {
    private final Logger logger;

    private w(Logger logger) {
        this.logger = logger;
    }

    public static w g(String name) {
        return new w(Logger.getLogger(name));
    }

    public static w b(Class<?> clazz) {
        return new w(Logger.getLogger(clazz));
    }

    public void a(Object message) {
        logger.info(message);
    }

    public void b(Object message) {
        logger.error(message);
    }

    public void d(Object message) {
        logger.debug(message);
    }

    public void e(Object message) {
        logger.warn(message);
    }
}
