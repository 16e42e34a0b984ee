/*
 * Defers one of several actions to a later run: the constructor stores a target, an argument and
 * an integer kind. run() casts the target and argument to the types that kind expects and performs
 * exactly one action. Kind 1 propagates a runner's cancellation, kind 2 forwards a database
 * snapshot, kind 3 forwards a config update, and any other kind handles a video renderer with a
 * latch.
 */
package fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseKt$snapshots$1$listener$1;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.RemoteConfigKt$configUpdates$1$registration$1;

import channels.ProducerScope;

import concurrent.TaskFuture;

import futures.AbstractFuture;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.webrtc.VideoFileRenderer;

import worker.TaskRunner;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    /**
     * Selects the branch in run(). The constructor does not check that target and argument match
     * it, so a mismatch only surfaces as a ClassCastException when run() executes.
     */
    public final int kind;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                TaskRunner receiver = (TaskRunner) target;
                Future future = (TaskFuture) argument;
                // Propagate a cancelled result to the dependent future.
                if (receiver.resultFuture.value instanceof AbstractFuture.Cancellation) {
                    // Passing true allows interrupting the dependent future's work if it is
                    // already running. Any other state of the runner's result leaves the future
                    // untouched.
                    future.cancel(true);
                }
                return;
            }
            case 2: {
                ProducerScope proxy = (ProducerScope) target;
                DataSnapshot snapshot = (DataSnapshot) argument;
                // Forwards the scope and snapshot unchanged to the listener's static method.
                DatabaseKt$snapshots$1$listener$1.a(proxy, snapshot);
                return;
            }
            case 3: {
                ProducerScope scope = (ProducerScope) target;
                ConfigUpdate configUpdate = (ConfigUpdate) argument;
                // Forwards the scope and config update unchanged to the registration's static
                // method.
                RemoteConfigKt$configUpdates$1$registration$1.a(scope, configUpdate);
                return;
            }
            // Every kind other than 1, 2 and 3 lands here, including 0 and negative values.
            default: {
                VideoFileRenderer receiver = (VideoFileRenderer) target;
                CountDownLatch latch = (CountDownLatch) argument;
                VideoFileRenderer.c(receiver, latch);
            }
        }
    }
}
