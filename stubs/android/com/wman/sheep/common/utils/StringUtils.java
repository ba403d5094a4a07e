// Stands in for the com.wman.sheep framework (string checks).
package com.wman.sheep.common.utils;

/**
 * String checks.
 */
public class StringUtils {

    /** True for null, "" or only white space. */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }
}
