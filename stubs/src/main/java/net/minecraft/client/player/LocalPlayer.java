// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * The client's view of the player: it follows the integrated server's player (position,
 * rotation, health), counts its own client ticks and turns the server's player when the client
 * turns it.
 */
public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;
    public final ClientPacketListener connection;
    public final Input input = new Input();

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        this.connection = new ClientPacketListener(serverPlayer);
        follow();
    }

    /** One client tick of the player. */
    @Override
    public void tick() {
        tickCount++;
        follow();
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Copies what the client shows of the server's player. */
    private void follow() {
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        super.setYRot(serverPlayer.getYRot());
        super.setXRot(serverPlayer.getXRot());
        yRotO = serverPlayer.yRotO;
        xRotO = serverPlayer.xRotO;
    }

    @Override
    public float getHealth() {
        return serverPlayer.getHealth();
    }

    @Override
    public void setYRot(float yRot) {
        super.setYRot(yRot);
        serverPlayer.setYRot(yRot);
    }

    @Override
    public void setXRot(float xRot) {
        super.setXRot(xRot);
        serverPlayer.setXRot(xRot);
    }
}
