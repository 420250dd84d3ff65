/*
 * Delivers the mod's spoken lines to players. say translates the text with Lang.tr, colors it by
 * the player's current mood, sometimes adds scrambled noise when the mood is UNHINGED, and also
 * sends a VOICE effect over Net carrying language, text and mood. The delayed variants queue work
 * on Scheduler and look the player up by UUID when it fires, skipping anyone who has left. tr,
 * actionBar and title translate plain literal components before sending them.
 */
package net.talnenex;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.talnenex.core.Lines;
import net.talnenex.core.Mood;
import net.talnenex.net.Net;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Voice {
    private Voice() {}

    /**
     * Shared across the mod; the event handlers use this same Random for their chance rolls.
     */
    public static final Random RANDOM = new Random();

    // speaker name -> translation key
    public static final Map<String, String> NAME_KEYS = new HashMap<>();

    public static void say(ServerPlayer player, String text) {
        if (player == null || player.hasDisconnected()) return;
        Mood mood = WorldMemory.of(player).mood();
        String line = Lang.tr(player, text);
        MutableComponent body = Component.literal(line).withColor(mood.chatColor);
        if (mood == Mood.UNHINGED && RANDOM.nextInt(3) == 0)
            body.append(Component.literal(" " + "xxxxxxxx".substring(RANDOM.nextInt(5)))
                    .withStyle(ChatFormatting.OBFUSCATED));
        player.sendSystemMessage(Component.literal("<Minecraft> ").append(body));
        // The client gets "de" or "en", the translated line and the mood's enum name.
        Net.effectRaw(player, Net.VOICE, Lang.german(player) ? "de" : "en", line, mood.name());
    }

    // the speaker's name: a translation key if one is registered, otherwise the translated text
    public static Component speaker(ServerPlayer player, String speaker) {
        String key = NAME_KEYS.get(speaker);
        return key != null ? Component.translatable(key) : Component.literal(Lang.tr(player, speaker));
    }

    public static void sayAs(ServerPlayer player, String speaker, String text) {
        if (player == null || player.hasDisconnected()) return;
        player.sendSystemMessage(Component.literal("<").append(speaker(player, speaker)).append("> ")
                .append(Component.literal(Lang.tr(player, text)).withColor(0xC8C8C8)));
    }

    public static void sayAsLater(ServerPlayer player, int ticks, String speaker, String text) {
        UUID id = player.getUUID();
        // The server is captured instead of the player, so the callback resolves whoever holds
        // that UUID when it runs.
        MinecraftServer server = player.getServer();
        Scheduler.after(ticks, () -> {
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            if (p != null) sayAs(p, speaker, text);
        });
    }

    // translates plain literal components; anything else passes through untouched
    public static Component tr(ServerPlayer player, Component c) {
        if (c == null) return Component.empty();
        // Only a bare literal with no siblings is translated, keeping its style; translatable or
        // compound components are returned as they are.
        if (c.getContents() instanceof PlainTextContents
                && c.getSiblings().isEmpty()) {
            return Component.literal(Lang.tr(player, c.getString())).withStyle(c.getStyle());
        }
        return c;
    }

    // wrapper so every action bar in the mod is one line to call
    public static void actionBar(ServerPlayer player, Component text) {
        player.displayClientMessage(tr(player, text), true);
    }

    public static void sayLater(ServerPlayer player, int ticks, String text) {
        UUID id = player.getUUID();
        // look the player up fresh when it fires - the old reference may be stale by then
        MinecraftServer server = player.getServer();
        Scheduler.after(ticks, () -> {
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            if (p != null) say(p, text);
        });
    }

    public static void sequence(ServerPlayer player, int startDelay, int gap, String... lines) {
        // Line i plays at startDelay + gap * i; with startDelay 20 and gap 40 the lines land at
        // ticks 20, 60 and 100.
        for (int i = 0; i < lines.length; i++) sayLater(player, startDelay + gap * i, lines[i]);
    }

    // pick a line then say it
    public static void pickLater(ServerPlayer player, int ticks, String[] pool, Object... kv) {
        // The line is picked and its placeholders filled now, so the scheduled call speaks a fixed
        // string.
        sayLater(player, ticks, Lines.fill(Lines.pick(RANDOM, pool), kv));
    }

    // slam text dead center
    public static void title(ServerPlayer player, Component title, Component subtitle, int stay) {
        // Timing is a 10-tick fade in, stay ticks shown, and a 20-tick fade out; the subtitle goes
        // before the title because the title packet is what shows them.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(10, stay, 20));
        player.connection.send(new ClientboundSetSubtitleTextPacket(tr(player, subtitle)));
        player.connection.send(new ClientboundSetTitleTextPacket(tr(player, title)));
    }
}
