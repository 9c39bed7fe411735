// Stand-in for Minecraft's server: a queue of tasks that the host runs after each command.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

public final class MinecraftServer {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }
}
