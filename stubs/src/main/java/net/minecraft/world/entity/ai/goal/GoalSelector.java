// Stand-in for Minecraft's GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs a mob's goals by priority: running goals that can't continue stop; then each idle goal
 * whose flags are free (or held by interruptable goals of a lower priority) and that can be used
 * starts; then running goals tick.
 */
public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> getAvailableGoals() { return goals; }

    public void tick() {
        List<WrappedGoal> all = new ArrayList<>(goals);
        for (WrappedGoal w : all) if (w.running && !w.getGoal().canContinueToUse()) stop(w);
        all.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal w : all) {
            if (w.running || !flagsFree(w) || !w.getGoal().canUse()) continue;
            for (Goal.Flag f : w.getGoal().getFlags()) {
                WrappedGoal holder = locks.get(f);
                if (holder != null && holder.running) stop(holder);
                locks.put(f, w);
            }
            w.running = true;
            w.getGoal().start();
        }
        for (WrappedGoal w : all) if (w.running) w.getGoal().tick();
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag f : w.getGoal().getFlags()) {
            WrappedGoal holder = locks.get(f);
            if (holder != null && holder.running
                    && !(holder.getGoal().isInterruptable() && w.getPriority() < holder.getPriority())) return false;
        }
        return true;
    }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.getGoal().stop();
        locks.values().removeIf(h -> h == w);
    }
}
