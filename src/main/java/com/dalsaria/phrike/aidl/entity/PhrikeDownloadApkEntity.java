/*
 * Holds one apk download record and makes it usable in three ways. As a DownloadEntityParent, its
 * accessors map onto the public fields. As a Parcelable, PhrikeDownloadManager can send it between
 * processes. As a table row, each field is marked @Column for TableParser, with id as the primary
 * key. The parcel writer and the Parcel constructor must handle the same fields in the same order,
 * and identity rests on id alone through hashCode and equals.
 */
package com.dalsaria.phrike.aidl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaria.phrike.aidl.annotation.Column;

import java.io.Serializable;

/**
 * definition:实体类
 */

public class PhrikeDownloadApkEntity implements Serializable,Cloneable ,DownloadEntityParent,Parcelable{

    /**
     * super.clone copies each field, so strings and the status value are shared with the copy
     * rather than duplicated.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void setDownloadId(String downloadId) {
        // The download id is the id field, which is also the primary key column and the basis of
        // hashCode.
        this.id = downloadId;
    }

    /**
     * 以下为包实体类字段
     */
    //************************************************************************
    @Column(primaryKey = true)
    public String id;             //唯一id
    @Column(primaryKey = false)
    public String title;//标题
    @Column(primaryKey = false)
    public String icon;//图标
    @Column(primaryKey = false)
    public String versionName;//版本名
    @Column(primaryKey = false)
    public String versionCode;//版本号
    @Column
    public String url1;           //下载地址
    @Column
    public String url2;           //备用下载地址1
    @Column
    public String url3;           //备用下载地址2
    /**
     * Set through setDownloadUrlUsed and read through getDownloadUrlUsed, separate from url1 to
     * url3.
     */
    @Column
    public String tempUrl;        //临时下载地址，也就是正在使用的下载地址

    /**
     * Lengths are stored as int while the interface uses Long; the setters narrow and the getters
     * widen.
     */
    @Column
    public int currentLength = 0; //当前下载
    @Column
    public int totalLength = 0;   //总下载
    @Column
    public int streamLength;      //流下载长度
    /**
     * New records start idle; status is written to parcels by ordinal.
     */
    @Column
    public DownloadStatus status = DownloadStatus.idle;
    @Column
    public double progress;       //下载进度
    @Column
    public String packName;       //包名
    @Column
    public boolean isPaused;      //是否暂停
    @Column
    public boolean isCancelled;   //是否取消
    @Column
    public String md5v;           //md5
    @Column
    public int tryTimes;          //重试次数
    @Column
    public String filePath;       //文件路径
    @Column
    public String extraInfo;      //额外信息
    //************************************************************************

    public void reset() {
        // Clears the counter and flags for a fresh start but keeps totalLength, status, progress
        // and the urls; filePath becomes an empty string rather than null.
        currentLength = 0;
        isPaused = false;
        isCancelled = false;
        filePath = "";
    }


    //region
    public PhrikeDownloadApkEntity(){}
    /**
     * The totolLen argument fills totalLength; progress fields, status and flags keep their
     * defaults.
     */
    public PhrikeDownloadApkEntity(String id,String url1,String packName,String md5v,int totolLen,String url2, String url3,String title,String icon,String versionName,String versionCode){
        this.url1 = url1;
        this.id = id;
        this.packName = packName;
        this.totalLength=totolLen;
        this.url2 =url2;
        this.url3 =url3;
        this.md5v =md5v;
        this.title =title;
        this.icon =icon;
        this.versionName =versionName;
        this.versionCode =versionCode;
    }

    /**
     * Lists the transfer state only; title, icon, the version fields, isCancelled and extraInfo
     * are left out.
     */
    public String toString(){
        return "DownloadEntry{id='"+id+ "'path='"+filePath+"', url1='" + url1 + "', url2='" +url2+ "', url3='" +url3+ "', tempUrl='" +tempUrl+ "', currentLength=" +currentLength+
                ", totalLength=" + totalLength + ", streamLength=" + streamLength + ", status=" + status + ", progress=" + progress +
                ", packName='" + packName + "', isPaused=" +isPaused+ ", md5v='" +md5v+ "', tryTimes=" +tryTimes+ "}";
    }
    //endregion

    //接口方法
    //region
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    //*******************************************************************
    /**
     * 在包实体类中增加方法  来实现通用化设置
     */

    @Override
    public void setDownloadReUrl1(String reUrl_1) {
        // The first fallback url is kept in url2 and the second in url3, so url1 is the main url.
        this.url2 = reUrl_1;
    }

    @Override
    public void setDownloadReUrl2(String reUrl_2) {
        this.url3 = reUrl_2;
    }

    @Override
    public void setDownloadFilePath(String path) {
        this.filePath = path;
    }

    @Override
    public void setIsPaused(Boolean paused) {
        this.isPaused = paused;
    }

    @Override
    public void setDownloadUrl(String tempUrl) {
        // Sets url1; the url in use lives in tempUrl and is set by setDownloadUrlUsed.
        this.url1 = tempUrl;
    }

    @Override
    public void setDownloadUrlUsed(String realUrl) {
        this.tempUrl = realUrl;
    }

    @Override
    public void setTotalLength(Long totalLength) {
        // Narrowed with intValue, so a value such as 1048576L is stored as 1048576; the argument
        // must be non-null because it is unboxed.
        this.totalLength = totalLength.intValue();
    }

    @Override
    public void setCurrentLength(Long currentLength) {
        this.currentLength = currentLength.intValue();
    }

    @Override
    public void setDownloadProgress(Float progress) {
        // The Float is widened into the double field, so 0.5f is stored as 0.5.
        this.progress = progress;
    }

    @Override
    public void setDownloadStatus(DownloadStatus status) {
        this.status = status;
    }

    @Override
    public void setIsCanceled(Boolean isCanceled) {
        this.isCancelled = isCanceled;
    }

    @Override
    public Boolean isCanceled() {
        return isCancelled;
    }

    @Override
    public Boolean isPaused() {
        return isPaused;
    }

    @Override
    public String getDownloadId() {
        return id;
    }

    @Override
    public String getDownloadFilePath() {
        return filePath;
    }

    @Override
    public String getAssignFilePath() {
        // No user-assigned path is kept, so this is always null; the chosen path is in filePath.
        return null;
    }

    @Override
    public String getMd5() {
        return md5v;
    }

    @Override
    public void setMd5(String md5) {
        this.md5v = md5;
    }

    @Override
    public Long getTotalLength() {
        return (long)totalLength;
    }

    @Override
    public Long getCurrentLength() {
        return (long)currentLength;
    }

    @Override
    public Float getDownloadProgress() {
        // Narrows the double progress to float for the interface.
        return (float)progress;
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
    public String getDownloadReUrl1() {
        return url2;
    }

    @Override
    public String getDownloadReUrl2() {
        return url3;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String getDownloadUrlUsed() {
        return tempUrl;
    }
    //endregion

    //additional
    //region
    @Override
    public boolean equals(Object obj) {
        // Two objects count as equal when their hashCode values match, which for two entities
        // means their ids hash alike.
        if(obj.hashCode()==hashCode()){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Depends on id being set; the hash is that of the id string.
        return id.hashCode();
    }
    //endregion

    //others
    //region
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format; the Parcel constructor reads in this exact
        // sequence, so adding or moving a field needs the same change in both.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.versionName);
        dest.writeString(this.versionCode);
        dest.writeString(this.url1);
        dest.writeString(this.url2);
        dest.writeString(this.url3);
        dest.writeString(this.tempUrl);
        dest.writeInt(this.currentLength);
        dest.writeInt(this.totalLength);
        dest.writeInt(this.streamLength);
        // Status goes as its ordinal, with -1 for null, which the reader turns back into null.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeDouble(this.progress);
        dest.writeString(this.packName);
        // Booleans travel as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.isPaused ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCancelled ? (byte) 1 : (byte) 0);
        dest.writeString(this.md5v);
        dest.writeInt(this.tryTimes);
        dest.writeString(this.filePath);
        dest.writeString(this.extraInfo);
    }

    protected PhrikeDownloadApkEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.url1 = in.readString();
        this.url2 = in.readString();
        this.url3 = in.readString();
        this.tempUrl = in.readString();
        this.currentLength = in.readInt();
        this.totalLength = in.readInt();
        this.streamLength = in.readInt();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null :
                DownloadStatus.values()[tmpStatus];
        this.progress = in.readDouble();
        this.packName = in.readString();
        this.isPaused = in.readByte() != 0;
        this.isCancelled = in.readByte() != 0;
        this.md5v = in.readString();
        this.tryTimes = in.readInt();
        this.filePath = in.readString();
        this.extraInfo = in.readString();
    }

    /**
     * Used by PhrikeDownloadManager.Stub to rebuild entities from incoming parcels, both single
     * and in typed lists.
     */
    public static final Parcelable.Creator<PhrikeDownloadApkEntity> CREATOR = new Parcelable.Creator<PhrikeDownloadApkEntity>() {
        @Override
        public PhrikeDownloadApkEntity createFromParcel(Parcel source) {
            return new PhrikeDownloadApkEntity(source);
        }

        @Override
        public PhrikeDownloadApkEntity[] newArray(int size) {
            return new PhrikeDownloadApkEntity[size];
        }
    };
    //endregion
}
