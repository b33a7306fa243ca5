/*
 * Holds one shared string constant naming the queue binding key.
 */
package com.caldavio.jms;

public class MessageConstant {
    public final static String MESSAGE_ACT_BIND_KEY="messageAct_queue_key";
}
