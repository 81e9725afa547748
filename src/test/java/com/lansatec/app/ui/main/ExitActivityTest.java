/*
 * Tests for ExitActivity. It shows the stored login phone and the auto-boot switch from
 * exit_settings, and a recommend card built from RecommendModel config. Its buttons return boolean
 * result extras, and its layout changes in television UI mode. Five-press key gestures open debug
 * dialogs. Before each test the backend starts and a phone number is stored in mx_member, so every
 * screen has a phone to show.
 */
package com.lansatec.app.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.lansatec.app.TestSupport;
import com.lansatec.app.ui.member.LoginActivity;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.databinding.ExitBinding;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = TestSupport.startBackend(folder.getRoot());
        // The phone is committed before any screen is opened, because the screen reads it while
        // being set up.
        TestSupport.app().getSharedPreferences("mx_member", Context.MODE_PRIVATE).edit()
                .putString("phone", "13800000000").commit();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static Intent menu(boolean disable) {
        return ExitActivity.createIntent(TestSupport.app(), disable);
    }

    private static ExitActivity open(Intent intent) {
        return Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
    }

    private static SharedPreferences boot() {
        return TestSupport.app().getSharedPreferences("exit_settings", Context.MODE_PRIVATE);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backFromLoginShowsPhoneAutoBootAndRecommendCard() throws Exception {
        // No r.png is written, yet the card must still become visible with the tips text while the
        // loading animation keeps running.
        Files.write(new File(folder.getRoot(), "RecommendModel.json").toPath(),
                ("{\"imageUrl\":\"" + backend.url() + "/files/r.png\",\"tips\":\"去看看\"}").getBytes("UTF-8"));
        boot().edit().putBoolean("auto_boot", true).commit();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Back from LoginActivity starts ExitActivity, and the started intent is reused as is, so
        // it keeps the extras the login screen set.
        login.get().onBackPressed();
        ExitBinding b = open(shadowOf(login.get()).getNextStartedActivity()).binding;
        // Destroying the login screen after the exit screen is built keeps it from lingering into
        // later assertions.
        login.destroy();

        assertEquals("登录手机号：13800000000", b.loginPhoneText.getText().toString());
        assertTrue(b.autoBootCheckBox.isChecked());
        assertEquals("开机自启动：开", b.autoBootCheckBox.getText().toString());
        // When opened from login, both the watch-mode and menu buttons are hidden.
        assertEquals(View.GONE, b.chooseWatchModeButton.getVisibility());
        assertEquals(View.GONE, b.menuButton.getVisibility());
        TestSupport.waitFor(() -> b.recommendCard.getVisibility() == View.VISIBLE);
        assertEquals("去看看", b.recommendButton.getText().toString());
        assertTrue(((AnimationDrawable) b.loadingView.getDrawable()).isRunning());
    }

    @Test
    public void buttonsHandTheirResultBackAndTheCardHidesWithoutConfig() {
        ExitBinding b = open(menu(false)).binding;
        // No RecommendModel.json is written in this test. Waiting until recommendBg has a
        // background lets the loading finish before the card's GONE state is checked.
        TestSupport.waitFor(() -> b.recommendBg.getBackground() != null);
        assertEquals(View.GONE, b.recommendCard.getVisibility());
        assertEquals(View.GONE, b.exitButton.getVisibility());
        for (String extra : new String[]{"result_choose_watch_mode", "result_open_menu", "result_open_debug"}) {
            ExitActivity screen = open(menu(false));
            ExitBinding s = screen.binding;
            // The button is chosen by the extra's suffix, and each extra gets a fresh screen
            // because a click finishes it.
            View button = extra.endsWith("mode") ? s.chooseWatchModeButton : extra.endsWith("menu") ? s.menuButton : s.debugButton;
            assertTrue(button.performClick());
            assertTrue(screen.isFinishing());
            // Each button finishes the screen with only its own extra set to true.
            assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra(extra, false));
        }

        // In television mode the layout flips the default: the watch-mode button is hidden and the
        // exit button shown.
        shadowOf((UiModeManager) TestSupport.app().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        ExitActivity tv = open(menu(false));
        assertEquals(View.GONE, tv.binding.chooseWatchModeButton.getVisibility());
        assertEquals(View.VISIBLE, tv.binding.exitButton.getVisibility());
    }

    @Test
    public void autoBootSwitchStoresAndShowsTheChoiceWithNoticeWhenTurnedOn() {
        CheckBox box = open(menu(true)).binding.autoBootCheckBox;
        // Turning the switch on stores true, updates the label and shows a notice dialog.
        box.performClick();
        assertTrue(boot().getBoolean("auto_boot", false));
        assertEquals("开机自启动：开", box.getText().toString());
        AlertDialog notice = dialog();
        assertTrue(notice.isShowing());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal from the positive button run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());

        box.performClick();
        assertFalse(boot().getBoolean("auto_boot", true));
        assertEquals("开机自启动：关", box.getText().toString());
        // Turning the switch off shows no new dialog, so the latest one is still the notice.
        assertSame(notice, dialog());
    }

    /**
     * Each press first advances the clock by gapMs and then sends ACTION_UP, so the gaps decide
     * whether presses fall inside the 2 s window.
     */
    private static void press(ExitActivity activity, int keyCode, int times, long gapMs) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gapMs));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    @Test
    public void fivePressGesturesOpenDebugDialogs() {
        ExitActivity activity = open(menu(true));
        // A device's uptime is far past the 2 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Five presses 600 ms apart span 2400 ms, which is beyond 2 s, so no dialog opens.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT, 5, 600);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT, 1, 2500);
        // These three presses plus the one at 2500 make four within 900 ms, one short of the
        // gesture.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT, 3, 300);
        assertNull(ShadowDialog.getLatestDialog());
        // The fifth press brings the span to 1200 ms, and the info dialog opens showing the login
        // phone.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT, 1, 300);
        TextView message = dialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("登录手机号：13800000000"));
        dialog().dismiss();

        // Five D-pad down presses 300 ms apart open a list dialog with two items.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, 5, 300);
        AlertDialog list = dialog();
        ListView items = list.getListView();
        assertEquals(2, items.getAdapter().getCount());
        // Item 1 opens a second dialog. Confirming it with nothing entered toasts a prompt asking
        // for a code.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        AlertDialog push = dialog();
        assertNotSame(list, push);
        push.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入相应编码", ShadowToast.getTextOfLatestToast());
    }
}
