/*
 * Wraps every public method of Controller classes in com.caldavio.controller and turns any
 * Throwable, including Errors, into the generic error response after logging it. Callers of these
 * methods therefore never see an exception.
 */
package com.caldavio.aop;

import com.caldavio.CommonRes;
import com.caldavio.enums.ErrorCodeEnum;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * http 异常
 */
@Aspect
@Component
public class HttpExceptionAspect {
    private Logger logger = LoggerFactory.getLogger(HttpExceptionAspect.class);

    @Around("execution(public * com.caldavio.controller.*Controller.*(..))")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Throwable throwable) {
            logger.error(ErrorCodeEnum.ERROR.getMsg(), throwable);
            return CommonRes.buildErrorResp();
        }
    }
}
