/*
 * Shared constants for the message module's Redis list and count keys, a cache page limit of 5,
 * and the page sizes 10, 20 and 50.
 */
package com.caldavio.redis;

/**
 * redis数据库，相关的key值
 */
public class RedisKeyConstant {
    /**
     * 消息模块，默认的消息列表的key
     */
    public final static String CACHE_MESSAGE_LIST = "chace.message.list";
    public final static String CACHE_MESSAGE_COUNT = "chace.message.count";

    /**
     * 缓存最大页指针
     */
    public final static int cacheMaxIndex = 5;

    /**
     * 查询指定的消息条数
     */
    public final static int[] msgPageInfo = {10, 20, 50};


}
