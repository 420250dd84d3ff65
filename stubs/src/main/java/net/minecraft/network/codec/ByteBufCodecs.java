// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

/** Codecs for plain values. */
public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, Boolean value) {
            buf.source().writeBoolean(value);
        }

        @Override
        public Boolean decode(FriendlyByteBuf buf) {
            return buf.source().readBoolean();
        }
    };

    StreamCodec<FriendlyByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, Float value) {
            buf.source().writeFloat(value);
        }

        @Override
        public Float decode(FriendlyByteBuf buf) {
            return buf.source().readFloat();
        }
    };

    /** An int in 7-bit groups, low group first; the high bit of a byte marks that more follow. */
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, Integer value) {
            writeVarInt(buf.source(), value);
        }

        @Override
        public Integer decode(FriendlyByteBuf buf) {
            return readVarInt(buf.source());
        }
    };

    /** The VAR_INT byte length, then the UTF-8 bytes. */
    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            writeVarInt(buf.source(), bytes.length);
            buf.source().writeBytes(bytes);
        }

        @Override
        public String decode(FriendlyByteBuf buf) {
            // No maximum length is checked, unlike Minecraft, which rejects over-long strings.
            byte[] bytes = new byte[readVarInt(buf.source())];
            buf.source().readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    };

    private static void writeVarInt(ByteBuf out, int value) {
        while ((value & ~0x7F) != 0) {
            out.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }

    private static int readVarInt(ByteBuf in) {
        int value = 0;
        // The byte count has no cap: Minecraft throws after five bytes, while here the loop goes
        // on and shifts wrap past 31.
        for (int shift = 0; ; shift += 7) {
            byte b = in.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }
}
