/*
 * Checks DaoUtil's validation and paging helpers only through their outputs.
 */
package com.caldavio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.caldavio.enums.ErrorCodeEnum;

import org.junit.jupiter.api.Test;

class DaoUtilTest {
    @Test
    void validateAndPaging() {
        // A count of 0 yields the given error code and 1 yields SUCCESS.
        assertEquals(ErrorCodeEnum.INPUT_ERROR.getCode(), DaoUtil.validate(0, ErrorCodeEnum.INPUT_ERROR).getCode());
        assertEquals(ErrorCodeEnum.SUCCESS.getCode(), DaoUtil.validate(1, ErrorCodeEnum.INPUT_ERROR).getCode());
        // Pages are 1-based: page 3 of size 10 spans offsets (3-1)*10 = 20 to 3*10 = 30, and page
        // 0 is expected to throw.
        assertEquals(20, DaoUtil.begin(3, 10));
        assertEquals(30, DaoUtil.end(3, 10));
        assertThrows(RuntimeException.class, () -> DaoUtil.begin(0, 10));
    }
}
