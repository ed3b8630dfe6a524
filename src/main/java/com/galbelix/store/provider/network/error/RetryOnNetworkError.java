package com.galbelix.store.provider.network.error;

import com.galbelix.store.provider.net.util.NetworkErrors;

import io.reactivex.functions.BiPredicate;

/**
 * A request that failed for a network reason is sent again, up to three tries in all.
 */
public class RetryOnNetworkError implements BiPredicate<Integer, Throwable> {

    private static final int MAX_TRIES = 3;

    @Override
    public boolean test(Integer retries, Throwable throwable) {
        return retries < MAX_TRIES && NetworkErrors.isNetworkError(throwable);
    }
}
