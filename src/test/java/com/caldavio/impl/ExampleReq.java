/*
 * Sample request whose name must be non-blank under bean validation; a blank name yields
 * INPUT_ERROR on the Dubbo path.
 */
package com.caldavio.impl;

import com.caldavio.CommonReq;

import javax.validation.constraints.NotBlank;

/**
 * 示例请求
 */
public class ExampleReq extends CommonReq {
    @NotBlank
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
