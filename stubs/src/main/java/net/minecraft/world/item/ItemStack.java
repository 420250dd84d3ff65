// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

/** A count of one item, with its data components (the item's defaults plus those set on it). */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
        this.components = new HashMap<>(this.item.components);
    }

    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int c) { count = c; }
    public void shrink(int n) { count -= n; }
    public void grow(int n) { count += n; }
    public boolean is(Item i) { return getItem() == i; }
    public boolean is(TagKey<Item> tag) { return tag.contains(BuiltInRegistries.ITEM.getKey(getItem()).toString()); }
    /**
     * Reads only the item's rarity, while Minecraft reads the RARITY component and raises it one
     * step for an enchanted stack.
     */
    public Rarity getRarity() { return item.rarity; }
    public boolean isDamageableItem() { return item.maxDamage > 0; }
    public int getDamageValue() { return damage; }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        c.components.putAll(components);
        return c;
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack c = copy();
        c.setCount(taken);
        shrink(taken);
        return c;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        // Unlike Minecraft, this skips the ITEM_NAME component, which the game checks before
        // falling back to the item's own name.
        return name != null ? name : Component.translatable(getItem().getDescriptionId());
    }

    /** Adds damage to a damageable item; it breaks (the stack empties) at its max damage. */
    public void hurtAndBreak(int amount, LivingEntity owner, EquipmentSlot slot) {
        if (!isDamageableItem()) return;
        if (owner instanceof net.minecraft.world.entity.player.Player p && p.getAbilities().instabuild) return;
        // Damage is a plain field here, not a data component as in Minecraft. The slot is ignored,
        // and no Unbreaking enchantment lowers the amount.
        damage += amount;
        if (damage >= item.maxDamage) {
            shrink(1);
            damage = 0;
        }
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
