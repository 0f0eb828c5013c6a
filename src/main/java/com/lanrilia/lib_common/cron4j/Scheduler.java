package com.lanrilia.lib_common.cron4j;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs tasks at the times given by scheduling patterns. Once started, a timer thread checks
 * every second against each pattern and launches each matching task in a new thread. stop() may
 * be called from inside a running task: it stops further launches and does not wait for tasks.
 */
public class Scheduler {

    /**
     * Insertion order means tasks due in the same second are launched in the order they were
     * scheduled.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();

    private boolean started = false;

    private Thread timer;

    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * @return an id for the scheduled task
     * @throws InvalidPatternException if the pattern is not valid
     */
    public String schedule(String pattern, Runnable task) throws InvalidPatternException {
        // Parsed outside the lock, so a bad pattern throws without touching the entries. Tasks can
        // be added before or after start.
        SchedulingPattern schedulingPattern = new SchedulingPattern(pattern);
        String id = UUID.randomUUID().toString();
        synchronized (this) {
            entries.put(id, new Entry(schedulingPattern, task));
        }
        return id;
    }

    public synchronized void start() {
        if (started) {
            throw new IllegalStateException("Scheduler already started");
        }
        started = true;
        final Thread thread = new Thread("cron4j::scheduler") {
            @Override
            public void run() {
                loop(this);
            }
        };
        // A daemon thread, so a running scheduler does not keep the process alive.
        thread.setDaemon(true);
        timer = thread;
        thread.start();
    }

    public void stop() {
        Thread thread;
        synchronized (this) {
            if (!started) {
                throw new IllegalStateException("Scheduler not started");
            }
            started = false;
            thread = timer;
            timer = null;
        }
        // The interrupt wakes the timer from its sleep, and the loop returns.
        thread.interrupt();
        // On the timer thread itself, join would wait forever, so only the interrupt is sent.
        if (Thread.currentThread() != thread) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the caller's interrupt status, which the caught exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void loop(Thread self) {
        // The next whole second to check.
        long next = (System.currentTimeMillis() / 1000 + 1) * 1000;
        while (true) {
            long now = System.currentTimeMillis();
            if (next - now > 1000) {
                // The clock went back: start again from the coming second.
                next = (now / 1000 + 1) * 1000;
            }
            if (now < next) {
                try {
                    // An interrupt from stop() ends the loop here.
                    Thread.sleep(next - now);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            List<Runnable> due = new ArrayList<>();
            synchronized (this) {
                // A timer left over from an earlier start sees that it is no longer current and
                // ends, even if it missed its interrupt.
                if (!started || timer != self) {
                    return;
                }
                // Patterns are matched under the lock and tasks are launched after it, so
                // schedule() is not held up by thread starts.
                for (Entry entry : entries.values()) {
                    if (entry.pattern.match(next)) {
                        due.add(entry.task);
                    }
                }
            }
            for (Runnable task : due) {
                launch(task);
            }
            // When up to 60 s behind, the missed seconds are checked back to back without
            // sleeping, so their tasks still run, only late.
            next += 1000;
            if (System.currentTimeMillis() - next > 60000) {
                // Far behind (the clock jumped forward): skip the missed seconds.
                next = (System.currentTimeMillis() / 1000) * 1000;
            }
        }
    }

    private static void launch(final Runnable task) {
        Thread thread = new Thread("cron4j::task") {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    // A failing task is printed and ends only its own thread.
                    t.printStackTrace();
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    private static class Entry {
        final SchedulingPattern pattern;
        final Runnable task;

        Entry(SchedulingPattern pattern, Runnable task) {
            this.pattern = pattern;
            this.task = task;
        }
    }
}
