package com.calvalio.announcement.model;

import java.io.Serializable;
import java.util.List;

/**
 * The notice list answer (/sdk/overseas/notice/list) as a whole: code "0" means success.
 */
public class AnnouncementResModel {

    public String code;
    public String message;
    public String request_id;
    public AnnouncementData data;

    public class AnnouncementData {
        public List<AnnouncementDetailData> notices;
    }

    public static class AnnouncementDetailData implements Serializable {
        public String notice_id;
        public String title;
        /**
         * One of the AnnouncementShowRecord rules.
         */
        public int show_rule;
        /**
         * Which page shows the notice: see AnnouncementActivity.
         */
        public String template_code;
        /**
         * Set on this device when the user asked not to see the notice again.
         */
        public boolean localShow;
        public TemplateSrc template_src;
    }

    public static class TemplateSrc implements Serializable {
        public String pic_url;
        public String pic_redirect_url;
        /**
         * What a tap on the picture opens: see AnnouncementImageFragment.
         */
        public String redirect_view_by;
        /**
         * HTML.
         */
        public String text;
        public String redirect_text;
        public String redirect_url;
    }
}
