/*
 * AMQP listener that, for each received message, adds one to the Redis counter under key "get mq".
 * It then prints the body to standard output, decoded with the platform default charset.
 */
package com.caldavio.jms;

import javax.annotation.Resource;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageListener;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Component;

@Component
public class MessageActListener implements MessageListener {

    @Resource(name = "redisTemplate")
    private ValueOperations<String,String> valueOps;
    @Override
    public void onMessage(Message message) {
        valueOps.increment("get mq",1L);
        System.out.println("get msg:"+new String (message.getBody()));
    }
}
