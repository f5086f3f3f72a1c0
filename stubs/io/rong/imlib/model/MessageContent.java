/* Stand-in for RongCloud IM's message content (io.rong.imlib.model), which no registry serves. */
package io.rong.imlib.model;

public abstract class MessageContent {
}
