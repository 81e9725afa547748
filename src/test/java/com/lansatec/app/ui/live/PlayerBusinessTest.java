/*
 * Tests for LivePlayActivity's business rules: the restart prompt after seven days without a
 * restart, and the upgrade check driven by UpdateApkConfigModel.json served by the local backend.
 * Before each test, the io scheduler runs on the calling thread so config fetches finish inside
 * onCreate, storage is granted, and the backend starts. After each test, the backend stops and
 * RxJava hooks are reset so later tests get real schedulers again.
 */
package com.lansatec.app.ui.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.*;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.lansatec.app.App;
import com.lansatec.app.TestSupport;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import lansatec.com.R;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class PlayerBusinessTest {

    private static final String APK = "application/vnd.android.package-archive";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * This is read when JUnit creates the test instance, and Robolectric's application already
     * exists by then.
     */
    private final App app = TestSupport.app();
    private Backend backend;

    @Before
    public void start() throws Exception {
        // The config is then fetched within onCreate; storage granted: no permission screen.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend = TestSupport.startBackend(folder.getRoot());
    }

    @After
    public void stop() {
        backend.stop();
        RxJavaPlugins.reset();
    }

    private LivePlayActivity launch() throws Exception {
        return Robolectric.buildActivity(LivePlayActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void restartDialogCountsDownOrRestartsAtOnce() throws Exception {
        SharedPreferences state = app.getSharedPreferences("app_state", Context.MODE_PRIVATE);
        // The base is the stored start_time minus seven days; a stored 0 gives -604800000. Adding
        // 60_000 on the next line leaves it one minute short of seven days, so launch shows no
        // dialog.
        long sevenDaysAgo = state.getLong("start_time", 0) - Duration.ofDays(7).toMillis();
        state.edit().putLong("start_time", sevenDaysAgo + 60_000).commit();
        LivePlayActivity activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Seven days by the hourly check.
        state.edit().putLong("start_time", sevenDaysAgo).commit();
        // Tasks run one at a time, up to 100, until the hourly check posts the dialog, instead of
        // idling for a fixed hour.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.countdownText);
        // The countdown starts at 10, and the text may already read 9 if the first tick has run.
        assertTrue(text.getText().toString().matches("检测到您7天没有重启过本程序了，为了给您更好的体验，APP将在(10|9)秒后自动重启"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // After nine seconds the text reads 1 or 0, and nothing has been scheduled or finished
        // yet. The tenth second triggers the restart.
        idleFor(9);
        assertTrue(text.getText().toString().matches(".*在[01]秒后自动重启"));
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(activity.isFinishing());
        idleFor(1);
        // The restart is an alarm whose PendingIntent opens LivePlayActivity. The dialog is
        // dismissed, the activity finished and the process killed with it.
        Intent scheduled = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LivePlayActivity.class.getName(), scheduled.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // start_time is still seven days old, so the second launch shows the dialog again.
        // Clearing the kill record lets wasKilled check the restartNow path.
        ShadowProcess.clearKilledProcesses();
        LivePlayActivity second = launch();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.restartNow).performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), restart.getComponent().getClassName());
        // Exact equality means no flags other than these two are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertFalse(dialog.isShowing());
        assertTrue(second.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The cancelled countdown schedules no second restart.
        idleFor(11);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /**
     * The config's apkUrl points at the backend's files path, so each launch downloads the named
     * file.
     */
    private void config(int maxVersion, String file) throws Exception {
        Files.writeString(new File(folder.getRoot(), "UpdateApkConfigModel.json").toPath(),
                "{\"maxVersion\":" + maxVersion + ",\"apkUrl\":\"" + backend.url() + "/files/" + file + "\"}");
    }

    @Test
    public void newerVersionDownloadsAndInstallsElseNothingOrFailureMessage() throws Exception {
        Files.writeString(new File(folder.getRoot(), "app.apk").toPath(), "apk bytes");
        File target = new File(app.getExternalFilesDir(null), "upgrade.apk");
        config(1000, "app.apk");
        // maxVersion 1000 creates no download task and writes no file, so it does not count as
        // newer.
        assertNull(launch().mUpgradePresenter.downloadTask);
        assertFalse(target.exists());

        // 1001 counts as newer, but the missing file makes the download fail with a toast and
        // leaves no file behind.
        config(1001, "missing.apk");
        launch();
        TestSupport.waitFor(() -> "安装包下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(target.exists());

        // With a registered installer the install intent resolves; without one, nothing would be
        // started.
        ComponentName installer = new ComponentName("installer", "installer.Install");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, APK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        config(1001, "app.apk");
        launch();
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // The download is saved as upgrade.apk in the external files directory, exposed through
        // the provider's external_files root, and holds the served bytes.
        assertEquals("content://lansatec.com.file.provider/external_files/upgrade.apk", install.getData().toString());
        assertEquals("apk bytes", Files.readString(target.toPath()));
    }
}
