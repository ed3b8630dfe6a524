package com.galbelix.store.provider.bll.inject.phrike.exception;

/**
 * Thrown by PhrikeManager when it is used before init or given no entity.
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
