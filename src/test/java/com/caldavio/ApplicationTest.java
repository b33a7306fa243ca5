package com.caldavio;

import static com.caldavio.enums.ErrorCodeEnum.DECRYPT_ERROR;
import static com.caldavio.enums.ErrorCodeEnum.ERROR;
import static com.caldavio.enums.ErrorCodeEnum.INPUT_ERROR;
import static com.caldavio.enums.ErrorCodeEnum.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.caldavio.filter.DubboFilter;
import com.caldavio.impl.ExampleReq;
import com.caldavio.impl.ExampleService;
import com.caldavio.jms.MessageConstant;
import com.caldavio.redis.RedisCacheOperate;
import com.caldavio.util.EncryptionUtil;
import com.google.gson.Gson;
import com.jayway.jsonpath.JsonPath;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ApplicationTest {
    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private RabbitTemplate rabbitTemplate;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private RedisCacheOperate redisCacheOperate;

    @Test
    void encryptorRoundTripAndErrors() throws Exception {
        String body = mockMvc.perform(get("/encryptor/encrypt").param("text", "hello"))
                .andExpect(jsonPath("$.code").value(SUCCESS.getCode())).andReturn().getResponse().getContentAsString();
        String cipher = JsonPath.read(body, "$.data.text");
        mockMvc.perform(get("/encryptor/decrypt").param("text", cipher)).andExpect(jsonPath("$.data.text").value("hello"));
        // A single space counts as empty, and the expected msg differs from INPUT_ERROR's default
        // text, so the endpoint supplies its own message.
        mockMvc.perform(get("/encryptor/encrypt").param("text", " "))
                .andExpect(jsonPath("$.code").value(INPUT_ERROR.getCode())).andExpect(jsonPath("$.msg").value("请求参数不能为空"));
        // abc is valid unpadded Base64 but decodes to 2 bytes, not a whole 16-byte AES block, so
        // decryption fails and DECRYPT_ERROR is expected.
        mockMvc.perform(get("/encryptor/decrypt").param("text", "abc")).andExpect(jsonPath("$.code").value(DECRYPT_ERROR.getCode()));
    }

    @Test
    void throwableOutOfControllerAnswersError() throws Exception {
        // The static mock is scoped by try-with-resources so EncryptionUtil is real again for
        // other tests; AssertionError is an Error, not an Exception, so this checks that even such
        // a Throwable becomes an ERROR response.
        try (MockedStatic<EncryptionUtil> util = mockStatic(EncryptionUtil.class)) {
            util.when(() -> EncryptionUtil.encrypt("hello")).thenThrow(new AssertionError());
            mockMvc.perform(get("/encryptor/encrypt").param("text", "hello")).andExpect(jsonPath("$.code").value(ERROR.getCode()));
        }
    }

    @Test
    void dubboCallIsTracedAndGuarded() {
        ReferenceConfig<ExampleService> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("caldavio-test"));
        reference.setInterface(ExampleService.class);
        // A direct URL skips any registry, so the call needs a provider listening on the local
        // Dubbo port.
        reference.setUrl("dubbo://127.0.0.1:20880");
        ExampleService service = reference.get();
        ExampleReq req = new ExampleReq();
        req.setSerinum("serinum-42");
        req.setName("caldavio");
        CommonRes res = service.hello(req);
        assertEquals(SUCCESS.getCode(), res.getCode());
        // The service returns its thread's name, so this expects the call path to name the
        // handling thread after req.serinum.
        assertEquals("serinum-42", res.getData().get("thread"));
        req.setName("");
        res = service.hello(req);
        assertEquals(INPUT_ERROR.getCode(), res.getCode());
        // An empty name breaks @NotBlank on ExampleReq; the response is expected to name the
        // failing field instead of throwing.
        assertTrue(res.getMsg().contains("name"));
        req.setName("error");
        // An exception inside the service must come back as an ERROR response, not as an RPC
        // failure.
        assertEquals(ERROR.getCode(), service.hello(req).getCode());
        reference.destroy();

        // A mocked invoker that throws RpcException checks that the filter rethrows transport
        // failures rather than wrapping them in a CommonRes.
        Invoker<ExampleService> broken = mock(Invoker.class);
        when(broken.getUrl()).thenReturn(URL.valueOf("dubbo://127.0.0.1:20880"));
        when(broken.getInterface()).thenReturn(ExampleService.class);
        when(broken.invoke(any())).thenThrow(new RpcException("down"));
        DubboFilter filter = new DubboFilter();
        // The filter is built by hand outside Spring, so its Gson must be set before invoke.
        filter.setGson(new Gson());
        RpcInvocation invocation = new RpcInvocation("hello", new Class<?>[]{ExampleReq.class}, new Object[]{req});
        assertThrows(RpcException.class, () -> filter.invoke(broken, invocation));
    }

    @Test
    void messagesAreCountedInRedis() throws Exception {
        // Counts relative to the current value, since the counter key outlives a run.
        long before = count();
        rabbitTemplate.convertAndSend(MessageConstant.MESSAGE_ACT_BIND_KEY, "one");
        rabbitTemplate.convertAndSend(MessageConstant.MESSAGE_ACT_BIND_KEY, "two");
        // Consumption is asynchronous, so the counter is polled up to 100 times at 100 ms, about
        // 10 seconds, before the final check.
        for (int i = 0; i < 100 && count() < before + 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(before + 2, count());
    }

    private long count() {
        // A missing key means nothing has been counted yet, so it reads as 0.
        String value = stringRedisTemplate.opsForValue().get("get mq");
        return value == null ? 0 : Long.parseLong(value);
    }

    @Test
    void cacheAsideCallsActionOnlyOnMiss() {
        // A random key keeps a value cached by an earlier run from being hit.
        String key = "test:" + UUID.randomUUID();
        AtomicInteger calls = new AtomicInteger();
        RedisCacheOperate.Action<String> action = () -> "value" + calls.incrementAndGet();
        try {
            // First call misses, runs the action and returns value1 (calls 1); with true the
            // cached value1 comes back without the action; with false the action runs again,
            // giving value2 and calls 2.
            assertEquals("value1", redisCacheOperate.getCacheData(key, action));
            assertEquals("value1", redisCacheOperate.getCacheData(true, key, action));
            assertEquals("value2", redisCacheOperate.getCacheData(false, key, action));
            assertEquals(2, calls.get());
        } finally {
            stringRedisTemplate.delete(key);
        }
    }
}
