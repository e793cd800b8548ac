/*
 * Application subclass that installs MultiDex when its base context is attached. On the first
 * getComponent call it builds one AppComponent, with a new ServiceFactory and MapStore, and reuses
 * it afterwards.
 */
package com.veldelia.kotoman.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import app.maps.network.ServiceFactory;
import app.maps.AppComponent;
import app.maps.MapStore;

public class App extends Application {

    public AppComponent component;

    public AppComponent getComponent() {
        if (component == null) {
            component = new AppComponent(this, new ServiceFactory(), new MapStore(this));
        }
        return component;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installs MultiDex in attachBaseContext, before onCreate, so classes kept in secondary
        // dex files can be loaded from then on.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
