/*
 * Declares a channel that can both read and write, and exposes its ChannelTarget.
 */
package caldebex.module.iovation.private_

public interface BufferedChannel : ReadableChannel, WritableChannel {
    public abstract val target: ChannelTarget
}
