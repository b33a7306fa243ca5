/*
 * Pairs each outcome with a four-character code and a default message; CommonRes copies both into
 * responses, and the tests compare against these codes.
 */
package com.caldavio.enums;

/**
 * 错误码
 */
public enum ErrorCodeEnum {
    SUCCESS("0000", "成功"),
    ERROR("9999", "系统异常"),
    INPUT_ERROR("1001", "请求参数错误"),
    DECRYPT_ERROR("1002", "加解密失败");

    private final String code;
    private final String msg;

    ErrorCodeEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
