/*
 * Single callback that hands over the text content of a message to be sent.
 */
package com.cytenor.anterroom.project.listener;

public interface SendMsgListener
{
    void sendMsgLisenter(String content);
}
