/*
 * Given a work-spec id, finds the matching entry held by processor.a.g and, if one exists and
 * passes its b() check, records it in processor's f map and a value built by h_2.a in its p map,
 * both under the same key.
 */
package app.foreground;

import i6.s_2;
import i6.t0_2;

import app.coroutines.x_2;

import constraints.h_2;

import q6.t_2;

import wj.o1_2;

public final class StartForegroundRunnable implements Runnable {

  public final androidx.work.impl.foreground.a_2 processor;

  public final String workSpecId;

  public StartForegroundRunnable(androidx.work.impl.foreground.a_2 processor, String workSpecId) {
    this.processor = processor;
    this.workSpecId = workSpecId;
  }

  @Override
  public void run() {
    // Look up the work spec of the running worker, if there is one.
    s_2 workProcessor = processor.a.g;
    t_2 workSpec;
    // The lookup runs under workProcessor.k's lock, which is released before processor.c's lock is
    // taken, so this method never holds both at once.
    synchronized (workProcessor.k) {
      t0_2 workerWrapper = workProcessor.c(workSpecId);
      if (workerWrapper != null) {
        workSpec = workerWrapper.c;
      } else {
        workSpec = null;
      }
    }
    if (workSpec != null && workSpec.b()) {
      synchronized (processor.c) {
        processor.f.put(x_2.g(workSpec), workSpec);
        o1_2 job = h_2.a(
                processor.q,workSpec,
                processor.b.a(),processor

        );
        processor.p.put(x_2.g(workSpec), job);

      }
    }
  }
}
