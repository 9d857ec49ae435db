package com.prinorio.util;

import com.prinorio.net.datasource.statistics.StatisticsGameEvent;
import com.prinorio.net.datasource.statistics.StatisticsNetSource;

import java.util.ArrayList;

/** Collects game events and sends them to the statistics service in batches. */
public class StatisticsUtils {

    private static final int BATCH_SIZE = 10;
    private static final ArrayList<StatisticsGameEvent> pending = new ArrayList<>();

    public static void addGameEvent(StatisticsGameEvent event) {
        addGameEvent(event, false);
    }

    /** Queues the event; sendNow (or a full batch) sends everything queued so far. */
    public static void addGameEvent(StatisticsGameEvent event, boolean sendNow) {
        ArrayList<StatisticsGameEvent> batch;
        synchronized (pending) {
            pending.add(event);
            if (!sendNow && pending.size() < BATCH_SIZE) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        new StatisticsNetSource().sendGameEvents(batch);
    }
}
