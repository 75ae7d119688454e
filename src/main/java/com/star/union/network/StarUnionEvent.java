/*
 * A singleton that loads a tracking implementation by class name in init and forwards each
 * tracking call to it. Until init succeeds the event field stays null. The forwarding methods then
 * do nothing, and the id getter returns an empty string.
 */
package com.star.union.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.star.union.network.plugin.ElvaTorBase;
import com.star.union.network.plugin.interfaces.IElvaTorEvent;

import java.util.Map;

/**
 * Facade around the tracking plugin. Before init has loaded one, every call does nothing.
 */
public class StarUnionEvent extends ElvaTorBase {
    private static final StarUnionEvent instance = new StarUnionEvent();
    /**
     * Null until init loads a plugin, and each forwarding method checks it first.
     */
    private IElvaTorEvent event;

    public static StarUnionEvent getInstance() {
        return instance;
    }

    /** key must name a class that implements IElvaTorEvent and has a no-arg constructor. */
    @Override
    public boolean init(String key, Application application, Activity mainActivity) {
        try {
            // A missing class, a class without a no-arg constructor, or one that is not an
            // IElvaTorEvent makes init return false. The field keeps its earlier value, because
            // the cast fails before the assignment.
            event = (IElvaTorEvent) Class.forName(key).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The plugin's own init runs outside the try, so an exception it throws reaches the
        // caller.
        event.init(application, mainActivity);
        return true;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> params) {
        if (event != null) {
            event.trackEvent(context, eventName, params);
        }
    }

    public void trackLogin(Context context) {
        if (event != null) {
            event.trackLogin(context);
        }
    }

    public void trackRegister(Context context, String method) {
        if (event != null) {
            event.trackRegister(context, method);
        }
    }

    public String getAppsFlyerId(Context context) {
        return event != null ? event.getAppsFlyerId(context) : "";
    }

    public void firebaseEvent(String eventName, String itemName, String content) {
        if (event != null) {
            event.fireBaseEvent(eventName, itemName, content);
        }
    }

    public void firebaseEvent(String eventName, String jsonString) {
        if (event != null) {
            event.fireBaseEvent(eventName, jsonString);
        }
    }
}
