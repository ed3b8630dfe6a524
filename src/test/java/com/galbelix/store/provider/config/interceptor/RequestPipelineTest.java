/*
 * Sends a search through RequestFactory so that every interceptor on the shared client runs. It
 * then checks that the server's answer depends on both the keyword and the device id after they
 * pass through the pipeline. The device limit is process-wide state in ApiStub, so it is always
 * cleared again.
 */
package com.galbelix.store.provider.config.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.emotn.apistub.ApiStub;
import com.galbelix.store.provider.ProviderTestCase;
import com.galbelix.store.provider.api.ApiPaths;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;
import com.galbelix.store.provider.device.crypto.DeviceInfo;
import com.galbelix.store.provider.request.RequestFactory;

import net.http.request.core.client.holder.RequestHolder;

import org.junit.Test;

/**
 * A request through the client's interceptors (headers, device params, AES values) reaches the API
 * stand-in at the set host, which answers from the decrypted values.
 */
public class RequestPipelineTest extends ProviderTestCase {

    @Test
    public void encryptedKeywordAndDeviceIdDecideTheAnswer() {
        SearchResponse found = search("blocks");
        assertTrue(found.isBizSucceed(false));
        assertEquals("com.example.tvapps.blocks", found.getData().getList().get(0).getPackagename());

        String device = DeviceInfo.getInstance().getDeviceId();
        // Marks this device's id as limited. The same keyword then comes back with code 405
        // instead of a result list, which shows the server read the id the pipeline sent.
        ApiStub.setLimited(device, true);
        try {
            assertEquals(405, search("blocks").getCode());
        } finally {
            ApiStub.setLimited(device, false);
        }
    }

    /**
     * Builds a GET with page 1 and the keyword. execute parses the body into SearchResponse, and
     * blockingFirst waits for that single answer.
     */
    private static SearchResponse search(String keyword) {
        RequestHolder request = RequestFactory.createRequest(ApiPaths.MarketPaths.searchPath);
        request.methodGet();
        request.addParameter("page", 1);
        request.addParameter("keyword", keyword);
        return request.execute(SearchResponse.class).blockingFirst();
    }
}
