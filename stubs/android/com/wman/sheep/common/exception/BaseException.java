// Stands in for the com.wman.sheep framework (its checked exception).
package com.wman.sheep.common.exception;

/**
 * An expected failure that the caller is to handle.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
