/*
 * Picks Español in the language settings and checks the effects. The choice must be stored, the
 * settings screen finished, the app back on the suggest screen, and its resources in Spanish.
 */
package com.galbelix.store.appstore.ui.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbelix.store.appstore.brower.suggest.SuggestActivity;
import com.galbelix.store.appstore.ui.setting.UserCase;
import com.galbelix.store.provider.dal.prefs.SpUtil;

import org.junit.Test;

public class LanguageSettingActivityTest extends UserCase {

    @Test
    public void choiceIsStoredAndTheAppRestartsInIt() throws Exception {
        steps("click setting_icon_layout", "wait 1000");
        press("Language");
        assertTrue(host.top() instanceof LanguageSettingActivity);
        press("Español");
        steps("wait 2000");
        // The stored value must be 3. The 12 is only the default returned when nothing was stored.
        assertEquals(3, SpUtil.getConfigInt(SpUtil.SpKey.SP_KEY_LANGUAGE, 12));
        assertTrue(log.toString().contains("finished CommonSettingActivity"));
        assertTrue(host.top() instanceof SuggestActivity);
        assertEquals("es", host.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
