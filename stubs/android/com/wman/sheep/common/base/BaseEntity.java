// Stands in for the com.wman.sheep framework (base of the server's JSON answers).
package com.wman.sheep.common.base;

/**
 * The fields every answer carries: code (1 is success) and msg.
 */
public class BaseEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
