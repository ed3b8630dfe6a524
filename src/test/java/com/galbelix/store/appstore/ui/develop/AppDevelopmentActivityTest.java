/*
 * Opens an app's detail screen by its store link, then goes from the header's description to the
 * developer screen and from its Email entry to the contact screen. At each step it checks which
 * activity is on top and what the app name and contact fields show.
 */
package com.galbelix.store.appstore.ui.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.setting.UserCase;
import com.galbelix.store.appstore.util.LinkRouter;

import org.junit.Test;

public class AppDevelopmentActivityTest extends UserCase {

    @Test
    public void detailDescriptionOpensDeveloperInfoAndItsContactPage() throws Exception {
        LinkRouter.route(host.top(), "dbstore://appstoredetail?appid=109");
        steps("wait 2000");
        press(text(R.id.view_app_detail_head_app_desc));
        assertTrue(host.top() instanceof AppDevelopmentActivity);
        assertEquals("File Commander", text(R.id.view_app_detail_head_app_name_tv));
        press("Email");
        assertTrue(host.top() instanceof AppDevelopContactActivity);
        assertEquals("handy.tools@example.com", text(R.id.app_develop_emall));
    }
}
