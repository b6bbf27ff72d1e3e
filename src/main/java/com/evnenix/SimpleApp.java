/*
 * Application subclass whose onCreate only calls the superclass.
 */
package com.evnenix;

import android.app.Application;

public class SimpleApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
