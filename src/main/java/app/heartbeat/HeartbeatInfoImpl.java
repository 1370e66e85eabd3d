/*
 * Works out which kind of heartbeat applies to a tag at the current moment. checkUsage asks the
 * object held in heartbeatController for two flags, one for the tag and one global, both at the
 * same timestamp, and combines them into a HeartbeatType. provideComponent registers the class
 * with a container that supplies a Context and a set of e_2 objects. The controller is made from a
 * lambda that calls createHeartbeatController with that Context.
 */
package app.heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import m3.d_2;
import m3.q_2;
import m3.w_2;

import app.heartbeat.e_2;
import app.heartbeat.g_2;
import v3.b_2;

public class HeartbeatInfoImpl implements HeartbeatInfo {
    /**
     * Every thread the executor creates goes through newHeartbeatThread, so each carries the fixed
     * name heartbeat-information-executor.
     */
    private static final ThreadFactory threadFactory = creatorRunnable -> HeartbeatInfoImpl.newHeartbeatThread(creatorRunnable);
    private b_2<g_2> heartbeatController;

    /**
     * The executor keeps no core threads and at most one worker, which it starts when a task
     * arrives and lets go after 30 idle seconds; other tasks wait in an unbounded queue.
     */
    private HeartbeatInfoImpl(final Context context, Set<e_2> heartbeatInfoProviders) {
        this(
            new w_2<g_2>(() -> HeartbeatInfoImpl.createHeartbeatController(context)),
            heartbeatInfoProviders,
            new ThreadPoolExecutor(
                0,
                1,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory
            )
        );
    }

    HeartbeatInfoImpl(b_2<g_2> heartbeatController, Set<e_2> heartbeatInfoProviders, Executor executor) {
        this.heartbeatController = heartbeatController;
    }

    public static d_2<HeartbeatInfo> provideComponent() {
        return d_2.c(HeartbeatInfo.class)
            .b(q_2.i(Context.class))
            .b(q_2.j(e_2.class))
            .e(container -> HeartbeatInfoImpl.createHeartbeatInfo(container))
            .d();
    }

    private static HeartbeatInfo createHeartbeatInfo(m3.e_2 container) {
        return new HeartbeatInfoImpl(container.a(Context.class), container.c(e_2.class));
    }

    private static g_2 createHeartbeatController(Context context) {
        return g_2.a(context);
    }

    private static Thread newHeartbeatThread(Runnable r) {
        return new Thread(r, "heartbeat-information-executor");
    }

    @Override
    public HeartbeatInfo.HeartbeatType checkUsage(String heartbeatTag) {
        // The time is read once so that both checks judge the same instant.
        long now = System.currentTimeMillis();
        boolean hbCurrentlyOnSdk = this.heartbeatController.a().d(heartbeatTag, now);
        boolean hbCurrentlyOnGlobal = this.heartbeatController.a().c(now);
        // Both flags are tested first; checking GLOBAL or SDK alone first would hide COMBINED. For
        // example, true and true gives COMBINED, while false and true gives GLOBAL.
        if (hbCurrentlyOnSdk && hbCurrentlyOnGlobal) {
            return HeartbeatInfo.HeartbeatType.COMBINED;
        }
        if (hbCurrentlyOnGlobal) {
            return HeartbeatInfo.HeartbeatType.GLOBAL;
        }
        if (hbCurrentlyOnSdk) {
            return HeartbeatInfo.HeartbeatType.SDK;
        }
        return HeartbeatInfo.HeartbeatType.NONE;
    }
}
