/*
 * Tests for MenuActivity. Operation buttons return their code both as the activity result and to
 * the component's operationHandler. Sub-menus are shown one at a time in subMenuContainer, with
 * injected fields, and the back button closes a sub-menu before the screen itself. The region is
 * taken from a registered HdpApi only when none is stored yet.
 */
package com.lansatec.app.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lansatec.api.HdpApi;
import com.lansatec.app.TestSupport;
import com.lansatec.app.ui.live.fragment.SubMenuDisplayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import lansatec.com.R;
import region.RegionPresenter;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static MenuActivity open() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static void idle() {
        // Advancing the clock one second lets pending fragment transactions and delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void operationButtonsHandTheirCodeBack() {
        int[] codes = {4, 1};
        for (int code : codes) {
            MenuActivity menu = open();
            (code == 4 ? menu.binding.operationFour : menu.binding.operationOne).performClick();
            ShadowActivity shadow = shadowOf(menu);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertEquals(code, shadow.getResultIntent().getIntExtra("result_operating_code", -1));
            assertTrue(menu.isFinishing());
            // operationHandler lives on the shared component, so lastCode holds the most recent
            // click.
            assertEquals(code, TestSupport.app().component.operationHandler.lastCode);
        }
    }

    @Test
    public void oneInjectedSubMenuAtATimeAndBackClosesItFirst() {
        MenuActivity menu = open();
        menu.binding.playerMenu.performClick();
        // The second click replaces the first sub-menu rather than stacking, leaving exactly one
        // fragment.
        menu.binding.displayMenu.performClick();
        idle();
        List<Fragment> fragments = menu.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        SubMenuDisplayFragment shown = (SubMenuDisplayFragment) fragments.get(0);
        assertSame(shown, menu.getSupportFragmentManager().findFragmentById(R.id.subMenuContainer));
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.subMenuContainer)).getChildCount());
        assertSame(TestSupport.app().component.androidInjector, shown.androidInjector);

        // The first back press only removes the sub-menu. The second finishes the activity.
        menu.binding.backButton.performClick();
        idle();
        assertTrue(menu.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(menu.isFinishing());
        menu.binding.backButton.performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void regionComesFromTheHostOnlyWhenNoneIsStored() {
        RegionPresenter region = new RegionPresenter(TestSupport.app());
        open();
        // With no stored region and no HdpApi registered, the region stays null.
        assertNull(region.getRegion());

        TestSupport.app().component.serviceLocator.register(HdpApi.class, () -> "广东");
        // The region is fetched while the activity is set up, so a screen must be opened after
        // registering.
        open();
        assertEquals("广东", region.getRegion());

        region.setRegion("北京");
        // A stored value wins, and the registered host's answer is not used.
        open();
        assertEquals("北京", region.getRegion());
    }
}
