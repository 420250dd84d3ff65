package net.talnenex.net;

import net.talnenex.TalneNex;
import net.talnenex.Lang;
import net.talnenex.client.ClientEffects;
import net.talnenex.client.ClientState;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Networking. Every packet is a NeoForge CustomPacketPayload registered through
 * RegisterPayloadHandlersEvent — identified by TYPE, encoded via its StreamCodec, handled on the main
 * thread. Handlers only call into the client classes when FMLEnvironment.dist is the client.
 */
public final class Net {
    /** Toast popup. */                         public static final int TOAST = 0;
    /** Fake death screen. */                   public static final int FAKE_DEATH = 1;
    /** Fake disconnect screen. */              public static final int FAKE_DISCONNECT = 2;
    /** Fake world deletion. */                 public static final int FAKE_DELETE = 3;
    /** Glare. */                               public static final int GLARE = 4;
    /** Stop music. */                          public static final int STOP_MUSIC = 5;
    /** Screen shake. */                        public static final int SHAKE = 6;
    /** Invert colours. */                      public static final int INVERT = 7;
    /** Flip. */                                public static final int FLIP = 8;
    /** Scare. */                               public static final int SCARE = 9;
    /** Voice line. */                          public static final int VOICE = 10;
    /** Wheel. */                               public static final int WHEEL = 11;

    private Net() {}

    /**
     * The version string "1" is compared between client and server. Bump it whenever a codec's
     * field order or types change, so that mismatched installs are refused instead of misreading
     * bytes.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Protocol version "1"; every payload is server -> client.
        event.registrar("1")
                .playToClient(MoodSync.TYPE, MoodSync.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> {
                    // enqueueWork moves the handler onto the main thread. The dist check keeps the
                    // client-only classes from being touched on a dedicated server.
                    if (FMLEnvironment.dist.isClient()) ClientState.onMood(payload);
                }))
                .playToClient(Effect.TYPE, Effect.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> {
                    if (FMLEnvironment.dist.isClient()) ClientEffects.onEffect(payload);
                }));
    }

    /**
     * Plays an effect for {@code player}; the strings are treated as translation keys and resolved through
     * Lang.tr(player, ...) server-side. Use effectRaw when the strings are final display text.
     */
    public static void effect(ServerPlayer player, int kind, String title, String message, String extra) {
        // Nulls become "" before translation, so Lang.tr never receives null.
        effectRaw(player, kind, Lang.tr(player, title == null ? "" : title),
                Lang.tr(player, message == null ? "" : message),
                Lang.tr(player, extra == null ? "" : extra));
    }

    /** Plays an effect for {@code player} verbatim. */
    public static void effectRaw(ServerPlayer player, int kind, String title, String message, String extra) {
        // STRING_UTF8 cannot encode a null string, so each field is replaced with "" here and the
        // codec always sees a value.
        send(player, new Effect(kind, title == null ? "" : title, message == null ? "" : message,
                extra == null ? "" : extra));
    }

    /**
     * Send failures are logged at debug level and swallowed, so an effect or mood push never
     * throws into the calling game logic.
     */
    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        try {
            PacketDistributor.sendToPlayer(player, payload);
        } catch (RuntimeException e) {
            TalneNex.LOG.debug("Could not send {} to {}", payload.type().id(),
                    player.getGameProfile().getName(), e);
        }
    }

    public static void effect(ServerPlayer player, int kind) { effect(player, kind, "", "", ""); }

    /** Pushes the Hatred score and related counters to {@code player}'s client. */
    public static void mood(ServerPlayer player, float hatred, boolean introduced, int trees, int animals) {
        send(player, new MoodSync(hatred, introduced, trees, animals));
    }

    /** Server -> client: Hatred score, introduction flag and tree/animal counters. */
    public record MoodSync(float hatred, boolean introduced, int trees, int animals)
            implements CustomPacketPayload {
        public static final Type<MoodSync> TYPE = new Type<>(TalneNex.id("mood"));
        /**
         * The field order here is the wire order, and decoding reads it back the same way. VAR_INT
         * takes 1 byte for counts up to 127 and 2 bytes for 300.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MoodSync> CODEC = StreamCodec.composite(
                ByteBufCodecs.FLOAT, MoodSync::hatred,
                ByteBufCodecs.BOOL, MoodSync::introduced,
                ByteBufCodecs.VAR_INT, MoodSync::trees,
                ByteBufCodecs.VAR_INT, MoodSync::animals,
                MoodSync::new);

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Server -> client play-an-effect: a {@code kind} plus three strings. */
    public record Effect(int kind, String a, String b, String c) implements CustomPacketPayload {
        public static final Type<Effect> TYPE = new Type<>(TalneNex.id("effect"));
        /**
         * kind carries one of the Net constants 0–11. As a VAR_INT, each of these fits in a single
         * byte.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Effect> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Effect::kind,
                ByteBufCodecs.STRING_UTF8, Effect::a,
                ByteBufCodecs.STRING_UTF8, Effect::b,
                ByteBufCodecs.STRING_UTF8, Effect::c,
                Effect::new);

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
