/*
 * Robolectric tests that start the app's screens and its dependency-injection component, then
 * check that every field arrives filled. Some tests first call TestSupport.startBackend, which
 * serves the temporary folder over HTTP and replaces app.component, so later assertions read from
 * the rebuilt component. Each of those tests stops the backend when it is done. The other tests
 * check the Gson built from the app module, Retrofit base URLs taken from the oss_server
 * preferences, and that the config cache still answers once the backend is down and the device
 * reports no network.
 */
package com.lansatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.model.entity.RecommendModel;
import com.lansatec.app.service.LocalServerService;
import com.lansatec.app.ui.live.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.inject.app.AppInjectorImpl;
import app.inject.provider.GsonFactory;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * TemporaryFolder gives each test a fresh directory, and files written into it become the
     * backend's content, as RecommendModel.json does below.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The README's run command: launches the app as Android does and prints what it shows. */
    @Test
    public void launcherOpensPlayerWithEveryFieldInjected() throws Exception {
        Backend backend = TestSupport.startBackend(folder.getRoot());
        try {
            App app = TestSupport.app();
            // The activity class is resolved from the launcher intent rather than named in the
            // test, so the test follows whatever the manifest declares. asSubclass throws
            // ClassCastException if that class is not a LivePlayActivity.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            LivePlayActivity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(LivePlayActivity.class), launch).setup().get();

            // assertSame rather than assertNotNull: the activity must hold the exact instances of
            // the component that startBackend just installed, which shows injection ran after that
            // rebuild.
            assertSame(app.component.androidInjector, activity.androidInjector);
            assertNotNull(activity.layoutInflaterFactory);
            assertSame(app.component.activityHelper, activity.versionChecker);
            assertSame(app.component.fileManager, activity.fileHelper);
            // getNextStartedService removes the first queued service, so if anything else were
            // started first, the class-name check would see that service instead.
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(LocalServerService.class.getName(), service.getComponent().getClassName());
            System.out.println("[screen] " + activity.getClass().getName() + " backend=" + backend.url()
                    + " toast=" + ShadowToast.getTextOfLatestToast()
                    + " service=" + service.getComponent().getShortClassName());
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            backend.stop();
        }
    }

    @Test
    public void channelScreensGetTheirFields() {
        assertNotNull(open(ChannelIntelligentListActivity.class).store);
        assertNotNull(open(ChannelListActivity.class).adapter);
        assertNotNull(open(ChannelManagerActivity.class).store);
        assertNotNull(open(ChannelOperateActivity.class).sourceAdapter);
        assertNotNull(open(ChannelSourceListActivity.class).presenter);
        ChannelVerticalListActivity vertical = open(ChannelVerticalListActivity.class);
        assertNotNull(vertical.helper);
        assertNotNull(vertical.versionChecker);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so fields injected in any of
     * those steps are present when it returns.
     */
    private static <T extends FrameActivity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static class Flags {
        /**
         * Each field matches one key of the JSON in the test below.
         */
        boolean a, b, c, d, e, f;
    }

    @Test
    public void gsonReadsBooleansAsTrueOneOrTheirStrings() {
        Gson gson = GsonFactory.create(TestSupport.app().component.appModule).get();
        // Gson.fromJson(String) reads leniently, so the unquoted keys and single-quoted values
        // parse. true, 1, '1' and 'true' must all map to true, while 0 and 'no' must map to false.
        Flags flags = gson.fromJson("{a:true,b:1,c:'1',d:'true',e:0,f:'no'}", Flags.class);
        assertTrue(flags.a && flags.b && flags.c && flags.d);
        assertFalse(flags.e || flags.f);
    }

    @Test
    public void retrofitsTakeTheirBaseUrlsFromTheSettings() {
        App app = TestSupport.app();
        app.getSharedPreferences("oss_server", Context.MODE_PRIVATE).edit()
                .putString("os1", "http://one.test/").putString("os2", "http://two.test/").putString("os3", "http://three.test/")
                .commit();
        // A fresh component is built after the commit because the base URLs are read when a
        // component is built, and app.component was created before these settings existed.
        AppInjectorImpl component = (AppInjectorImpl) new AppInjectorImpl.Builder().create(app);
        assertEquals("http://one.test/", component.retrofitA.baseUrl().toString());
        assertEquals("http://two.test/", component.retrofitB.baseUrl().toString());
        assertEquals("http://three.test/", component.retrofitC.baseUrl().toString());
    }

    @Test
    public void offlineRequestsAreServedFromTheCache() throws Exception {
        // The file is written before the backend starts so the first loadConfig finds it on the
        // server.
        Files.write(new File(folder.getRoot(), "RecommendModel.json").toPath(), "{\"tips\":\"go\"}".getBytes());
        Backend backend = TestSupport.startBackend(folder.getRoot());
        AppInjectorImpl component = TestSupport.app().component;
        assertEquals("go", component.appConfigCache.loadConfig(RecommendModel.class).blockingGet().getTips());
        backend.stop();
        ConnectivityManager manager = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a null active network makes the device look offline, and the backend was stopped
        // one line earlier. The second load can therefore only return the tips that the first load
        // stored.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("go", component.appConfigCache.loadConfig(RecommendModel.class).blockingGet().getTips());
    }
}
