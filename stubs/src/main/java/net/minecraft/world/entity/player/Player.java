// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: profile, inventory (which also holds the hands and armor), abilities, food and XP. */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public int totalExperience;
    private int score;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public int getScore() { return score; }
    /**
     * Always false here; Minecraft's Player leaves this to subclasses that read the game mode.
     */
    public boolean isCreative() { return false; }

    /**
     * Only adds to the totals; Minecraft also advances level and progress, and clamps
     * totalExperience at zero.
     */
    public void giveExperiencePoints(int points) {
        totalExperience += points;
        score += points;
    }

    /** Shows a message in chat, or above the hotbar when actionBar is set. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Unlike Minecraft, invulnerable here also blocks damage that bypasses invulnerability.
        return abilities.invulnerable || super.isInvulnerableTo(source);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }
}
