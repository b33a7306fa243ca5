/*
 * Helpers that map DAO row counts to responses and 1-based page numbers to row offsets.
 */
package com.caldavio.util;

import com.caldavio.CommonRes;
import com.caldavio.enums.ErrorCodeEnum;

/**
 * dao 层防腐化
 */
public class DaoUtil {
    /**
     * A count of zero or less returns the given error; any positive count returns success.
     */
    public static CommonRes validate(int count, ErrorCodeEnum errorCodeEnum) {
        if (count <= 0) {
            return CommonRes.buildResp(errorCodeEnum);
        }
        return CommonRes.buildSuccessResp();
    }

    /**
     * Page 3 with size 10 gives offset 20.
     */
    public static int begin(int page, int size) {
        if (page <= 0) {
            throw new RuntimeException("当前页必须大于等于1");
        }
        return (page - 1) * size;
    }

    /**
     * Returns the start of the next page, an exclusive bound: page 3 with size 10 gives 30.
     */
    public static int end(int page, int size) {
        return begin(page + 1, size);
    }
}
