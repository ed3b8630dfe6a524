package com.dalsaria.carpo.callback;

import java.util.List;

/**
 * Receives a result string together with a list of paths
 */
public interface PathsListener {
    /**
     * @param disPose 结果字符串
     * @param paths   路径列表
     */
    void onPathsLoaded(String disPose, List<String> paths);
}
