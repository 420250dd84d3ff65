// Stand-in for Minecraft's Connection.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import net.minecraft.network.protocol.PacketFlow;

/**
 * One end of a connection. Placed in a netty channel (e.g. an EmbeddedChannel) it remembers that
 * channel; without one it is the in-memory link to the client of this process.
 */
public class Connection extends io.netty.channel.ChannelInboundHandlerAdapter {
    private Channel channel;

    /** {@code receiving} is the direction this end reads (SERVERBOUND on the server). */
    public Connection(PacketFlow receiving) {
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        channel = ctx.channel();
    }

    /** True when the other end is this process's client (no network channel). */
    public boolean isMemoryConnection() {
        return channel == null;
    }
}
