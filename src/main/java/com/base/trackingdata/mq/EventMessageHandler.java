/*
 * Runs on the looper thread and acts on one event by its type. Type 1 writes the bean through
 * TrackActions, and type 2 reads the stored info back. Type 3 writes the bean and then reports it
 * at once through ReportTrackInfo. Other types are ignored. A null message is skipped, which
 * happens when the queue was empty at take time, and exceptions are swallowed so one bad event
 * does not stop the thread.
 */
package com.base.trackingdata.mq;

import com.base.trackingdata.constants.GlobeContext;
import com.base.trackingdata.dispather.TrackActions;
import com.base.trackingdata.report.ReportTrackInfo;

public class EventMessageHandler {

    private static EventMessageHandler mInstance;

    static synchronized EventMessageHandler getInstance() {
        if (mInstance == null) {
            mInstance = new EventMessageHandler();
        }

        return mInstance;
    }


    void handleMessage(EventMessage msg) {

        if (msg == null)
            return;

        try {
            switch (msg.getType()) {
                case 1:
                    TrackActions.getInstance().writeTrackInfo(msg.getBaseBean(), GlobeContext.getGlobeContext());
                    break;
                case 2:
                    TrackActions.getInstance().readTrackInfo(GlobeContext.getGlobeContext());
                    break;
                case 3:
                    TrackActions.getInstance().writeTrackInfo(msg.getBaseBean(), GlobeContext.getGlobeContext());
                    ReportTrackInfo.getInstance(GlobeContext.getGlobeContext()).reportQuickInfo(msg.getBaseBean());
                    break;
            }
        } catch (Exception e) {
        }

    }


}
