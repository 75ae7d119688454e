package com.elvator.chat.sdk.common.listener;

/**
 * Stand-in for the chat module's unread-count callback.
 */
public interface QueryUnreadMessageListener {
    void queryUnreadMessageBack(int number);
}
