// Stand-in for NeoForge's ItemFishedEvent.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a player reels in a catch. */
public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    public ItemFishedEvent(Player player, List<ItemStack> drops) {
        super(player);
    }
}
