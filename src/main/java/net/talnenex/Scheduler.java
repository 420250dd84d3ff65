package net.talnenex;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks a number of server ticks later. {@link #tick()} is called once per server tick.
 */
public final class Scheduler {
    private Scheduler() {}

    private record Task(long due, Runnable run) {}

    private static final List<Task> TASKS = new ArrayList<>();
    private static long now;

    public static synchronized void after(int ticks, Runnable task) {
        TASKS.add(new Task(now + Math.max(1, ticks), task));
    }

    public static void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (Scheduler.class) {
            now++;
            // Tasks added while these run are due on a later tick at the earliest.
            TASKS.removeIf(t -> t.due <= now && due.add(t));
        }
        for (Task t : due) t.run.run();
    }

    public static synchronized void clear() {
        TASKS.clear();
    }
}
