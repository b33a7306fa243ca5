/*
 * Read-through cache over Redis. getCacheData returns the value stored under a key if present.
 * Otherwise it calls the supplied Action, stores the result under that key with no expiry, and
 * returns it. The boolean overload skips Redis entirely when isCached is false.
 */
package com.caldavio.redis;

import javax.annotation.Resource;

import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Component;

@Component
public class RedisCacheOperate {

    @Resource(name = "redisTemplate")
    private ValueOperations<String, Object> valueOps;

    public interface Action<M> {
        M getData();
    }

    public <T> T getCacheData(boolean isCached, String key, Action<T> action) {
        if (!isCached) {
            return action.getData();
        }

        return getCacheData(key, action);
    }


    /**
     * redis 缓存处理
     */
    public <T> T getCacheData(String key, Action<T> action) {
        //判断是否存在对应的缓存
        if (valueOps.getOperations().hasKey(key)) {
            // Unchecked cast: the stored object must really be a T, or the caller gets a
            // ClassCastException when it uses the value.
            return (T) valueOps.get(key);
        } else {
            //取不到，通过 action 获取并写入缓存
            T value = action.getData();
            valueOps.set(key, value);
            return value;
        }
    }
}
