/*
 * Single shared TaskDispatcher that forwards tasks to an Android Handler, so they run on that
 * handler's looper thread; every method ignores a null task.
 */
package com.galbelix.store.appstore.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.galbelix.store.appstore.dispatch.task.Task;

@SuppressWarnings({ "unused" })
public class MainThreadDispatcher implements TaskDispatcher {

  // Bound to Looper.myLooper() of whichever thread first calls getInstance, because that call is
  // what builds the instance.
  private Handler handler = new Handler(Looper.myLooper());

  public static MainThreadDispatcher getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public void post(Task task) {
    if (handler != null && task != null) {
      handler.post(task);
    }
  }

  @Override
  public void postDelayed(Task task, long delayMillis) {
    if (handler != null && task != null) {
      handler.postDelayed(task, delayMillis);
    }
  }

  @Override
  public void remove(Task task) {
    if (handler != null && task != null) {
      handler.removeCallbacks(task);
    }
  }

  // The JVM initialises this holder on first access, so the instance is created lazily and only
  // once.
  private static class InstanceHolder {

    static MainThreadDispatcher instance = new MainThreadDispatcher();
  }

  private MainThreadDispatcher() {
  }
}
