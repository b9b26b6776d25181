package cn.thinkingdata.analytics;

public final class R {
    private R() {}

    public static final class id {
        public static int thinking_analytics_tag_view_fragment_name = 2131231640;
        public static int thinking_analytics_tag_view_id = 2131231641;
        public static int thinking_analytics_tag_view_ignored = 2131231642;
        public static int thinking_analytics_tag_view_onclick_timestamp = 2131231643;
        public static int thinking_analytics_tag_view_properties = 2131231644;
        public static int thinking_analytics_tag_view_value = 2131231645;

        private id() {}
    }

    public static final class string {
        public static int app_name = 2131820627;

        private string() {}
    }
}
