/*
 * Seeding this builder with the App wraps it in a new AppModule and passes that to the abstract
 * createChild.
 */
package app.inject.app;

import com.lansatec.app.App;

import app.inject.provider.AppModule;

import dagger.android.AndroidInjector;

/**
 * App 的注入器
 */
public interface AppInjector extends AndroidInjector {

    abstract class AppInjectorBase extends AndroidInjector.Builder {

        @Override
        public void seedInstance(Object target) {
            // Any target that is not an App throws ClassCastException here.
            injectApp((App) target);
        }

        public void injectApp(App target) {
            createChild(new AppModule(target));
        }

        public abstract AppInjectorBase createChild(AppModule appModule);
    }
}
