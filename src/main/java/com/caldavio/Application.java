/*
 * Boots the Spring application, exports the Dubbo services found under com.caldavio.impl, and
 * wires a Redis template plus one RabbitMQ queue whose messages go to MessageActListener. The
 * queue bean and the listener container both take MessageConstant.MESSAGE_ACT_BIND_KEY as the
 * queue name, so the container consumes exactly the queue declared here.
 */
package com.caldavio;

import com.alibaba.dubbo.config.spring.context.annotation.EnableDubbo;
import com.caldavio.jms.MessageActListener;
import com.caldavio.jms.MessageConstant;

import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * 启动类：http、dubbo 服务、rabbit 监听与 redis
 */
@SpringBootApplication
@EnableDubbo(scanBasePackages = "com.caldavio.impl")
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

    /**
     * key 为字符串，value 按默认方式序列化
     */
    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        // Only keys are set to plain strings; values fall back to the template's default JDK
        // serialization, so stored objects must be Serializable.
        redisTemplate.setKeySerializer(RedisSerializer.string());
        return redisTemplate;
    }

    @Bean
    public Queue messageActQueue() {
        // Queue name and binding key are the same constant, so a message sent to the default
        // exchange with that routing key lands in this queue.
        return new Queue(MessageConstant.MESSAGE_ACT_BIND_KEY);
    }

    @Bean
    public SimpleMessageListenerContainer messageActContainer(ConnectionFactory connectionFactory, MessageActListener messageActListener) {
        SimpleMessageListenerContainer container = new SimpleMessageListenerContainer(connectionFactory);
        container.setQueueNames(MessageConstant.MESSAGE_ACT_BIND_KEY);
        container.setMessageListener(messageActListener);
        return container;
    }
}
