package androidx.viewpager;

public final class R {
    private R() {}

    public static final class attr {
        public static int alpha = 2130903093;
        public static int font = 2130903544;
        public static int fontProviderAuthority = 2130904396;
        public static int fontProviderCerts = 2130904397;
        public static int fontProviderFetchStrategy = 2130904399;
        public static int fontProviderFetchTimeout = 2130904400;
        public static int fontProviderPackage = 2130904401;
        public static int fontProviderQuery = 2130904402;
        public static int fontStyle = 2130904403;
        public static int fontVariationSettings = 2130903554;
        public static int fontWeight = 2130904404;
        public static int ttcIndex = 2130904269;

        private attr() {}
    }

    public static final class color {
        public static int notification_action_color_filter = 2131034874;
        public static int notification_icon_bg_color = 2131034875;
        public static int ripple_material_light = 2131034886;
        public static int secondary_text_default_material_light = 2131034888;

        private color() {}
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131099745;
        public static int compat_button_inset_vertical_material = 2131099746;
        public static int compat_button_padding_horizontal_material = 2131099747;
        public static int compat_button_padding_vertical_material = 2131099748;
        public static int compat_control_corner_material = 2131099749;
        public static int compat_notification_large_icon_max_height = 2131099750;
        public static int compat_notification_large_icon_max_width = 2131099751;
        public static int notification_action_icon_size = 2131100406;
        public static int notification_action_text_size = 2131100407;
        public static int notification_big_circle_margin = 2131100408;
        public static int notification_content_margin_start = 2131100409;
        public static int notification_large_icon_height = 2131100410;
        public static int notification_large_icon_width = 2131100411;
        public static int notification_main_column_padding_top = 2131100412;
        public static int notification_media_narrow_margin = 2131100413;
        public static int notification_right_icon_size = 2131100414;
        public static int notification_right_side_padding_top = 2131100415;
        public static int notification_small_icon_background_padding = 2131100416;
        public static int notification_small_icon_size_as_large = 2131100417;
        public static int notification_subtext_size = 2131100418;
        public static int notification_top_pad = 2131100419;
        public static int notification_top_pad_large_text = 2131100420;

        private dimen() {}
    }

    public static final class drawable {
        public static int notification_action_background = 2131165736;
        public static int notification_bg = 2131165737;
        public static int notification_bg_low = 2131165738;
        public static int notification_bg_low_normal = 2131165739;
        public static int notification_bg_low_pressed = 2131165740;
        public static int notification_bg_normal = 2131165741;
        public static int notification_bg_normal_pressed = 2131165742;
        public static int notification_icon_background = 2131165743;
        public static int notification_template_icon_bg = 2131165745;
        public static int notification_template_icon_low_bg = 2131165746;
        public static int notification_tile_bg = 2131165747;
        public static int notify_panel_notification_icon_bg = 2131165748;

        private drawable() {}
    }

    public static final class id {
        public static int action_container = 2131230779;
        public static int action_divider = 2131230781;
        public static int action_image = 2131230782;
        public static int action_text = 2131230789;
        public static int actions = 2131230790;
        public static int async = 2131232291;
        public static int blocking = 2131232293;
        public static int chronometer = 2131230886;
        public static int forever = 2131232343;
        public static int icon = 2131231170;
        public static int icon_group = 2131231172;
        public static int info = 2131231197;
        public static int italic = 2131232690;
        public static int line1 = 2131231296;
        public static int line3 = 2131231297;
        public static int normal = 2131232739;
        public static int notification_background = 2131231444;
        public static int notification_main_column = 2131231445;
        public static int notification_main_column_container = 2131231446;
        public static int right_icon = 2131231495;
        public static int right_side = 2131231496;
        public static int tag_transition_group = 2131231615;
        public static int tag_unhandled_key_event_manager = 2131231616;
        public static int tag_unhandled_key_listeners = 2131231617;
        public static int text = 2131231623;
        public static int text2 = 2131231624;
        public static int time = 2131231646;
        public static int title = 2131231647;

        private id() {}
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131296336;

        private integer() {}
    }

    public static final class layout {
        public static int notification_action = 2131427660;
        public static int notification_action_tombstone = 2131427661;
        public static int notification_template_custom_big = 2131427662;
        public static int notification_template_icon_group = 2131427663;
        public static int notification_template_part_chronometer = 2131427664;
        public static int notification_template_part_time = 2131427665;

        private layout() {}
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131821237;

        private string() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131886531;
        public static int TextAppearance_Compat_Notification_Info = 2131886532;
        public static int TextAppearance_Compat_Notification_Line2 = 2131886533;
        public static int TextAppearance_Compat_Notification_Time = 2131886534;
        public static int TextAppearance_Compat_Notification_Title = 2131886535;
        public static int Widget_Compat_NotificationActionContainer = 2131886888;
        public static int Widget_Compat_NotificationActionText = 2131886889;

        private style() {}
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, R.attr.alpha, 2130903657};
        public static int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, 2130904398, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, 2130903552};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {}
    }
}
