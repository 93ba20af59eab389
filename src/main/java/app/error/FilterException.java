/*
 * Checked exception that carries an optional detail message and adds no fields or behaviour of its
 * own.
 */
package app.error;

public class FilterException extends Exception {
    private static final long serialVersionUID = 1L;

    public FilterException() {
    }

    public FilterException(String detailMessage) {
        super(detailMessage);
    }
}
