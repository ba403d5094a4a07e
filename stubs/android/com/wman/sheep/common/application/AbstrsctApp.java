// Stands in for the com.wman.sheep framework (base of the Application).
package com.wman.sheep.common.application;

import android.app.Application;
import android.content.Context;

/**
 * The Application base: keeps the running instance so any code can reach the app's context.
 */
public class AbstrsctApp extends Application {
    private static AbstrsctApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context context() {
        return instance;
    }
}
