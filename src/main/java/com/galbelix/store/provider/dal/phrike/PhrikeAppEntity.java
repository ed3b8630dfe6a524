/*
 * Holds one app download as a single record whose table and columns are marked with Phrike's
 * @Table and @Column annotations, and exposes its fields to the download side through the
 * DownloadEntityParent overrides. App identity (package name, version code and name, app name,
 * icon) sits beside the download state. An optional PhrikeAppExEntity and a source number also
 * ride along. The three URL fields are reached under different interface names, so each getter and
 * setter pair must keep mapping to the same field.
 */
package com.galbelix.store.provider.dal.phrike;

import com.dalsaria.phrike.aidl.annotation.Column;
import com.dalsaria.phrike.aidl.annotation.Table;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;

@Table
public class PhrikeAppEntity implements DownloadEntityParent {
    /**
     * The primary key doubles as the download id, read and written through getDownloadId and
     * setDownloadId.
     */
    @Column(primaryKey = true)
    protected String id;
    @Column
    protected String downloadUrl1;
    @Column
    protected String downloadUrl2;
    @Column
    protected String downloadUrl3;
    @Column
    protected long totalLength;
    @Column
    protected long currentLength;
    /**
     * Every new instance starts idle, including ones built by either constructor.
     */
    @Column
    protected DownloadStatus downloadStatus = DownloadStatus.idle;
    @Column
    protected float downloadProgress;
    @Column
    protected String md5;
    @Column
    protected String downloadFilePath;
    @Column
    protected String extraInfo;
    protected boolean isPaused;
    protected boolean isCancelled;

    @Column
    private String packageName;
    @Column
    private Integer versionCode;
    @Column
    private String appName;
    @Column
    private String versionName;
    @Column
    private String icon;

    /**
     * Extra download details kept beside the record; not included in toString.
     */
    private PhrikeAppExEntity exEntity;
    protected int source;

    public String getAppName() {
        return appName;
    }

    /**
     * Getters for primitive fields box them into Long, Float or Boolean for the interface, and the
     * matching setters unbox, so passing null to setCurrentLength, setTotalLength,
     * setDownloadProgress, setIsPaused or setIsCanceled throws NullPointerException.
     */
    @Override
    public Long getCurrentLength() {
        return currentLength;
    }

    @Override
    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    @Override
    public String getDownloadId() {
        return id;
    }

    @Override
    public Float getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * The first backup URL lives in downloadUrl2, because downloadUrl1 holds the main URL returned
     * by getDownloadUrl.
     */
    @Override
    public String getDownloadReUrl1() {
        return downloadUrl2;
    }

    /**
     * The second backup URL lives in downloadUrl3.
     */
    @Override
    public String getDownloadReUrl2() {
        return downloadUrl3;
    }

    @Override
    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl1;
    }

    @Override
    public String getDownloadUrlUsed() {
        return null;
    }

    public PhrikeAppExEntity getExEntity() {
        return exEntity;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSource() {
        return source;
    }

    @Override
    public Long getTotalLength() {
        return totalLength;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public Boolean isCanceled() {
        return isCancelled;
    }

    @Override
    public Boolean isPaused() {
        return isPaused;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public void setCurrentLength(Long currentLength) {
        this.currentLength = currentLength;
    }

    @Override
    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    @Override
    public void setDownloadId(String downloadId) {
        this.id = downloadId;
    }

    @Override
    public void setDownloadProgress(Float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Mirrors getDownloadReUrl1 by writing downloadUrl2, which leaves downloadUrl1 as the main
     * URL.
     */
    @Override
    public void setDownloadReUrl1(String downloadReUrl1) {
        this.downloadUrl2 = downloadReUrl1;
    }

    @Override
    public void setDownloadReUrl2(String downloadReUrl2) {
        this.downloadUrl3 = downloadReUrl2;
    }

    @Override
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Writes downloadUrl1, the field getDownloadUrl returns.
     */
    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl1 = downloadUrl;
    }

    @Override
    public void setDownloadUrlUsed(String downloadUrlUsed) {

    }

    public void setExEntity(PhrikeAppExEntity exEntity) {
        this.exEntity = exEntity;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public void setIsCanceled(Boolean isCanceled) {
        this.isCancelled = isCanceled;
    }

    @Override
    public void setIsPaused(Boolean isPaused) {
        this.isPaused = isPaused;
    }

    @Override
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public void setTotalLength(Long totalLength) {
        this.totalLength = totalLength;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String getAssignFilePath() {
        return null;
    }

    /**
     * Lists every column field plus the two flags; exEntity and source are left out.
     */
    @Override
    public String toString() {
        return "PhrikeAppEntity{" +
                "id='" + id + '\'' +
                ", downloadUrl1='" + downloadUrl1 + '\'' +
                ", downloadUrl2='" + downloadUrl2 + '\'' +
                ", downloadUrl3='" + downloadUrl3 + '\'' +
                ", totalLength=" + totalLength +
                ", currentLength=" + currentLength +
                ", downloadStatus=" + downloadStatus +
                ", downloadProgress=" + downloadProgress +
                ", md5='" + md5 + '\'' +
                ", downloadFilePath='" + downloadFilePath + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", isPaused=" + isPaused +
                ", isCancelled=" + isCancelled +
                ", packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", appName='" + appName + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    public PhrikeAppEntity() {
    }

    /**
     * Fills in identity, URLs, size, md5 and extra info only. currentLength and downloadProgress
     * stay 0, downloadFilePath stays null and status stays idle, so the record describes a
     * download that has not started. versionName comes after icon in the parameter list, so
     * callers must pass them in that order.
     */
    public PhrikeAppEntity(String downloadId, String downloadUrl1, String downloadUrl2, String downloadUrl3, long totalLength, String md5, String extraInfo, String packageName, Integer versionCode, String appName, String icon, String versionName) {
        this.id = downloadId;
        this.downloadUrl1 = downloadUrl1;
        this.downloadUrl2 = downloadUrl2;
        this.downloadUrl3 = downloadUrl3;
        this.totalLength = totalLength;
        this.md5 = md5;
        this.extraInfo = extraInfo;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.appName = appName;
        this.versionName = versionName;
        this.icon = icon;
    }
}
