/** Stand-in for Minecraft's NbtIo: reads and writes the binary NBT format, plain or gzipped. */
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    /** Reads a gzipped root compound from a stream. */
    public static CompoundTag readCompressed(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        return read(data);
    }

    /**
     * This reads gzip, but vanilla's read(File) reads uncompressed NBT and returns null when the
     * file does not exist.
     */
    public static CompoundTag read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readCompressed(in);
        }
    }

    /** Writes a root compound (with an empty name), gzipped, to a stream. */
    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        write(tag, data);
        data.close();
    }

    /**
     * This gzips the output, but vanilla's write(CompoundTag, File) writes uncompressed NBT.
     */
    public static void write(CompoundTag tag, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            writeCompressed(tag, out);
        }
    }

    /** Reads an uncompressed root tag, which must be a compound. */
    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag, got type " + type);
        in.readUTF();
        return (CompoundTag) readPayload(in, type, 0);
    }

    /** Writes an uncompressed root compound with an empty name. */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    private static Tag readPayload(DataInput in, byte type, int depth) throws IOException {
        if (depth > MAX_DEPTH) throw new IOException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.m_128882_(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_BYTE_ARRAY: {
                byte[] data = new byte[length(in)];
                in.readFully(data);
                return new ByteArrayTag(data);
            }
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int size = length(in);
                if (elementType == Tag.TAG_END && size > 0) throw new IOException("Missing type on ListTag");
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readPayload(in, elementType, depth + 1));
                list.readType(elementType);
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                byte entryType;
                while ((entryType = in.readByte()) != Tag.TAG_END) {
                    String name = in.readUTF();
                    compound.m_128365_(name, readPayload(in, entryType, depth + 1));
                }
                return compound;
            }
            case Tag.TAG_INT_ARRAY: {
                int[] data = new int[length(in)];
                for (int i = 0; i < data.length; i++) data[i] = in.readInt();
                return new IntArrayTag(data);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] data = new long[length(in)];
                for (int i = 0; i < data.length; i++) data[i] = in.readLong();
                return new LongArrayTag(data);
            }
            default: throw new IOException("Invalid tag id: " + type);
        }
    }

    private static int length(DataInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) throw new IOException("Negative length in NBT data: " + length);
        return length;
    }
}
