/* Stand-in for the Paper API's BukkitScheduler: tasks run on the tick they are due, those due on the same tick in the order they were scheduled. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private record Task(long due, long order, Runnable runnable) {
    }

    private final PriorityQueue<Task> tasks = new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
    private long currentTick;
    private long scheduled;

    public void runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        tasks.add(new Task(currentTick + Math.max(0, delay), scheduled++, runnable));
    }

    /** One server tick: runs the tasks due by now; a task scheduled while they run waits for the next tick. */
    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        while (!tasks.isEmpty() && tasks.peek().due() <= currentTick) {
            due.add(tasks.poll());
        }
        for (Task task : due) {
            try {
                task.runnable().run();
            } catch (RuntimeException exception) {
                // Paper logs this through the server log; here it goes to standard error.
                exception.printStackTrace();
            }
        }
    }
}
