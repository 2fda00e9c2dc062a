/*
 * A checked exception that carries only a message.
 */
package util;

public class InvalidFieldException extends Exception {

    public InvalidFieldException(String message) {
        super(message);
    }
}
