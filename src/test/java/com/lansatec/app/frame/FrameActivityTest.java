/*
 * Tests for behaviour that HelpActivity takes from its FrameActivity base: a fullscreen window, a
 * storage permission request, a help list whose focused entry fills a text view, a banner shown
 * when the package name differs, and EventBus handlers. Those handlers toast API errors and hand a
 * downloaded APK to an installer. A further test checks that key events and every preferences file
 * reach the log file. Each test builds its own activity with setup(), but EventBus and
 * FileProvider statics persist between tests, so the second test resets them first.
 */
package com.lansatec.app.frame;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lansatec.app.TestSupport;
import com.lansatec.app.ui.live.HelpActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import app.core.manager.ActivityHelper;
import app.util.ApiException;
import event.InstallApkEvent;
import event.NetworkThrowableEvent;
import io.reactivex.Single;
import lansatec.com.R;
import observer.BaseObserver;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    @Test
    public void helpScreenIsBoundFullscreenAndBannerFollowsPackage() {
        ActivityController<HelpActivity> controller = buildActivity(HelpActivity.class).setup();
        HelpActivity activity = controller.get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Storage is not granted here, so setup starts the permission request, and this call
        // consumes that start.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        String[] entries = activity.getResources().getStringArray(R.array.help_entries);
        assertEquals(entries.length, activity.adapter.getItemCount());
        // Child 1 is the second entry. Focusing it must copy that entry's text into helpText.
        TextView entry = (TextView) activity.binding.recyclerView.getChildAt(1);
        assertEquals(entries[1], entry.getText().toString());
        entry.requestFocus();
        assertEquals(entries[1], activity.binding.helpText.getText().toString());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only one child is present while the real package name is in use, so no banner has been
        // added yet.
        assertEquals(1, content.getChildCount());
        // This wrapper reports a different package name, so the ActivityHelper built on it sees a
        // repackaged app on the next resume.
        activity.versionChecker = new ActivityHelper(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.example.repack";
            }
        });
        // Two full stop, restart and resume cycles still add only one child, so the banner is
        // added once rather than on every resume.
        controller.pause().stop().restart().resume().pause().stop().restart().resume();
        assertEquals(2, content.getChildCount());
        assertEquals("检测到您当前使用的版本不是官方版本，请使用官方版本",
                ((TextView) content.getChildAt(1)).getText().toString());
    }

    @Test
    public void busEventsShowErrorTextsAndStartTheInstaller() throws Exception {
        // Statics outlive tests: earlier screens stay registered, the provider keeps their roots.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        HelpActivity activity = buildActivity(HelpActivity.class).setup().get();
        // An ApiException reaching BaseObserver has its message toasted as is.
        Single.error(new ApiException("余额不足")).subscribe(new BaseObserver<Object>() { });
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // Neither the HTTP 500 error nor the event posted with false adds a toast, which the count
        // of 1 below checks.
        Single.error(new HttpException(Response.error(500, ResponseBody.create(null, "x"))))
                .subscribe(new BaseObserver<Object>() { });
        EventBus.getDefault().post(new NetworkThrowableEvent(new ApiException("hidden"), false));
        assertEquals(1, ShadowToast.shownToastCount());

        // This clears the earlier permission-request start, so the null check below concerns only
        // the installer.
        shadowOf(activity).clearNextStartedActivities();
        File apk = new File(activity.getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        EventBus.getDefault().post(new InstallApkEvent(apk.getPath()));
        // With no activity handling ACTION_VIEW for the APK type, the handler toasts the failure
        // text and starts nothing.
        assertEquals("安装失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ComponentName installer = new ComponentName("com.android.packageinstaller", "Installer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        // Registering an activity with a matching filter lets the intent resolve, so the second
        // post starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, filter);
        EventBus.getDefault().post(new InstallApkEvent(apk.getPath()));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", started.getType());
        // The file under getFilesDir is exposed through the files root of the FileProvider. This
        // depends on the provider cache that was cleared at the start of the test.
        assertEquals("content://lansatec.com.file.provider/files/update.apk", started.getData().toString());
    }

    @Test
    public void keyPressesAndEveryPrefsFileReachTheLogFile() throws Exception {
        HelpActivity activity = buildActivity(HelpActivity.class).setup().get();
        activity.getSharedPreferences("first", 0).edit().putString("a", "1").commit();
        activity.getSharedPreferences("second", 0).edit().putInt("b", 2).commit();
        // A D-pad down press sent through dispatchKeyEvent must write a KeyEvent line naming the
        // activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        activity.dumpSharedPreferences();
        String log = new String(Files.readAllBytes(TestSupport.app().component.fileManager.getLogFile().toPath()), UTF_8);
        assertTrue(log.contains("[KeyEvent] Activity = HelpActivity"));
        // Each preferences file appears as its file name, then one tab-indented "key : value" line
        // per entry.
        assertTrue(log.contains("[SharedPreferences][ first.xml ] \n\ta : 1"));
        assertTrue(log.contains("[SharedPreferences][ second.xml ] \n\tb : 2"));
    }
}
