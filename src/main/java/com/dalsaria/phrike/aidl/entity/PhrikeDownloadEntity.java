/*
 * Holds a compact download record in boxed fields that may be null: id, URL, byte counts, status,
 * progress, file path, pause and cancel flags, and extra info. It implements DownloadEntityParent
 * with getters that replace a null field with a default. The Parcelable methods move it between
 * processes, writing each field in a fixed order that the Parcel constructor reads back, with
 * writeValue and readValue keeping nulls intact.
 */
package com.dalsaria.phrike.aidl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaria.phrike.aidl.annotation.Column;
import com.dalsaria.phrike.aidl.annotation.Table;

@Table(tableName = "PhrikeDownloadEntry")
public class PhrikeDownloadEntity implements DownloadEntityParent,Cloneable,Parcelable{

    /**
     * Primary key; the class does not override equals or hashCode, so two instances with the same
     * id stay distinct under Object's identity comparison.
     */
    @Column(primaryKey = true)
    String id;

    @Column
    String downloadUrl;
    /**
     * Boxed so an unset value stays null rather than zero; getters turn null into a default, while
     * setters store the argument as given, null included.
     */
    @Column
    Long totalLength;
    @Column
    Long currentLength;
    @Column
    DownloadStatus downloadStatus;
    @Column
    Float downloadProgress;
    @Column
    String downloadFilePath;
    @Column
    Boolean isPaused;
    @Column
    Boolean isCanceled;
    @Column
    String extraInfo;


    /**
     * Leaves every field null, so the getters report 0 lengths, 0 progress, an empty path, idle
     * status, not cancelled, and paused.
     */
    public PhrikeDownloadEntity() {
    }

    public PhrikeDownloadEntity(String id, String downloadUrl) {
        this.id = id;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public Long getCurrentLength() {
        // The int literal and the Long unify to long, so a null count comes back as 0L and a set
        // one is unboxed and reboxed.
        return this.currentLength == null ? 0 : this.currentLength;
    }

    @Override
    public String getDownloadFilePath() {
        return this.downloadFilePath == null ? "" : this.downloadFilePath;
    }

    @Override
    public String getDownloadId() {
        return this.id;
    }

    @Override
    public Float getDownloadProgress() {
        return this.downloadProgress == null ? 0 : this.downloadProgress;
    }

    @Override
    public DownloadStatus getDownloadStatus() {
        return this.downloadStatus == null ? DownloadStatus.idle : this.downloadStatus;
    }

    @Override
    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    @Override
    public String getExtraInfo() {
        return this.extraInfo;
    }

    @Override
    public Long getTotalLength() {
        return this.totalLength == null ? 0 : this.totalLength;
    }

    @Override
    public Boolean isCanceled() {
        return this.isCanceled == null ? false : this.isCanceled;
    }

    @Override
    public Boolean isPaused() {
        // Null defaults to true here, unlike isCanceled, so an entry whose pause flag was never
        // set counts as paused, including one built with only an id and URL.
        return this.isPaused == null ? true : this.isPaused;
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

    @Override
    public void setDownloadReUrl1(String downloadReUrl1) {

    }

    @Override
    public void setDownloadReUrl2(String downloadReUrl2) {

    }

    @Override
    public void setDownloadStatus(DownloadStatus status) {
        this.downloadStatus = status;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void setDownloadUrlUsed(String downloadUrlUsed) {

    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void setIsCanceled(Boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    @Override
    public void setIsPaused(Boolean isPaused) {
        this.isPaused = isPaused;
    }

    @Override
    public void setMd5(String md5ExportContent) {

    }

    @Override
    public void setTotalLength(Long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String getDownloadUrlUsed() {
        return null;
    }

    @Override
    public String getMd5() {
        return null;
    }

    @Override
    public String getDownloadReUrl1() {
        return null;
    }

    @Override
    public String getDownloadReUrl2() {
        return null;
    }

    @Override
    public String getAssignFilePath() {
        return null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one side alone
     * misaligns every later field.
     */
    protected PhrikeDownloadEntity(Parcel in) {
        id = in.readString();
        downloadUrl = in.readString();
        // readValue returns null when writeValue was given null, so the boxed fields keep their
        // unset state across processes.
        totalLength = (Long) in.readValue(Long.class.getClassLoader());
        currentLength = (Long) in.readValue(Long.class.getClassLoader());
        int tmpDownloadStatus = in.readInt();
        // -1 stands for null; any other value indexes DownloadStatus.values(), so both sides need
        // the same constant order, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        downloadStatus = tmpDownloadStatus == -1 ? null : DownloadStatus.values()[tmpDownloadStatus];
        downloadProgress = (Float) in.readValue(Float.class.getClassLoader());
        downloadFilePath = in.readString();
        isPaused = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isCanceled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        extraInfo = in.readString();
    }

    public static final Creator<PhrikeDownloadEntity> CREATOR = new Creator<PhrikeDownloadEntity>() {
        @Override
        public PhrikeDownloadEntity createFromParcel(Parcel in) {
            return new PhrikeDownloadEntity(in);
        }

        @Override
        public PhrikeDownloadEntity[] newArray(int size) {
            return new PhrikeDownloadEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(downloadUrl);
        // writeValue tags each boxed value with its type so a null survives the trip, and
        // writeString also carries null strings.
        dest.writeValue(totalLength);
        dest.writeValue(currentLength);
        dest.writeInt(downloadStatus == null ? -1 : downloadStatus.ordinal());
        dest.writeValue(downloadProgress);
        dest.writeString(downloadFilePath);
        dest.writeValue(isPaused);
        dest.writeValue(isCanceled);
        dest.writeString(extraInfo);
    }
}
