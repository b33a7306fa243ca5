/*
 * Sample Dubbo interface taking an ExampleReq and returning a CommonRes.
 */
package com.caldavio.impl;

import com.caldavio.CommonRes;

/**
 * 示例 dubbo 服务，代表使用者自己加入的服务
 */
public interface ExampleService {
    CommonRes hello(ExampleReq req);
}
