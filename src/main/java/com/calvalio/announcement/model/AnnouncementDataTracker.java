/*
 * Reports announcement page-view events to the shared Track reporter. trackData gathers the
 * result, request id, user id and message into a string map. assembleAnnouncementData flattens the
 * response's notices into one JSON array string, which goes in the "notice" entry. Both methods
 * are static and keep no state between calls.
 */
package com.calvalio.announcement.model;

import com.base.trackingdata.Track;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementDataTracker {
    private static final String ANNOUNCEMENT_PAGE_NAME = "notice";
    private static final String ANNOUNCEMENT_MODULE_NAME = "gsc_announcement_library";

    /**
     * A null resData is allowed: request_id and notice then go in as empty strings, while result
     * and message are passed through unchanged.
     */
    public static void trackData(String eventType, String result, AnnouncementResModel resData, String message) {
        Map<String, String> param = new HashMap<>();
        param.put("result", result);
        param.put("request_id", resData != null ? resData.request_id : "");
        param.put("notice", assembleAnnouncementData(resData));
        param.put("uid", AnnouncementModelData.Companion.getInstance().getUserId());
        param.put("message", message);

        Track.getInstance().reportPageViewEvent(true, ANNOUNCEMENT_PAGE_NAME, eventType, ANNOUNCEMENT_MODULE_NAME, "3", param);
    }

    /**
     * 拼接公告数据
     *
     * @param responseModel 接口返回的公告参数
     * @return 公告数据
     */
    private static String assembleAnnouncementData(AnnouncementResModel responseModel) {
        // A missing level or an empty list yields "" rather than "[]", so the report carries an
        // empty notice entry.
        if (responseModel == null || responseModel.data == null
                || responseModel.data.notices == null || responseModel.data.notices.size() == 0) {
            return "";
        }

        JSONArray noticeArray = new JSONArray();

        for (int i = 0; i < responseModel.data.notices.size(); i++) {
            JSONObject noticeObj = new JSONObject();

            AnnouncementResModel.AnnouncementDetailData noticeData =
                    responseModel.data.notices.get(i);

            // A notice whose put throws is logged and left out of the array; the remaining notices
            // are still added.
            try {
                noticeObj.put("no_longer_display", noticeData.localShow);
                // The time is read once per notice, so entries built in one call may carry
                // slightly different values.
                noticeObj.put("date", System.currentTimeMillis());
                noticeObj.put("title", noticeData.title);
                noticeObj.put("show_rule", noticeData.show_rule);
                noticeObj.put("notice_id", noticeData.notice_id);
                noticeObj.put("template_code", noticeData.template_code);
                noticeObj.put("show_number", noticeData.show_rule);

                noticeArray.put(noticeObj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return noticeArray.toString();
    }
}
