/*
 * Carries a caller-supplied serial number for Dubbo request subclasses; Serializable so it can
 * cross RPC.
 */
package com.caldavio;

import java.io.Serializable;

/**
 * dubbo 请求的基类，携带调用流水号
 */
public class CommonReq implements Serializable {
    private String serinum;

    public String getSerinum() {
        return serinum;
    }

    public void setSerinum(String serinum) {
        this.serinum = serinum;
    }
}
