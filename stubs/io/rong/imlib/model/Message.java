/* Stand-in for RongCloud IM's message (io.rong.imlib.model): who sent it and what it holds. */
package io.rong.imlib.model;

public class Message {
    private final String senderUserId;
    private final MessageContent content;

    public Message(String senderUserId, MessageContent content) {
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }
}
