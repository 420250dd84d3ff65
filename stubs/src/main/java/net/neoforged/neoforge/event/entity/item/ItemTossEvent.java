// Stand-in for NeoForge's ItemTossEvent.
package net.neoforged.neoforge.event.entity.item;

import net.neoforged.neoforge.event.entity.EntityEvent;

public class ItemTossEvent extends EntityEvent {
}
