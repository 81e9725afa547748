package com.lansatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;


import com.lansatec.app.service.LocalServerService;
import com.lansatec.app.ui.live.LivePlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensPlayerWithEveryFieldInjected() {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LivePlayActivity.class.getName(), launch.getComponent().getClassName());

        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class, launch).setup().get();

        assertSame(app.component.androidInjector, activity.navigation);
        assertNotNull(activity.layoutBinder);
        assertSame(app.component.activityHelper, activity.versionChecker);
        assertSame(app.component.fileManager, activity.fileHelper);
        assertEquals(LocalServerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
