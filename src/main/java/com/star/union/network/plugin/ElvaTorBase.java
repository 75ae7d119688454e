package com.star.union.network.plugin;

import android.app.Activity;
import android.app.Application;

/**
 * A facade around a plugin class that init loads by name.
 */
public abstract class ElvaTorBase {

    public abstract boolean init(String key, Application application, Activity mainActivity);
}
