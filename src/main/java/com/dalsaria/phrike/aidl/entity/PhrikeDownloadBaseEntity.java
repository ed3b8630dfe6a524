/*
 * Holds one download's state and exposes it through the DownloadEntityParent accessors. That state
 * is a primary URL with two alternates and the one in use, byte counts, progress, status, pause
 * and cancel flags, a checksum string and app metadata. The accessors convert between its int and
 * double fields and the interface's Long, Float and Boolean types. Entries compare and hash by id
 * alone, can be shallow-copied with clone, and cross process boundaries as a Parcelable, where
 * writeToParcel and the Parcel constructor must keep one field order.
 */
package com.dalsaria.phrike.aidl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaria.phrike.aidl.annotation.Column;

import java.io.Serializable;

public class PhrikeDownloadBaseEntity implements Serializable,Cloneable, DownloadEntityParent, Parcelable {

    /**
     * Primary key and the only input to hashCode, and through it to equals, so it must be non-null
     * before the entry is hashed or compared, since id.hashCode() on null throws
     * NullPointerException.
     */
    @Column(primaryKey = true)
    public String id;

    @Column
    public String url1;
    @Column
    public String url2;
    @Column
    public String url3;
    @Column
    public String tempUrl;
    /**
     * Both byte counts are int and the Long setters narrow with intValue, so 3,000,000,000 bytes
     * is stored as -1,294,967,296 and read back negative by the getters.
     */
    @Column
    public int currentLength = 0;
    @Column
    public int totalLength = 0;
    @Column
    public int streamLength;
    @Column
    public DownloadStatus status;
    @Column
    public double progress;
    @Column
    public String packName;
    @Column
    public boolean isPaused;
    @Column
    public boolean isCancelled;
    @Column
    public String md5v;
    @Column
    public String title;
    @Column
    public String icon;
    @Column
    public String versionName;//版本号
    @Column
    public String versionCode;// 版本code
    @Column
    public int tryTimes;
    @Column
    public String filePath;
    @Column
    public String extraInfo;

    /**
     * Every field other than status keeps its Java default: strings null, counts and progress 0,
     * flags false.
     */
    public PhrikeDownloadBaseEntity() {
        status = DownloadStatus.idle;
    }

    /**
     * The url argument becomes url1, the primary address, with url2 and url3 as alternates; counts
     * other than totalLength stay 0, flags false, and tempUrl, filePath and extraInfo null.
     */
    public PhrikeDownloadBaseEntity(String id, String url, String packName, String md5v, int totalLength, String url2, String url3, String title, String icon, String versionName, String versionCode) {
        this.url1 = url;
        this.id = id;
        this.packName = packName;
        this.totalLength = totalLength;
        this.url2 = url2;
        this.url3 = url3;
        this.md5v = md5v;
        this.title = title;
        this.icon = icon;
        this.versionName = versionName;
        this.versionCode = versionCode;

        this.status = DownloadStatus.idle;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: primitives are duplicated, and the String and
        // DownloadStatus references are shared, both types being immutable.
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on hashCode, which is id.hashCode(), so two entries with equal ids
        // compare equal whatever their progress or status.
        return !(obj.hashCode() != hashCode());
    }

    @Override
    public Long getCurrentLength() {
        return (long) currentLength;
    }

    @Override
    public String getDownloadFilePath() {
        return filePath;
    }

    @Override
    public String getDownloadId() {
        return id;
    }

    @Override
    public Float getDownloadProgress() {
        // progress is stored as a double and narrowed to float here, so very fine fractions may
        // round.
        return (float) progress;
    }

    @Override
    public String getDownloadReUrl1() {
        // The interface's first alternate URL is url2 and its second, from getDownloadReUrl2, is
        // url3; url1 is the primary one from getDownloadUrl.
        return url2;
    }

    @Override
    public String getDownloadReUrl2() {
        return url3;
    }

    @Override
    public DownloadStatus getDownloadStatus() {
        return status;
    }

    @Override
    public String getDownloadUrl() {
        return url1;
    }

    @Override
    public String getDownloadUrlUsed() {
        return tempUrl;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String getMd5() {
        return md5v;
    }

    @Override
    public Long getTotalLength() {
        return (long) totalLength;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public Boolean isCanceled() {
        return isCancelled;
    }

    @Override
    public Boolean isPaused() {
        return isPaused;
    }

    /**
     * Clears the byte count, both flags and the file path, while id, URLs, totalLength, status,
     * progress and tryTimes keep their values.
     */
    public void reset() {
        currentLength = 0;
        isPaused = false;
        isCancelled = false;
        filePath = "";
    }

    @Override
    public void setCurrentLength(Long currentLength) {
        // A null argument throws NullPointerException when intValue is called.
        this.currentLength = currentLength.intValue();
    }

    @Override
    public void setDownloadFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void setDownloadId(String downloadId) {
        this.id = downloadId;
    }

    @Override
    public void setDownloadProgress(Float downloadProgress) {
        // Auto-unboxing makes a null argument throw NullPointerException; a float value widens to
        // double exactly.
        this.progress = downloadProgress;
    }

    @Override
    public void setDownloadReUrl1(String downloadReUrl1) {
        this.url2 = downloadReUrl1;
    }

    @Override
    public void setDownloadReUrl2(String downloadReUrl2) {
        this.url3 = downloadReUrl2;
    }

    @Override
    public void setDownloadStatus(DownloadStatus status) {
        this.status = status;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.url1 = downloadUrl;
    }

    @Override
    public void setDownloadUrlUsed(String downloadUrlUsed) {
        this.tempUrl = downloadUrlUsed;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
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
    public void setMd5(String md5ExportContent) {
        this.md5v = md5ExportContent;
    }

    @Override
    public void setTotalLength(Long totalLength) {
        this.totalLength = totalLength.intValue();
    }

    @Override
    public String getAssignFilePath() {
        return null;
    }

    @Override
    public String toString() {
        return "DownloadEntry{" +
                "id='" + id + '\'' +
                ", url1='" + url1 + '\'' +
                ", url2='" + url2 + '\'' +
                ", url3='" + url3 + '\'' +
                ", tempUrl='" + tempUrl + '\'' +
                ", currentLength=" + currentLength +
                ", totalLength=" + totalLength +
                ", streamLength=" + streamLength +
                ", status=" + status +
                ", progress=" + progress +
                ", packName='" + packName + '\'' +
                ", isPaused=" + isPaused +
                ", md5v='" + md5v + '\'' +
                ", tryTimes=" + tryTimes +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later read onto the wrong field.
     */
    protected PhrikeDownloadBaseEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        url1 = in.readString();
        url2 = in.readString();
        url3 = in.readString();
        tempUrl = in.readString();
        currentLength = in.readInt();
        totalLength = in.readInt();
        streamLength = in.readInt();
        int tmpStatus = in.readInt();
        // -1 marks a null status; any other value indexes DownloadStatus.values(), so sender and
        // receiver need the same constant order, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        this.status = tmpStatus == -1 ? null : DownloadStatus.values()[tmpStatus];
        progress = in.readDouble();
        packName = in.readString();
        // Each flag travels as one byte, 1 for true; any non-zero byte reads as true.
        isPaused = in.readByte() != 0;
        isCancelled = in.readByte() != 0;
        md5v = in.readString();
        tryTimes = in.readInt();
        filePath = in.readString();
        extraInfo = in.readString();

    }

    /**
     * Parcelable needs this public static CREATOR field; the framework calls it to rebuild an
     * entry from a Parcel and to allocate typed arrays.
     */
    public static final Creator<PhrikeDownloadBaseEntity> CREATOR = new Creator<PhrikeDownloadBaseEntity>() {
        @Override
        public PhrikeDownloadBaseEntity createFromParcel(Parcel in) {
            return new PhrikeDownloadBaseEntity(in);
        }

        @Override
        public PhrikeDownloadBaseEntity[] newArray(int size) {
            return new PhrikeDownloadBaseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeString(url1);
        dest.writeString(url2);
        dest.writeString(url3);
        dest.writeString(tempUrl);
        dest.writeInt(currentLength);
        dest.writeInt(totalLength);
        dest.writeInt(streamLength);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeDouble(progress);
        dest.writeString(packName);
        dest.writeByte((byte) (isPaused ? 1 : 0));
        dest.writeByte((byte) (isCancelled ? 1 : 0));
        dest.writeString(md5v);
        dest.writeInt(tryTimes);
        dest.writeString(filePath);
        dest.writeString(extraInfo);
    }
}
