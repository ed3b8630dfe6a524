package com.galbelix.store.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbelix.store.appstore.ui.home.event.UpdateTimeEvent;
import com.galbelix.store.provider.rx.bus.EventBus;

/**
 * Minute ticks and time or time-zone changes: posts UpdateTimeEvent, so the home clock redraws.
 */
public class TimeTickReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    EventBus.getInstance().post(new UpdateTimeEvent());
  }
}
