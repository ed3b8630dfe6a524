/*
 * Posting, delayed posting and withdrawal of Task runnables; MainThreadDispatcher implements it.
 */
package com.galbelix.store.appstore.dispatch;

import com.galbelix.store.appstore.dispatch.task.Task;

public interface TaskDispatcher {

  void post(Task task);

  void remove(Task task);

  void postDelayed(Task task, long delayMillis);
}
