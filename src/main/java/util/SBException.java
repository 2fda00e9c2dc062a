/*
 * A checked exception with a message and, optionally, a cause.
 */
package util;

public class SBException extends Exception {

    public SBException(String message) {
        super(message);
    }

    public SBException(String message, Throwable cause) {
        super(message, cause);
    }
}
