// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a netty heap buffer with the game's value codecs.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.world.level.ChunkPos;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /** The UTF-8 bytes, after their count. */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Writes the byte count as a fixed four-byte int, unlike the game, which writes a VarInt
        // there and also for enum ordinals, and packs a chunk position into one long.
        writeInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[readInt()];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        writeInt(value.ordinal());
        return this;
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[readInt()];
    }

    public FriendlyByteBuf m_178341_(ChunkPos pos) {
        writeInt(pos.f_45578_);
        writeInt(pos.f_45579_);
        return this;
    }

    public ChunkPos m_178383_() {
        return new ChunkPos(readInt(), readInt());
    }
}
