/*
 * Wraps every public method of classes ending in ServiceImpl in com.caldavio.impl so that callers
 * get a CommonRes instead of an exception. Before the call, the first argument is checked against
 * its Bean Validation constraints in the Default group. A failed check throws OaException, which
 * becomes an INPUT_ERROR response carrying the violation text. Any other Exception is logged and
 * becomes a plain ERROR response. Order(1) puts this aspect ahead of aspects with larger order
 * values on the same methods.
 */
package com.caldavio.aop;

import com.caldavio.CommonRes;
import com.caldavio.enums.ErrorCodeEnum;
import com.caldavio.exception.OaException;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.groups.Default;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

/**
 * Dubbo 异常
 */
@Aspect
@Component
@Order(1)
public class DubboExceptionAspect {
    private Logger logger = LoggerFactory.getLogger(DubboExceptionAspect.class);

    @Autowired
    public LocalValidatorFactoryBean localValidatorFactoryBean;

    @Around("execution(public * com.caldavio.impl.*ServiceImpl.*(..))")
    public Object handleDubboException(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            //拦截用户传入参数
            Object[] args = joinPoint.getArgs();
            // Only the first argument is validated; any later arguments are passed on unchecked.
            if (args.length > 0) {
                Object reqObj = args[0];
                fieldVerify(reqObj);
            }
            // An OaException thrown by the service method itself is also caught below and reported
            // as INPUT_ERROR; a Throwable that is not an Exception still propagates.
            return joinPoint.proceed();
            //请求，入参字段为空的异常捕获
        } catch (OaException oae) {
            logger.info(" 系统异常，service:{},method:{}", joinPoint.getSignature().getDeclaringType(), joinPoint.getSignature().getName());
            return CommonRes.buildResp(ErrorCodeEnum.INPUT_ERROR, oae.getMessage());

        } catch (Exception e) {
            logger.info(" 系统异常，service:{},method:{}", joinPoint.getSignature().getDeclaringType(), joinPoint.getSignature().getName());
            logger.error("{}", e);
            return CommonRes.buildResp(ErrorCodeEnum.ERROR);
        }


    }

    private void fieldVerify(Object reqObj) throws OaException {
        if (reqObj == null) {
            return;
        }
        // The result set is empty when the object is valid; constraints declared only in other
        // groups are not checked.
        Set<ConstraintViolation<Object>> validate = localValidatorFactoryBean.validate(reqObj, Default.class);
        StringBuilder sb = new StringBuilder();
        sb.append(" 字段校验错误 ——");
        for (ConstraintViolation<Object> cv : validate) {
            // Each violation adds "path,invalidValue:message;", so a null name with message m adds
            // "name,null:m;".
            sb.append(cv.getPropertyPath() + "," + cv.getInvalidValue() + ":" + cv.getMessage() + ";");
        }
        // The prefix is always built, but the exception is thrown only when at least one violation
        // exists.
        if (validate.size() > 0) {
            String errorInfo = sb.toString();
            logger.error("fieldLessError :" + errorInfo);
            throw new OaException(ErrorCodeEnum.INPUT_ERROR.getCode(), errorInfo);
        }
    }
}
