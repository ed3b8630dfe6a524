/*
 * Broadcast receiver whose onReceive and setListener are both empty, so any Listener passed in is
 * dropped.
 */
package com.galbelix.store.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ListenerReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
  }

  // 当前不保存监听器
  public void setListener(Listener listener) {
  }

  public interface Listener {
  }
}
