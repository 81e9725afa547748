/*
 * Helpers shared by the tests: getting the running App, starting a local Backend tied to the os3
 * setting, and pumping the main looper until a condition holds. startBackend replaces
 * App.component, so it must run before building any screen that should talk to the backend.
 */
package com.lansatec.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.inject.app.AppInjectorImpl;
import standin.Backend;

/**
 * Shared test steps: the backend stand-in behind the os3 setting, and waiting on background work.
 */
public final class TestSupport {

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-in serving the folder, points the os3 setting at it and rebuilds the
     * component so the Retrofits use it; the WeChat host is routed to it too.
     */
    public static Backend startBackend(File folder) throws IOException {
        // Port 0 lets the system choose a free port, which backend.port() then reports.
        Backend backend = Backend.start(0, folder);
        App app = app();
        app.getSharedPreferences("oss_server", Context.MODE_PRIVATE).edit().putString("os3", backend.url()).commit();
        // The component is rebuilt only after the commit, so the Retrofit reading os3 sees the
        // backend's url.
        app.component = (AppInjectorImpl) new AppInjectorImpl.Builder().create(app);
        app.component.memberRepository.httpClient = app.component.okHttpClient.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1")
                                .port(backend.port()).build()).build()))
                .build();
        return backend;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The deadline is checked before idling, so a condition that is already true costs no
            // wait. The sleep lets background threads move forward between runs of posted
            // main-thread tasks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
