package com.lorvevik.whatsapp.application;

import android.app.Application;

import timber.log.Timber;

public abstract class PlusedroidApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        initializePlusedroidFCM();
    }

    protected abstract void initializePlusedroidFCM();
}
