/*
 * Self-repeating task: schedule() marks it scheduled and posts it through the shared main-thread
 * dispatcher, and each run() then reposts itself after getDelay() milliseconds.
 */
package com.galbelix.store.appstore.dispatch.task;

import com.galbelix.store.appstore.dispatch.MainThreadDispatcher;
import com.galbelix.store.appstore.dispatch.TaskDispatcher;

public class BaseTask implements Task {

  TaskDispatcher dispatcher = null;

  private boolean scheduled = false;

  public void schedule() {
    // Removes any earlier pending post so the task is not queued twice.
    cancel();
    scheduled = true;
    if (dispatcher != null) dispatcher.post(this);
  }

  public void cancel() {
    if (dispatcher == null) return;
    dispatcher.remove(this);
  }

  @Override
  public void run() {
    if (!scheduled || dispatcher == null) return;
    dispatcher.postDelayed(this, getDelay());
  }

  // Subclasses supply the interval between repeated runs.
  public long getDelay() {
    throw null;
  }

  public BaseTask() {
    dispatcher = MainThreadDispatcher.getInstance();
  }
}
