/*
 * Static logging under one tag, where d, i and w write to the Android log only while DEBUG is set.
 * d also forwards every message, whatever DEBUG says, to a log collector class whenever that class
 * can be loaded, reaching it through reflection.
 */
package com.star.union.network.utils;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Logger {
    private static final String tag = "StarUnionSDK";
    /**
     * Starts true, so messages are written until setDebug(false) is called.
     */
    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
        // This check is made again on every call, and a fresh collector instance is built each
        // time it succeeds.
        if(isPresent("com.star.dot.tools.LogCollect")){
            try{
                Class<?> logCollectClass = Class.forName("com.star.dot.tools.LogCollect");
                // getDeclaredConstructor with setAccessible lets a non-public no-arg constructor
                // be used.
                Constructor<?> constructor = logCollectClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                Method collectLogMethod = logCollectClass.getMethod("collectLog",String.class,String.class);
                collectLogMethod.setAccessible(true);
                Object logCollect = constructor.newInstance();
                collectLogMethod.invoke(logCollect,tag,msg);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException | InstantiationException e) {
                e.printStackTrace();
                Log.e("","反射异常：" + e.getMessage());
            }

        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static boolean isPresent(String fullName) {
        try {
            // Uses the current thread's context class loader; it returns true only when loading
            // succeeds.
            Thread.currentThread().getContextClassLoader().loadClass(fullName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
