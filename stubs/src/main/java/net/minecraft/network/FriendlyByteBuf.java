// Stand-in for net.minecraft.network.FriendlyByteBuf (Minecraft 1.20.1): a plain growable byte buffer, read in the order written.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void ensure(int extra) {
        if (writerIndex + extra > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + extra));
        }
    }

    private void check(int needed) {
        if (readerIndex + needed > writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + needed
                    + ") exceeds writerIndex(" + writerIndex + ")");
        }
    }

    public FriendlyByteBuf writeByte(int value) {
        ensure(1);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        check(1);
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeInt(int value) {
        ensure(4);
        for (int shift = 24; shift >= 0; shift -= 8) {
            bytes[writerIndex++] = (byte) (value >>> shift);
        }
        return this;
    }

    public int readInt() {
        check(4);
        int value = 0;
        for (int k = 0; k < 4; k++) {
            value = (value << 8) | (bytes[readerIndex++] & 0xFF);
        }
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        long high = readInt();
        return (high << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToRawIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToRawLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 128) == 128);
        return value;
    }

    /** writeUtf: VarInt byte length plus UTF-8 bytes; at most 32767 characters. */
    public FriendlyByteBuf m_130070_(String text) {
        if (text.length() > 32767) {
            // Thrown as a plain RuntimeException; the game's writeUtf throws io.netty's
            // EncoderException here, so a catch of EncoderException sees nothing in this stub.
            throw new RuntimeException("String too big (was " + text.length() + " characters, max 32767)");
        }
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        ensure(utf.length);
        System.arraycopy(utf, 0, bytes, writerIndex, utf.length);
        writerIndex += utf.length;
        return this;
    }

    /** readUtf() = readUtf(32767). */
    public String m_130277_() {
        int length = readVarInt();
        if (length > 32767 * 3) {
            // These three read checks throw plain RuntimeException; the game throws io.netty's
            // DecoderException with the same messages, so only a catch of RuntimeException behaves
            // alike here.
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + 32767 * 3 + ")");
        }
        if (length < 0) {
            throw new RuntimeException("The received encoded string buffer length is less than zero! Weird string!");
        }
        check(length);
        String text = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (text.length() > 32767) {
            throw new RuntimeException("The received string length is longer than maximum allowed (" + text.length() + " > 32767)");
        }
        return text;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos m_130135_() {
        return BlockPos.of(readLong());
    }
}
