// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/**
 * A player on the server. Only the player of this process's client (its connection is a memory
 * connection) prints what it is shown: "[chat] ..." and "[actionbar] ...".
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    /** Ticks after joining or respawning during which the player takes no damage. */
    public int spawnInvulnerableTime = 60;
    private ClientInformation clientInformation;
    private GameType gameMode = GameType.SURVIVAL;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        super(level, profile);
        this.server = server;
        this.clientInformation = info;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public ClientInformation clientInformation() { return clientInformation; }
    public void updateOptions(ClientInformation info) { clientInformation = info; }
    public boolean hasDisconnected() { return disconnected; }
    public void disconnect() { disconnected = true; }

    /** True for the player of this process's client. */
    public boolean isLocal() {
        return connection != null && connection.getConnection().isMemoryConnection();
    }

    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        mode.updatePlayerAbilities(getAbilities());
        return true;
    }

    @Override public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server, 4);
    }

    /** The local player's death: its message from the lang files in chat, then the death screen. */
    @Override
    public void die(DamageSource source) {
        boolean wasDead = dead;
        super.die(source);
        if (wasDead || !dead || !isLocal()) return;
        Entity killer = source.getEntity();
        sendSystemMessage(Component.translatable("death.attack." + source.getMsgId(), getDisplayName(),
                killer == null ? "" : killer.getDisplayName()));
        Minecraft.getInstance().setScreen(new DeathScreen());
    }

    public void sendSystemMessage(Component message) {
        if (isLocal()) Main.print("[chat] " + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (isLocal()) Main.print((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) {
            serverLevel().removePlayerImmediately(this);
            setLevel(level);
            level.addNewPlayer(this);
        }
        moveTo(x, y, z, yRot, xRot);
        setYHeadRot(yRot);
        setDeltaMovement(0, 0, 0);
        fallDistance = 0;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return spawnInvulnerableTime > 0 || super.isInvulnerableTo(source);
    }

    /** Back on its feet at the position with full health, food and no effects or fire. */
    public void respawnAt(double x, double y, double z) {
        revive();
        getFoodData().setFoodLevel(20);
        clearFire();
        getActiveEffects().clear();
        spawnInvulnerableTime = 60;
        teleportTo(serverLevel(), x, y, z, 0, 0);
    }

    @Override
    public void tick() {
        if (spawnInvulnerableTime > 0) spawnInvulnerableTime--;
        super.tick();
    }
}
