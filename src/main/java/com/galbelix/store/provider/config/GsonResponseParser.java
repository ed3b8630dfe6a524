/*
 * Turns response bytes into the requested type for the request builder: a String target gets the
 * raw bytes decoded directly, and any other type is parsed as JSON by the Gson instance supplied
 * at creation.
 */
package com.galbelix.store.provider.config;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class GsonResponseParser implements b.b.a.a.c.c.a_2{
    private Gson gson;

    private GsonResponseParser(Gson gson) {
        this.gson = gson;
    }

    public static GsonResponseParser create(){
        return new GsonResponseParser(com.wangjiegulu.dal.request.gson.a_2.b());
    }

    @Override
    public <T> T a(net.http.request.core.client.holder.RequestHolder requestHolder, byte[] bytes, Type type) {
        InputStreamReader reader = null;
        try {
            // This is an identity check on the Class object, so only exactly String.class takes
            // this path, and the bytes are decoded with the default charset.
            if (type == String.class) {
                return (T) new String(bytes);
            }else {
                reader = new InputStreamReader(new ByteArrayInputStream(bytes));
                return gson.fromJson(reader, type);
            }
        } finally {
            // On the String path reader is still null when it reaches this call.
            b.b.a.a.e.b_2.a(reader);
        }
    }
}
