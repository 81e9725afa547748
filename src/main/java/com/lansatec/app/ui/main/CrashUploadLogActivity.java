/*
 * Displays a crash screen for a Throwable passed in its intent, and logs the exception message
 * when it is created. An update hint is shown when the cached APK config loads successfully and
 * reports a max version above 1000. The upload button flushes the log and shows a toast if a log
 * file exists. Back and close both exit the app.
 */
package com.lansatec.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.model.entity.UpdateApkConfigModel;
import com.tencent.mars.xlog.Log;

import java.io.File;

import app.core.manager.FileManager;
import app.core.manager.ActivityHelper;

import app.core.AppConfigCache;

import util.Logger;
import app.common.ConfigResult;
import util.ActivityUtils;

import lansatec.com.R;

import app.databinding.CrashUploadBinding;

public class CrashUploadLogActivity extends FrameActivity {

    public static final String TAG = Logger.createTag("CrashUploadLogActivity");

    public FileManager fileManager;
    public ActivityHelper activityHelper;
    public CrashUploadBinding layoutBinding;
    public AppConfigCache configCache;

    /**
     * NEW_TASK lets this start from a context that is not an activity. The Throwable travels as a
     * Serializable extra under the same key that onCreate reads.
     */
    public static Intent createIntent(Context context, Throwable exception) {
        Intent intent = new Intent(context, CrashUploadLogActivity.class);
        intent.putExtra("intent_prams_exception", exception);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.exitApp(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutBinding = CrashUploadBinding.inflate(getLayoutInflater());
        setContentView(layoutBinding.getRoot());

        ConfigResult apkConfigResult =
                configCache.getConfig(UpdateApkConfigModel.class);
        // getData is cast only after isSuccess has passed, so a failed lookup leaves the tip text
        // at its layout default instead of failing on the cast.
        if (apkConfigResult.isSuccess() &&
                1000 < ((UpdateApkConfigModel) apkConfigResult.getData()).getMaxVersion()) {
            layoutBinding.tipText.setText(getString(R.string.updateTip));
        }

        layoutBinding.closeButton.requestFocus();
        layoutBinding.uploadButton.setOnClickListener(this::onUploadClick);
        layoutBinding.closeButton.setOnClickListener(this::onCloseClick);

        // Only the exception's message is logged, not its stack trace. When the extra is absent,
        // nothing is logged.
        if (getIntent().getSerializableExtra("intent_prams_exception") != null) {
            Logger.e(TAG,
                    ((Throwable) getIntent().getSerializableExtra("intent_prams_exception")).getMessage());
        }
    }

    private void onUploadClick(View view) {
        dumpPrefsAndCheckCache();
    }

    @Override
    public void dumpPrefsAndCheckCache() {
        // Buffered xlog output is flushed synchronously before the file check, so entries written
        // just before this point are on disk when the file is examined.
        Log.appenderFlush(true);
        File file = fileManager.getLogFile();
        if (file != null &&
                file.exists()) {
            Toast.makeText(this, "当前功能暂不可用",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void onCloseClick(View view) {
        ActivityUtils.exitAppDelayed(this, 500L);

        ActivityUtils.exitApp(this);
    }
}
