/*
 * Builds uniform responses from an ErrorCodeEnum: the static factories copy the enum's code and,
 * unless a message is passed, its text, and callers then add payload entries to the data map.
 */
package com.caldavio;

import com.caldavio.enums.ErrorCodeEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * http 与 dubbo 接口的统一响应
 */
public class CommonRes implements Serializable {
    private String code;
    private String msg;
    /**
     * Starts empty instead of null, so addNewData works on every response the factories return.
     */
    private Map<String, Object> data = new HashMap<>();

    public static CommonRes buildSuccessResp() {
        return buildResp(ErrorCodeEnum.SUCCESS);
    }

    public static CommonRes buildErrorResp() {
        return buildResp(ErrorCodeEnum.ERROR);
    }

    public static CommonRes buildResp(ErrorCodeEnum errorCodeEnum) {
        return buildResp(errorCodeEnum, errorCodeEnum.getMsg());
    }

    /**
     * The code stays tied to the enum while msg is free text, for example a reason that differs
     * from the enum's default message.
     */
    public static CommonRes buildResp(ErrorCodeEnum errorCodeEnum, String msg) {
        CommonRes res = new CommonRes();
        res.code = errorCodeEnum.getCode();
        res.msg = msg;
        return res;
    }

    public void addNewData(String key, Object value) {
        data.put(key, value);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
