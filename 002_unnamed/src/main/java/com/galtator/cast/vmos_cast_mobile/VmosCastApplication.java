/*
 * Initializes analytics once at process start and holds activeEngine, which MainActivity clears on
 * destroy when it matches.
 */
package com.galtator.cast.vmos_cast_mobile;

import android.app.Application;

import unnamed.Analytics;
import unnamed.EngineHandle;

public final class VmosCastApplication extends Application {
  public EngineHandle activeEngine;

  @Override
  public void onCreate() {
    super.onCreate();
    Analytics.INSTANCE.init(this);
  }
}
