// Stand-in for the HTTP request library's Gson module (not served): the plain Gson it converts with.
package com.wangjiegulu.dal.request.gson;

import com.google.gson.Gson;

public class a_2 {
    private static final Gson GSON = new Gson();

    public static Gson b() {
        return GSON;
    }
}
