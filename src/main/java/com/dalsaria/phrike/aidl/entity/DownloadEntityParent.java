/*
 * Declares the accessors a download manager uses to drive a download record without knowing its
 * concrete class: identity and md5, a main url with two fallbacks and the url currently used, file
 * path, lengths, progress, status, and pause and cancel flags. Implementations must also be
 * Serializable and Cloneable, and PhrikeDownloadApkEntity maps each accessor onto its own fields.
 */
package com.dalsaria.phrike.aidl.entity;

import java.io.Serializable;

/**
 * 此类供下载管理器使用，业务方可继承或者实现此类
 */

public interface DownloadEntityParent extends Serializable,Cloneable{

    //下载ID
    void setDownloadId(String downloadId);

    //md5
    void setMd5(String md5);

    String getMd5();

    //下载地址1
    void setDownloadUrl(String targetUrl);

    //下载地址2
    void setDownloadReUrl1(String reUrl_1);

    //下载地址3
    void setDownloadReUrl2(String reUrl_2);

    //设置路径
    void setDownloadFilePath(String path);

    //用户设置的路径
    String getAssignFilePath();

    //停止、开始
    void setIsPaused(Boolean isPause);

    //正在使用的url
    String getDownloadUrlUsed();

    //设置正在使用的url
    void setDownloadUrlUsed(String realUrl);

    //总长
    void setTotalLength(Long totalLength);

    //当前长度
    void setCurrentLength(Long currentLength);

    //进度条
    void setDownloadProgress(Float progress);

    //下载状态
    void setDownloadStatus(DownloadStatus status);

    //取消
    void setIsCanceled(Boolean isCanceled);

    //是否取消
    Boolean isCanceled();

    //是否暂停
    Boolean isPaused();

    //下载ID
    String getDownloadId();

    //下载路径
    String getDownloadFilePath();

    //总长
    Long getTotalLength();

    //当前长度
    Long getCurrentLength();

    //获取进度条
    Float getDownloadProgress();

    //获取状态
    DownloadStatus getDownloadStatus();

    //获取URl
    String getDownloadUrl();

    //获取备用1URl
    String getDownloadReUrl1();

    //获取备用2URl
    String getDownloadReUrl2();

    //设置额外信息
    void setExtraInfo(String extraInfo);

    /**
     * Pairs with setExtraInfo; the value is free text that PhrikeDownloadApkEntity carries through
     * its parcel unchanged.
     */
    String getExtraInfo();
}
