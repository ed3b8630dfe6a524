/*
 * Rewrites a request's parameter map before it is sent. For the prependApiHost("") host the
 * parameters are copied unchanged. Otherwise every value is encrypted, with DES for bsapi or
 * mktestapi and AES for the rest. Those two hosts first get an MD5 "sign" parameter over the
 * sorted plaintext parameters plus the app secret, and that sign is encrypted along with
 * everything else. Keys stay in clear, and the new map is handed to z.
 */
package com.galbelix.store.provider.config.interceptor;

import android.text.TextUtils;

import com.galbelix.store.provider.api.ServerHost;
import com.galbelix.store.provider.util.Md5Utils;
import com.galbelix.store.provider.device.crypto.AesCipher;
import com.galbelix.store.provider.device.crypto.DesCipher;
import com.galbelix.store.provider.device.crypto.DeviceInfo;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ParamSignInterceptor implements b.b.a.a.c.d.b_2 {
    /**
     * Example: "h/x" with {a="1 2"} gives "h/x?a=1+2", and a URL that already has "?" is joined
     * with "&". For an empty map the final deleteCharAt removes the separator just added, and a
     * key named md5 contributes its bare value with no "md5=" prefix.
     */
    private String appendQueryParams(String url, Map<String, String> params) {
        if (!url.contains("?")) {
            url = url + "?";
        } else {
            url = url + "&";
        }
        StringBuilder paramsStr = new StringBuilder();
        paramsStr.append(url);
        if (null != params && params.size() > 0) {
            for (String key : params.keySet()) {
                //md5验签处理
                if (key.equals("md5")) {
                    paramsStr.append(params.get(key));
                    paramsStr.append("&");
                } else {
                    paramsStr.append(key).append("=")
                            .append(URLEncoder.encode(params.get(key))).append("&");
                }
            }
        }
        return paramsStr.deleteCharAt(paramsStr.length() - 1).toString();
    }

    @Override
    public void a(net.http.request.core.client.holder.RequestHolder requestHolder) throws Throwable {
        TreeMap<String, String> params = requestHolder.j();
        TreeMap<String, String> result = new TreeMap<>();

        // Parameters for the stats host are passed through unencrypted
        if (requestHolder.p().contains(ServerHost.prependApiHost(""))) {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                result.put(entry.getKey(), entry.getValue());
            }
            requestHolder.z(result);
            return;
        }

        //md5验签处理
        if (requestHolder.p().contains("bsapi") || requestHolder.p().contains("mktestapi")) {
            try {
                // TreeMap iterates keys in ascending order, so the signed text is stable: {b="2",
                // a="1", c=""} yields "a=1&b=2" before the secret is appended. Empty values and
                // any existing sign are left out.
                Set param = params.keySet();
                StringBuffer signString = new StringBuffer();
                for (Object sign : param) {
                    if (!TextUtils.isEmpty(params.get(sign)) && !"sign".equals(sign)) {
                        signString.append(sign).append("=").append(params.get(sign)).append("&");
                    }
                }
                // If no value passes the filter, the buffer is empty and this throws; the catch
                // below absorbs it, so the request continues with no sign.
                signString.deleteCharAt(signString.length() - 1);
                signString.append(DeviceInfo.getInstance().getAppSecret());
                String sign = Md5Utils.md5Utf8(signString.toString());
                // The sign goes into the plaintext map, so the loop below encrypts it like any
                // other value.
                params.put("sign", sign);
                String paramsStr = "message:" + signString.toString() + "--sign:" + sign + "--host:" + requestHolder.p();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a null map nothing is encrypted and an empty result map is passed to z.
        if (null != params) {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                final String key = entry.getKey(), value = entry.getValue();
                result.put(key, requestHolder.p().contains("bsapi") || requestHolder.p().contains("mktestapi") ?
                        DesCipher.getInstance().encrypt(value) : AesCipher.getInstance().encrypt(value));
            }
        }
        String removeEncryptParams = "未加密 url = " + appendQueryParams(requestHolder.p(), params);
        String encryptParams = "url = " + appendQueryParams(requestHolder.p(), result);
        requestHolder.z(result);
    }
}
