// Stand-in for Minecraft's GameType.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** Sets the abilities this game mode gives. */
    public void updatePlayerAbilities(Abilities a) {
        boolean creative = this == CREATIVE, spectator = this == SPECTATOR;
        a.instabuild = creative;
        a.invulnerable = creative || spectator;
        a.flying = spectator || creative && a.flying;
    }
}
