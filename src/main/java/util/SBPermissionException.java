/*
 * A checked exception holding only a message, with no cause.
 */
package util;

public class SBPermissionException extends Exception {

    public SBPermissionException(String message) {
        super(message);
    }
}
