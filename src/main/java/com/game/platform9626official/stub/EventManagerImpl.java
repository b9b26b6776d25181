package com.game.platform9626official.stub;

import android.content.Context;

import com.gs.android.GameSDK;
import com.onesdk.android.main.shell.model.TrackType;

import java.util.Map;

/**
 * Sends a game event to Firebase, AppsFlyer or the SDK's own tracking.
 */
public class EventManagerImpl {

    /**
     * Firebase and AppsFlyer take the event name alone. The SDK's own tracking takes the screen
     * as its page, the event name as its event and the category as its action.
     */
    public void trackEvent(Context context, TrackType trackType, String eventName, String screenName,
                           String eventCategory, Map<String, Object> params) {
        switch (trackType) {
            case FIREBASE:
                GameSDK.getInstance().firebaseTrackEvent(context, eventName, params);
                break;
            case APPSFLYER:
                GameSDK.getInstance().appsflyerTrackEvent(context, eventName, params);
                break;
            default:
                GameSDK.getInstance().internalTrackEvent(screenName, eventName, eventCategory, params);
                break;
        }
    }
}
