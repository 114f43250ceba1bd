/*
 * Otto bus that dispatches every post on the main thread; posts from other threads are queued to
 * the main looper and delivered later, without the poster waiting.
 */
package com.ralvaro.android.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class CGBus extends Bus {
  private final Handler handler = new Handler(Looper.getMainLooper());

  @Override public void post(final Object event) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      super.post(event);
    } else {
      handler.post(new Runnable() {
        @Override public void run() {
          CGBus.super.post(event);
        }
      });
    }
  }
}
