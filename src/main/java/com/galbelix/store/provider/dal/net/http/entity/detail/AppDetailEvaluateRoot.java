package com.galbelix.store.provider.dal.net.http.entity.detail;

import java.io.Serializable;

/**
 * The payload of AppDetailEvaluateResponse, which no request uses.
 */
public class AppDetailEvaluateRoot implements Serializable {
}
