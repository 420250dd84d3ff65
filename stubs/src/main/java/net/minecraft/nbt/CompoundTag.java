// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named values: numbers, strings, UUIDs, lists and nested compounds. Missing values read as 0, false or "". */
public class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) {
        values.put(key, tag);
        return tag;
    }

    public void putBoolean(String key, boolean value) {
        // Stores a Boolean object, where Minecraft stores a byte tag of 1 or 0.
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        // Keeps the UUID object itself, unlike Minecraft, which stores it as an array of four
        // ints, so hasUUID here only tests for a UUID value.
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    private Number number(String key) {
        Object v = values.get(key);
        return v instanceof Number n ? n : v instanceof Boolean b ? (b ? 1 : 0) : 0;
    }

    public boolean getBoolean(String key) {
        return number(key).intValue() != 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public UUID getUUID(String key) {
        if (values.get(key) instanceof UUID id) return id;
        throw new IllegalArgumentException("No UUID under " + key);
    }

    /** The nested compound, or a new empty one when there is none. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    /** The list, or a new empty one when there is none. */
    public ListTag getList(String key) {
        return values.get(key) instanceof ListTag l ? l : new ListTag();
    }

    // Binary form: per entry a type byte, the key and the value; a 0 byte ends the compound. A list
    // is its size, then per element a type byte and the value.
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.writeByte(type(e.getValue()));
            out.writeUTF(e.getKey());
            writeValue(out, e.getValue());
        }
        out.writeByte(0);
    }

    private static int type(Object v) {
        // These type ids differ from Minecraft's, where 1 is a byte, 2 a short and 11 an int
        // array; here 1 is a boolean, 2 a byte and 11 a UUID.
        return v instanceof Boolean ? 1 : v instanceof Byte ? 2 : v instanceof Integer ? 3 : v instanceof Long ? 4
                : v instanceof Float ? 5 : v instanceof Double ? 6 : v instanceof String ? 8 : v instanceof ListTag ? 9
                : v instanceof CompoundTag ? 10 : 11;
    }

    private static void writeValue(DataOutput out, Object v) throws IOException {
        switch (type(v)) {
            case 1 -> out.writeBoolean((Boolean) v);
            case 2 -> out.writeByte((Byte) v);
            case 3 -> out.writeInt((Integer) v);
            case 4 -> out.writeLong((Long) v);
            case 5 -> out.writeFloat((Float) v);
            case 6 -> out.writeDouble((Double) v);
            case 8 -> out.writeUTF((String) v);
            case 9 -> {
                // Writes the size and then a type byte per element, where Minecraft writes one
                // element type for the whole list before the size.
                out.writeInt(((ListTag) v).size());
                for (Object o : (ListTag) v) {
                    out.writeByte(type(o));
                    writeValue(out, o);
                }
            }
            case 10 -> ((CompoundTag) v).write(out);
            default -> {
                out.writeLong(((UUID) v).getMostSignificantBits());
                out.writeLong(((UUID) v).getLeastSignificantBits());
            }
        }
    }

    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, readValue(in, type));
        }
        return tag;
    }

    private static Object readValue(DataInput in, int type) throws IOException {
        return switch (type) {
            case 1 -> in.readBoolean();
            case 2 -> in.readByte();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 8 -> in.readUTF();
            case 9 -> {
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(readValue(in, in.readByte()));
                yield list;
            }
            case 10 -> read(in);
            case 11 -> new UUID(in.readLong(), in.readLong());
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
