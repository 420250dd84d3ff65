// Stand-in for Minecraft's Abilities.
package net.minecraft.world.entity.player;

/** What a player may do: set from the game mode. */
public class Abilities {
    public boolean invulnerable, flying, instabuild;
}
