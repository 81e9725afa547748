/*
 * UpgradePresenter compares maxVersion with the installed version and downloads from apkUrl.
 */
package com.lansatec.app.model.entity;

public class UpdateApkConfigModel {

    private int maxVersion;
    private String apkUrl;

    public int getMaxVersion() {
        return maxVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }

}
