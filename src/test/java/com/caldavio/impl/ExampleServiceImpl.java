/*
 * Exported by Dubbo's @Service and picked up by the com.caldavio.impl scan; a success response
 * carries the greeting and the executing thread's name.
 */
package com.caldavio.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.caldavio.CommonRes;

/**
 * 示例实现：问候 name，回带处理线程名；name 为 error 时抛出异常
 */
@Service
public class ExampleServiceImpl implements ExampleService {
    @Override
    public CommonRes hello(ExampleReq req) {
        // Throws before any response exists, so turning this into a CommonRes is left to the code
        // wrapping the call.
        if ("error".equals(req.getName())) {
            throw new IllegalStateException("示例异常");
        }
        CommonRes res = CommonRes.buildSuccessResp();
        res.addNewData("text", "hello " + req.getName());
        res.addNewData("thread", Thread.currentThread().getName());
        return res;
    }
}
