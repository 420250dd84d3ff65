// Stand-in for Minecraft's NonNullList.
package net.minecraft.core;

import java.util.Arrays;

public class NonNullList<E> extends java.util.ArrayList<E> {
    private NonNullList(java.util.Collection<E> c) {
        super(c);
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E fill) {
        Object[] a = new Object[size];
        Arrays.fill(a, fill);
        // Unlike Minecraft, this accepts a null fill and the list can grow.
        return new NonNullList<>((java.util.List<E>) Arrays.asList(a));
    }
}
