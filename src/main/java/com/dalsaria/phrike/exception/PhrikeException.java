package com.dalsaria.phrike.exception;

/**
 * Unchecked error for a download library that is used before it is set up.
 */
public class PhrikeException extends RuntimeException {

    public PhrikeException(String message) {
        super(message);
    }
}
