/*
 * Sets up logging through Timber and builds the Dagger component that screens and services inject
 * from.
 */
package eu.lorrero.eu;

import android.app.Application;

import eu.lorrero.eu.di.Component.AppComponent;
import eu.lorrero.eu.di.Component.DaggerAppComponent;
import eu.lorrero.eu.di.Module.AppModule;
import timber.log.Timber;

public class App extends Application {

    public static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        // Static so injection targets can reach it; it stays null until this line runs.
        component = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }
}
