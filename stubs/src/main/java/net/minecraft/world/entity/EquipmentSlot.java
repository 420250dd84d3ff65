// Stand-in for Minecraft's EquipmentSlot.
package net.minecraft.world.entity;

/** Where an item is held or worn; armor slots carry their index in a player's armor list. */
public enum EquipmentSlot {
    MAINHAND(-1), OFFHAND(-1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int armorIndex;

    EquipmentSlot(int armorIndex) {
        this.armorIndex = armorIndex;
    }

    public int getIndex() { return armorIndex; }
}
