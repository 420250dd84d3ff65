// Stand-in for Minecraft's DifficultyInstance.
package net.minecraft.world;

/** The difficulty at a place and time. */
public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) {
        this.base = base;
    }

    public Difficulty getDifficulty() { return base; }
}
