/*
 * Stores the running application in a static field when it is created, so code without a context
 * can reach it from then on.
 */
package com.dorlavia.android.util.app;

import android.app.Application;

/**
 * Keeps the running application, so that messages can be read without a context at hand.
 */
public class PApplication extends Application {

    public static PApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
