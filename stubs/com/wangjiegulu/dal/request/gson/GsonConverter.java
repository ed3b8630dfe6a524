// Stand-in for the HTTP request library's Gson module (not served): converts a JSON body with a given Gson.
package com.wangjiegulu.dal.request.gson;

import com.google.gson.Gson;

import net.http.request.core.client.holder.RequestHolder;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class GsonConverter implements b.b.a.a.c.c.a_2 {
    private final Gson gson;

    private GsonConverter(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverter create(Gson gson) {
        return new GsonConverter(gson);
    }

    @Override
    public <T> T a(RequestHolder requestHolder, byte[] bytes, Type type) {
        return gson.fromJson(new String(bytes, StandardCharsets.UTF_8), type);
    }
}
