// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;

/** A list of values (numbers, strings, lists or compounds), e.g. an entity's Rotation. */
public class ListTag extends ArrayList<Object> implements Tag {
    /** The element as a float; 0 when it is missing or not a number. */
    public float getFloat(int i) {
        return i < size() && get(i) instanceof Number n ? n.floatValue() : 0;
    }
}
