/*
 * Dubbo filter that times each invocation, names the current thread after the request id, and
 * records the call in a CAT transaction. It also logs the arguments and the returned value as
 * JSON. gson has no default and must be supplied through setGson before calls with arguments or
 * return values reach invoke.
 */
package com.caldavio.filter;

import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;
import com.dianping.cat.Cat;
import com.dianping.cat.message.Transaction;
import com.google.gson.Gson;
import com.caldavio.CommonReq;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;
import org.springframework.util.StringUtils;

public class DubboFilter implements Filter {
    private Logger logger = LoggerFactory.getLogger(DubboFilter.class);

    private Gson gson;

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        String clientIp = RpcContext.getContext().getRemoteHost();
        String serverAddress = invoker.getUrl().getAddress();
        String className = invoker.getInterface().getSimpleName();
        String methodName = invocation.getMethodName();
        String threadName = "";

        Object[] args = invocation.getArguments();
        // With no arguments the thread is named nanoTime followed by six random digits, so 123456
        // and 004211 give "123456004211". When the first argument is not a CommonReq, the thread
        // keeps whatever name it already has.
        if (args.length == 0) {
            Thread.currentThread().setName(System.nanoTime() + RandomStringUtils.randomNumeric(6));
        } else if (args[0] instanceof CommonReq) {
            CommonReq commonReq = (CommonReq) args[0];
            threadName = commonReq.getSerinum();
            // A null or empty serinum falls back to the same generated id.
            if (StringUtils.isEmpty(threadName)) {
                threadName = System.nanoTime() + RandomStringUtils.randomNumeric(6);
            }
            Thread.currentThread().setName(threadName);
        }

        Transaction t = null;
        Result result = null;
        try {
            //执行 Cat 采集
            t = Cat.newTransaction("DubboService", className + ":" + methodName);
            //记录客户IP
            Cat.logEvent("CONSUMER_IP", clientIp);

            if (args.length > 0) {
                String params = gson.toJson(args);
                Cat.logEvent("Request", params);
                logger.info("==>>[IP:{}],[CLASS:{}],[METHOD:{}],[ARGS:{}] ", serverAddress, className, methodName, params);
            } else {
                logger.info("==>>[IP:{}],[CLASS:{}],[METHOD:{}] ", serverAddress, className, methodName);
            }
            result = invoker.invoke(invocation);
            // "0" is CAT's success status.
            t.setStatus("0");
        } catch (Exception e) {
            logger.error("{}", e);
            t.setStatus(e);
            Cat.logError(e);
            // The exception is rethrown after being recorded, so the caller still receives it; the
            // finally block still logs the timing and completes the transaction.
            throw e;
        } finally {
            stopWatch.stop();
            // Service exceptions can arrive inside the Result rather than being thrown; only
            // RuntimeExceptions carried that way are logged, by cause and message.
            if (result != null && result.getException() != null && result.getException() instanceof RuntimeException) {
                logger.info("<<==[CAUSE:{}],[MESSAGE:{}]", result.getException().getCause(), result.getException().getMessage());
            }
            if (result != null && result.getValue() != null) {
                String response = gson.toJson(result.getValue());
                logger.info("<<==[CLASS:{}],[METHOD:{}],[TIMES:{}ms],[RESULT:{}] ", className, methodName, stopWatch.getTotalTimeMillis(), response);
                Cat.logEvent("Respone", response);
            } else {
                logger.info("<<==[CLASS:{}],[METHOD:{}],[TIMES:{}ms] ", className, methodName, stopWatch.getTotalTimeMillis());
            }
            // Runs on both success and failure paths, so every opened transaction is closed.
            t.complete();
        }
        return result;
    }
}
