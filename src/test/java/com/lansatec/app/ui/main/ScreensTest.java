package com.lansatec.app.ui.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import com.google.gson.JsonSyntaxException;
import com.lansatec.app.App;
import com.lansatec.app.TestSupport;
import com.lansatec.app.model.entity.BlockConditionsModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;
import com.lansatec.app.ui.live.LivePlayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import lansatec.com.R;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyrightShowsFetchedBlockTextRetriesWithSameExtrasAndExits() throws Exception {
        App app = TestSupport.app();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This screen is built before any config is loaded, so it shows the default text.
        CopyrightActivity blank = buildActivity(CopyrightActivity.class).setup().get();
        assertEquals("因版权原因，当前频道暂时无法播放", blank.binding.toastText.getText().toString());
        Files.write(new File(folder.getRoot(), "BlockConditionsModel.json").toPath(),
                "{\"toastText\":\"本频道暂停播放\"}".getBytes(UTF_8));
        Backend backend = TestSupport.startBackend(folder.getRoot());
        try {
            // blockingGet stores the fetched config. Once the backend stops, the screen below can
            // only read that stored copy.
            app.component.appConfigCache.loadConfig(BlockConditionsModel.class).blockingGet();
        } finally {
            backend.stop();
        }
        SharedPreferences state = app.getSharedPreferences("activity_state", 0);
        // A marker in activity_state lets the test check that retrying clears that file.
        state.edit().putString("screen", "s").commit();
        Intent intent = new Intent(app, CopyrightActivity.class).putExtra("channel", 7);
        CopyrightActivity activity = buildActivity(CopyrightActivity.class, intent).setup().get();
        assertEquals("本频道暂停播放", activity.binding.toastText.getText().toString());

        activity.binding.retryButton.performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(7, live.getIntExtra("channel", 0));
        assertTrue(state.getAll().isEmpty());
        assertTrue(activity.isFinishing());

        // The screen built earlier still responds, and its exit button finishes it.
        blank.binding.exitButton.performClick();
        assertTrue(blank.isFinishing());
    }

    @Test
    public void crashHandlerOpensCrashScreenWithTipAboveVersion1000() throws Exception {
        App app = TestSupport.app();
        // Calling the default handler directly starts the crash screen and kills the process
        // rather than letting the exception escape.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashUploadLogActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // A config that fails to parse is not kept: the crash screen keeps its default text.
        Files.write(new File(folder.getRoot(), "UpdateApkConfigModel.json").toPath(),
                "{\"maxVersion\":\"next\"}".getBytes(UTF_8));
        Backend backend = TestSupport.startBackend(folder.getRoot());
        try {
            // maxVersion holds a non-number here, so Gson fails and blockingGet throws
            // JsonSyntaxException.
            assertThrows(JsonSyntaxException.class,
                    () -> app.component.appConfigCache.loadConfig(UpdateApkConfigModel.class).blockingGet());
        } finally {
            backend.stop();
        }
        CrashUploadLogActivity rejected = buildActivity(CrashUploadLogActivity.class, intent).setup().get();
        assertEquals("程序出现异常，请上传日志", rejected.layoutBinding.tipText.getText().toString());

        SharedPreferences configs = app.getSharedPreferences("app_config", 0);
        // Writing into app_config under the model's simple name stands for a stored config. With
        // 1001 the screen shows updateTip.
        configs.edit().putString("UpdateApkConfigModel", "{\"maxVersion\":1001}").commit();
        CrashUploadLogActivity activity = buildActivity(CrashUploadLogActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.updateTip), activity.layoutBinding.tipText.getText().toString());

        activity.layoutBinding.uploadButton.performClick();
        // Upload shows a toast, and the log file already holds the crash, with ": boom" coming
        // from the exception message.
        assertEquals("当前功能暂不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(new String(Files.readAllBytes(activity.fileManager.getLogFile().toPath()), UTF_8).contains(": boom"));
        activity.layoutBinding.closeButton.performClick();
        assertTrue(activity.isFinishing());

        // With maxVersion 1000 the default text returns, so the tip appears only above 1000.
        configs.edit().putString("UpdateApkConfigModel", "{\"maxVersion\":1000}").commit();
        CrashUploadLogActivity older = buildActivity(CrashUploadLogActivity.class, intent).setup().get();
        assertEquals("程序出现异常，请上传日志", older.layoutBinding.tipText.getText().toString());
        older.onBackPressed();
        assertTrue(older.isFinishing());
    }

    @Test
    public void tipsShowsTheImageAtTheUrlOrClosesWithout() throws Exception {
        // Without the image-url extra, the screen finishes at once.
        assertTrue(buildActivity(HdpTipsActivity.class).setup().get().isFinishing());
        // A real 8 by 8 PNG is written so the image can decode.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), "tips.png"));
        Backend backend = TestSupport.startBackend(folder.getRoot());
        try {
            Intent intent = new Intent(TestSupport.app(), HdpTipsActivity.class)
                    .putExtra("intent_params_tips_image_url", backend.url() + "/files/tips.png");
            HdpTipsActivity activity = buildActivity(HdpTipsActivity.class, intent).setup().get();
            // The wait stays inside try so the backend keeps serving until the drawable is set.
            TestSupport.waitFor(() -> activity.binding.image.getDrawable() != null);
        } finally {
            backend.stop();
        }
    }
}
