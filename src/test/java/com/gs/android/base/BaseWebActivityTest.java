package com.gs.android.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.gs.android.base.config.GameModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // SiriusApp is not in the build yet
public class BaseWebActivityTest {

    @Test
    public void langJoinsTheQueryOrStartsIt() {
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class).setup().get();
        GameModel.setLang("ja");
        assertEquals("https://h/terms?lang=ja", activity.getUrlWithLangParams("https://h/terms"));
        assertEquals("https://h/terms?game_id=1&lang=ja", activity.getUrlWithLangParams("https://h/terms?game_id=1"));
    }
}
