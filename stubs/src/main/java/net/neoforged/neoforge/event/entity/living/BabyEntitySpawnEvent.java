// Stand-in for NeoForge's BabyEntitySpawnEvent.
package net.neoforged.neoforge.event.entity.living;

import net.neoforged.bus.api.Event;

public class BabyEntitySpawnEvent extends Event {
}
