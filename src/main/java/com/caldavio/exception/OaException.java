/*
 * Checked business exception that keeps an error code beside the message passed to Exception.
 */
package com.caldavio.exception;

/**
 * 业务异常
 */
public class OaException extends Exception {
    private final String code;

    public OaException(String code, String message) {
        super(message);
        this.code = code;
    }
}
