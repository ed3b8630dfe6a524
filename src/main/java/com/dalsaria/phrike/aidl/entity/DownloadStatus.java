package com.dalsaria.phrike.aidl.entity;

/**
 * 下载状态. Parcels carry the ordinal and the database the name, so the order and names stay fixed.
 */
public enum DownloadStatus {
    idle, waiting, start, connecting, downloading, pauseding, paused, resumed, completed, error, cancelled
}
