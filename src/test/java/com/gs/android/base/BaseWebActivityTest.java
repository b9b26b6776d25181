package com.gs.android.base;

import static org.junit.Assert.assertEquals;


import com.gs.android.base.config.GameModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    @Test
    public void langJoinsTheQueryOrStartsIt() {
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class).setup().get();
        GameModel.setLang("ja");
        assertEquals("https://h/terms?lang=ja", activity.getUrlWithLangParams("https://h/terms"));
        assertEquals("https://h/terms?game_id=1&lang=ja", activity.getUrlWithLangParams("https://h/terms?game_id=1"));
    }
}
