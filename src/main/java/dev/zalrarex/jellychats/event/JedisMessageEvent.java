/*
 * Pairs a pub/sub channel name with a message content string.
 */
package dev.zalrarex.jellychats.event;

public record JedisMessageEvent(String channel, String content) {
}
