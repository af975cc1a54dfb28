package wtf.casper.amethyst.paper.utils;

import java.util.function.Consumer;

import org.bukkit.scheduler.BukkitRunnable;

import wtf.casper.amethyst.paper.AmethystPlugin;

public final class RunnableUtil {

    private RunnableUtil() {
    }

    /**
     * Runs the consumer on the server's main thread, the given number of ticks from now.
     */
    public static void delay(Consumer<BukkitRunnable> consumer, long ticks) {
        // The task is scheduled under AmethystPlugin.getInstance(), so an instance must exist and
        // be enabled.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The runnable is passed in, so the consumer can cancel it or read its task id.
                consumer.accept(this);
            }
        }.runTaskLater(AmethystPlugin.getInstance(), ticks);
    }
}
