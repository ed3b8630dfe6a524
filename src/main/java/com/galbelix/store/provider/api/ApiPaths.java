/*
 * Holds the relative request paths of the server API as string constants, grouped in nested
 * classes by feature. Each path starts with a version segment and carries no host;
 * RequestFactory.createRequest adds the base url through ServerHost.ensureBaseUrl. Every constant
 * is set through identity, so it is not a compile-time constant and callers read its value at run
 * time instead of having it copied into their own class.
 */
package com.galbelix.store.provider.api;

/**
 * 用于集中管理所有服务器接口方法路径名称。按照业务进行分组
 *
 */
public final class ApiPaths {

    /**
     * Returns param as given, with no trimming or null check, so a null argument yields null.
     */
    public static final String identity(String param) {
        return param;
    }

    public static final class BrowserPaths {
        /**
         * 获取推荐位数据
         */
        public static final String recommendPath = identity("/a1/browser/recommend");

        /**
         * 浏览器自我更新
         */
        public static final String selfUpdatePath = identity("/a1/browser/selfUpdate");
        /**
         * 浏览器配置
         */
        public static final String	configPath = identity("/a1/browser/config");
    }

    public static final class LogPaths {
        /**
         * 错误日志上报
         */
        public static final String errorUploadPath = identity("/a1/log/errup");
    }

    public static final class RecommendPaths {
        /**
         * 获取推荐应用
         */
        public static final String extAppPath = identity("/a1/recommend/getextapp");
    }

    public static final class SharePaths {
        /**
         * 获取分享页
         */
        public static final String sharePath = identity("/a1/share/getShare");
        /**
         * 获取首页配置
         */
        public static final String homeConfigPath = identity("/a1/home/Config");
        /**
         * 调用分享统计接口
         */
        public static final String shareIncPath =identity( "/a1/share/shareInc");
    }

    public static final class RankPaths {
        /**
         * 获取排行榜信息
         */
        public static final String rankingPath = identity("/a1/market/ranking");
        public static final String rankingListPath = identity("/a1/market/rankingList");
    }

    public static final class MarketPaths {

        /**
         * recommend source
         */
        public static final String recommendSourcePath = identity("/a1/market/sourecomd");

        public static final String searchPath = identity("/a1/market/search");
    }

    public static final class NavPaths {
        /**
         * Ends with '?', so a query string can be appended directly; appending another '?' would
         * give a malformed query.
         */
        public static final String checkUpdatePath = identity("/a1/nav/checkupdate?");
    }

    public static final class CategoryPaths {
        /**
         * Also ends in '?', ready for query parameters to follow.
         */
        public static final String categoryListPath = identity("/a1/market/catelist?");
    }

    public static final class AppPaths {
        public static final String detailPath = identity("/a1/market/detail");
        /**
         * The only path here under the v1 prefix rather than a1.
         */
        public static final String scoreStatPath = identity("/v1/tongji/appscoretj");
    }

    public static final class HomePaths {
        public static final String homeRecPath = identity("/a1/home/rec");
    }
}
