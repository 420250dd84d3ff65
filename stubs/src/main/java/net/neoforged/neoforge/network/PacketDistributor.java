// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /**
     * Sends a payload to a player's client. Only this process's client (a player on a memory
     * connection) receives it: it is encoded, decoded and handed to the registered handler.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registered<?> registered = PayloadRegistrar.CLIENTBOUND.get(payload.type().id());
        if (registered == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        if (player.connection != null && player.connection.getConnection().isMemoryConnection()) registered.deliver(payload);
    }
}
