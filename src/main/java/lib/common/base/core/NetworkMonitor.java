package lib.common.base.core;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * Answers whether the device has a connected network.
 */
public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }
}
