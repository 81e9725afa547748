/*
 * Runs a menu screen whose left column of buttons either execute a numbered operation and close,
 * or open a submenu fragment beside them. One focus listener, set on each menu group child and
 * also called directly, shifts buttons by sideMargin to mark the active one. focusedView keeps the
 * button whose submenu is open, so back can close that submenu and restore the button.
 */
package com.lansatec.app.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lansatec.api.HdpApi;
import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.ui.live.fragment.BaseSubMenuFragment;
import com.lansatec.app.ui.live.fragment.SubMenuControlFragment;
import com.lansatec.app.ui.live.fragment.SubMenuDisplayFragment;
import com.lansatec.app.ui.live.fragment.SubMenuLocationFragment;
import com.lansatec.app.ui.live.fragment.SubMenuPlayerFragment;
import com.lansatec.app.ui.live.fragment.SubMenuSystemFragment;

import java.util.List;

import app.core.AppConfigCache;

import operation.OperationHandler;

import region.RegionPresenter;

import util.ActivityUtils;
import util.PermissionUtils;

import app.service.ServiceLocator;

import event.OperationEvent;

import lansatec.com.R;

import databinding.MenuBinding;

import org.greenrobot.eventbus.EventBus;

public class MenuActivity extends FrameActivity {

    /**
     * These are assigned from outside and dereferenced in onCreate and handleOperation, so they
     * must be set before those run.
     */
    public ServiceLocator serviceLocator;
    public OperationHandler operationHandler;
    public AppConfigCache configCache;
    public RegionPresenter regionPresenter;

    public View focusedView;

    public MenuBinding binding;

    /**
     * Used both as the margin on each side of an unfocused button and as the extra left padding on
     * a focused one.
     */
    public int sideMargin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sideMargin = ActivityUtils.dpToPx(this, 12.0F);

        binding.operationTwenty.setVisibility(View.GONE);

        HdpApi hdpApi = serviceLocator.get(HdpApi.class);
        // The region is filled only when none is stored yet and an HdpApi is registered; an
        // existing region is never overwritten here.
        if (TextUtils.isEmpty(regionPresenter.getRegion()) && hdpApi != null) {
            regionPresenter.setRegion(hdpApi.getRegion());
        }

        binding.operationFour.setOnClickListener(this::onOperationFourClicked);
        binding.operationOne.setOnClickListener(this::onOperationOneClicked);
        binding.operationTwenty.setOnClickListener(this::onOperationTwentyClicked);
        binding.playerMenu.setOnClickListener(this::onPlayerMenuClicked);
        binding.displayMenu.setOnClickListener(this::onDisplayMenuClicked);
        binding.controlMenu.setOnClickListener(this::onControlMenuClicked);
        binding.locationMenu.setOnClickListener(this::onLocationMenuClicked);
        binding.systemMenu.setOnClickListener(this::onSystemMenuClicked);

        for (int i = 0; i < binding.menuGroup.getChildCount(); i++) {
            binding.menuGroup.getChildAt(i)
                    .setOnFocusChangeListener(focusChangeListener);
        }

        // Walks the whole inflated tree so that pressing left never moves focus off any leaf view.
        linkFocusLeft(binding.getRoot());

        binding.operationFour.requestFocus();

        binding.backButton.setOnClickListener(this::onBackClicked);
    }


    private void onOperationFourClicked(View view) {
        handleOperation(4, true);
    }

    private void onOperationOneClicked(View view) {
        handleOperation(1, true);
    }

    private void onOperationTwentyClicked(View view) {
        handleOperation(20, true);
    }

    private void onPlayerMenuClicked(View view) {
        showSubMenu(view, SubMenuPlayerFragment.newInstance());
    }

    private void onDisplayMenuClicked(View view) {
        showSubMenu(view, SubMenuDisplayFragment.newInstance());
    }

    private void onControlMenuClicked(View view) {
        showSubMenu(view, SubMenuControlFragment.newInstance());
    }

    private void onLocationMenuClicked(View view) {
        showSubMenu(view, SubMenuLocationFragment.newInstance());
    }

    private void onSystemMenuClicked(View view) {
        showSubMenu(view, SubMenuSystemFragment.newInstance());
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Back closes open submenus first; the activity only finishes once the fragment manager
        // holds none.
        if (fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commit();
            }
            // In TV mode showSubMenu styled the button by hand, so it is restyled as unfocused the
            // same way; elsewhere focus is returned to it. Clearing focusedView stops a later back
            // from restyling it again.
            if (focusedView != null) {
                binding.menuGroup.clearCheck();
                if (PermissionUtils.isTvMode(this)) {
                    focusChangeListener.onFocusChange(focusedView, false);
                } else {
                    focusedView.requestFocus();
                }
                focusedView = null;
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Recurses into each ViewGroup and points only leaf views' left-focus target at themselves, so
     * the D-pad left key keeps focus in place; containers are left unchanged.
     */
    public final void linkFocusLeft(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                linkFocusLeft((ViewGroup) view);
            } else {
                view.setNextFocusLeftId(view.getId());
            }
        }
    }

    /**
     * Runs the operation first. It then either returns the code to the caller under
     * result_operating_code with RESULT_OK and closes, or keeps the screen open and posts an
     * OperationEvent on the default EventBus. Every click handler here passes true; tapping
     * operationFour executes 4 and finishes with 4 as the result.
     */
    public void handleOperation(int code, boolean backToPlayer) {
        operationHandler.execute(code);
        if (backToPlayer) {
            Intent intent = new Intent();
            intent.putExtra("result_operating_code", code);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            EventBus.getDefault().post(new OperationEvent(code));
        }
    }

    /**
     * Replaces whatever is in subMenuContainer with the given fragment, sliding it in, and records
     * the button so that back can restore it.
     */
    public final void showSubMenu(View button, BaseSubMenuFragment fragment) {
        // 在TV模式下需要切换按钮响应样式
        if (PermissionUtils.isTvMode(this)) {
            // The old button is restyled before the new one, so when the same button is pressed
            // twice it ends up styled as active.
            if (focusedView != null) {
                focusChangeListener.onFocusChange(focusedView, false);
            }
            focusChangeListener.onFocusChange(button, true);
        }

        focusedView = button;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slideIn, R.anim.slideOut);
        transaction.replace(R.id.subMenuContainer, fragment);
        transaction.commit();
    }

    /**
     * Example with sideMargin 24 and paddings of 10: an offset button with margins of 24 gains
     * focus, so both margins drop to 0 and its left padding becomes 34. When it loses focus the
     * margins return to 24 and the left padding resets to the right padding, 10. The margin checks
     * make each direction apply once, so repeated calls do not keep growing the padding.
     */
    private void applyFocusMargin(View view, boolean focused) {
        // 此方法确定获取到焦点的按钮应该比未获取焦点的按钮向右偏移
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (focused) {
            // 如果当前控件已偏移的情况下，获取焦点
            if (params.leftMargin > 0) {
                params.rightMargin = params.leftMargin = 0;
                int padding = sideMargin + view.getPaddingLeft();
                view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            }
        } else {
            // 子菜单获取焦点后左侧按钮（operation、player...）不改变位置
            if (params.leftMargin == 0) {
                if (PermissionUtils.isTvMode(this) || getSupportFragmentManager().getFragments().size() < 1) {
                    // 在TV模式与Mobile模式下，无子菜单时未获取焦点的操作设置偏移
                    params.leftMargin = sideMargin;
                    params.rightMargin = sideMargin;
                    // 需要更正padding
                    int padding = view.getPaddingRight();
                    view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
                }
            }
        }
    }


    /**
     * A single listener instance shared by all menu buttons and called directly by showSubMenu and
     * onBackPressed to force a style. It is created during construction, before onCreate attaches
     * it.
     */
    public final View.OnFocusChangeListener focusChangeListener = this::applyFocusMargin;

}
