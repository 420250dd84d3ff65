// Stand-in for Minecraft's WrappedGoal.
package net.minecraft.world.entity.ai.goal;

/** A goal in a selector, with its priority (lower runs first) and whether it is running. */
public class WrappedGoal {
    private final int priority;
    private final Goal goal;
    boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public int getPriority() { return priority; }
    public Goal getGoal() { return goal; }
    public boolean isRunning() { return running; }
}
