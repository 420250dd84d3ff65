// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Who runs a command (a player, or the console when player is null), with which permission level
 * and where (the player's position unless a command such as execute positioned moved it).
 */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Vec3 position;

    public CommandSourceStack(ServerPlayer player, MinecraftServer server, int permissionLevel) {
        this(player, server, permissionLevel, null);
    }

    private CommandSourceStack(ServerPlayer player, MinecraftServer server, int permissionLevel, Vec3 position) {
        this.player = player;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.position = position;
    }

    public Vec3 getPosition() {
        return position != null ? position : player != null ? player.position() : Vec3.ZERO;
    }

    public CommandSourceStack withPosition(Vec3 pos) {
        return new CommandSourceStack(player, server, permissionLevel, pos);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * Feedback for the source unless the sendCommandFeedback rule is off ({@code broadcast} would
     * also tell other operators; there are none).
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        if (server.getGameRules().getBoolean("sendCommandFeedback")) Main.print("[chat] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        Main.print("[chat] " + message.getString());
    }
}
