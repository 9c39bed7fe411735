// Stand-in for Minecraft's packet buffer: a growable byte array with VarInt and long.
package net.minecraft.network;

import java.util.Arrays;

public final class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[16];
    private int writeIndex;
    private int readIndex;

    /**
     * Copies from the start with the read position at zero, so bytes already read come back;
     * Netty's copy holds only the unread bytes.
     */
    public RegistryFriendlyByteBuf copy() {
        RegistryFriendlyByteBuf copy = new RegistryFriendlyByteBuf();
        copy.bytes = Arrays.copyOf(bytes, bytes.length);
        copy.writeIndex = writeIndex;
        return copy;
    }

    public void writeByte(int value) {
        if (writeIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writeIndex++] = (byte) value;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return bytes[readIndex++];
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte read = readByte();
            value |= (read & 0x7F) << shift;
            if ((read & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift));
        }
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | readByte() & 0xFF;
        }
        return value;
    }
}
