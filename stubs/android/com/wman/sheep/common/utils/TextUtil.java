// Stands in for the com.wman.sheep framework (text checks).
package com.wman.sheep.common.utils;

/**
 * Text checks.
 */
public class TextUtil {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
