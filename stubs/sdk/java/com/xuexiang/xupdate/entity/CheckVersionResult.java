// Stand-in for XUpdate: the version found by an update check. The registered IUpdateHttpService
// answers it as JSON, {"code":0,"data":{...these fields...}}; apkSize is in KB, and a non-zero
// requireUpgrade makes the update forced (the prompt cannot be declined).
package com.xuexiang.xupdate.entity;

public class CheckVersionResult {
    private int versionCode;
    private String versionName;
    private int apkSize;
    private String uploadTime;
    private String apkMd5;
    private String downloadUrl;
    private String modifyContent;
    private int requireUpgrade;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getApkSize() {
        return apkSize;
    }

    public void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getModifyContent() {
        return modifyContent;
    }

    public void setModifyContent(String modifyContent) {
        this.modifyContent = modifyContent;
    }

    public int getRequireUpgrade() {
        return requireUpgrade;
    }

    public void setRequireUpgrade(int requireUpgrade) {
        this.requireUpgrade = requireUpgrade;
    }
}
