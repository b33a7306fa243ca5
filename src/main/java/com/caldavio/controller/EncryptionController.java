/*
 * Exposes /encryptor/encrypt and /encryptor/decrypt, which both take a text request parameter and
 * pass it to handler with a direction flag. handler calls EncryptionUtil and returns the output in
 * a success response under the data key "text".
 */
package com.caldavio.controller;

import com.caldavio.CommonRes;
import com.caldavio.enums.ErrorCodeEnum;
import com.caldavio.util.EncryptionUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 加解密接口
 */
@Controller
@RequestMapping("encryptor")
public class EncryptionController {
    private Logger logger = LoggerFactory.getLogger(EncryptionController.class);


    /**
     * 加密
     */
    @RequestMapping("/encrypt")
    @ResponseBody
    public CommonRes encrypt(String text) {
        return handler(true, text);
    }

    /**
     * 解密
     */
    @RequestMapping("/decrypt")
    @ResponseBody
    public CommonRes decrypt(String text) {
        return handler(false, text);
    }

    /**
     * Null, empty or whitespace-only text returns INPUT_ERROR before EncryptionUtil is reached.
     * Any exception, whether encrypting or decrypting, is reported as DECRYPT_ERROR.
     */
    private CommonRes handler(boolean isEncrypt, String text) {
        CommonRes result = null;
        try {
            if (StringUtils.isBlank(text)) {
                return CommonRes.buildResp(ErrorCodeEnum.INPUT_ERROR, "请求参数不能为空");
            }

            // The success response is created before the util call; if that call throws, the catch
            // replaces it, so a success without data is never returned.
            result = CommonRes.buildSuccessResp();
            if (isEncrypt) {
                result.addNewData("text", EncryptionUtil.encrypt(text));
            } else {
                result.addNewData("text", EncryptionUtil.decrypt(text));
            }
        } catch (Exception e) {
            logger.error(ErrorCodeEnum.DECRYPT_ERROR.getMsg(), e);
            result = CommonRes.buildResp(ErrorCodeEnum.DECRYPT_ERROR);
        }
        return result;
    }
}
