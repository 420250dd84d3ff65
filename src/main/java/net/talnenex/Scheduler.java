package net.talnenex;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks a number of server ticks later, on the server thread. {@link #tick()} is called once
 * per server tick.
 */
public final class Scheduler {
    private Scheduler() {}

    private record Task(long due, Runnable run) {}

    private static final List<Task> TASKS = new ArrayList<>();
    private static long now;

    public static void after(int ticks, Runnable task) {
        TASKS.add(new Task(now + Math.max(1, ticks), task));
    }

    public static void tick() {
        now++;
        // Due tasks leave the list before any runs, so one they schedule waits for a later tick.
        List<Task> due = new ArrayList<>();
        TASKS.removeIf(t -> t.due <= now && due.add(t));
        for (Task t : due) t.run.run();
    }

    public static void clear() {
        TASKS.clear();
    }
}
