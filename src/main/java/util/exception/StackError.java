/*
 * Reports a throwable under a title by logging it, with its stack trace, at SEVERE level.
 */
package util.exception;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class StackError {

    private static final Logger LOGGER = Logger.getLogger(StackError.class.getName());

    private StackError() {
    }

    public static void showStackError(String title, Throwable t) {
        LOGGER.log(Level.SEVERE, title, t);
    }
}
