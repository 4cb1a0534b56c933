package com.solsalix.common.newstatistic;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130969007;
        public static final int fontProviderAuthority = 2130969009;
        public static final int fontProviderCerts = 2130969010;
        public static final int fontProviderFetchStrategy = 2130969011;
        public static final int fontProviderFetchTimeout = 2130969012;
        public static final int fontProviderPackage = 2130969013;
        public static final int fontProviderQuery = 2130969014;
        public static final int fontStyle = 2130969016;
        public static final int fontWeight = 2130969018;

    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099876;
        public static final int notification_icon_bg_color = 2131099877;
        public static final int primary_text_default_material_dark = 2131099882;
        public static final int ripple_material_light = 2131099889;
        public static final int secondary_text_default_material_dark = 2131099890;
        public static final int secondary_text_default_material_light = 2131099891;

    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165276;
        public static final int compat_button_inset_vertical_material = 2131165277;
        public static final int compat_button_padding_horizontal_material = 2131165278;
        public static final int compat_button_padding_vertical_material = 2131165279;
        public static final int compat_control_corner_material = 2131165280;
        public static final int notification_action_icon_size = 2131165577;
        public static final int notification_action_text_size = 2131165578;
        public static final int notification_big_circle_margin = 2131165579;
        public static final int notification_content_margin_start = 2131165580;
        public static final int notification_large_icon_height = 2131165581;
        public static final int notification_large_icon_width = 2131165582;
        public static final int notification_main_column_padding_top = 2131165583;
        public static final int notification_media_narrow_margin = 2131165584;
        public static final int notification_right_icon_size = 2131165585;
        public static final int notification_right_side_padding_top = 2131165586;
        public static final int notification_small_icon_background_padding = 2131165587;
        public static final int notification_small_icon_size_as_large = 2131165588;
        public static final int notification_subtext_size = 2131165589;
        public static final int notification_top_pad = 2131165590;
        public static final int notification_top_pad_large_text = 2131165591;

    }

    public static final class drawable {
        public static final int notification_action_background = 2131230854;
        public static final int notification_bg = 2131230855;
        public static final int notification_bg_low = 2131230856;
        public static final int notification_bg_low_normal = 2131230857;
        public static final int notification_bg_low_pressed = 2131230858;
        public static final int notification_bg_normal = 2131230859;
        public static final int notification_bg_normal_pressed = 2131230860;
        public static final int notification_icon_background = 2131230861;
        public static final int notification_template_icon_bg = 2131230862;
        public static final int notification_template_icon_low_bg = 2131230863;
        public static final int notification_tile_bg = 2131230864;
        public static final int notify_panel_notification_icon_bg = 2131230865;

    }

    public static final class id {
        public static final int action_container = 2131361862;
        public static final int action_divider = 2131361864;
        public static final int action_image = 2131361872;
        public static final int action_text = 2131361878;
        public static final int actions = 2131361879;
        public static final int async = 2131361903;
        public static final int blocking = 2131361917;
        public static final int chronometer = 2131361955;
        public static final int forever = 2131362085;
        public static final int icon = 2131362117;
        public static final int icon_group = 2131362118;
        public static final int info = 2131362126;
        public static final int italic = 2131362129;
        public static final int line1 = 2131362198;
        public static final int line3 = 2131362199;
        public static final int normal = 2131362291;
        public static final int notification_background = 2131362293;
        public static final int notification_main_column = 2131362294;
        public static final int notification_main_column_container = 2131362295;
        public static final int right_icon = 2131362383;
        public static final int right_side = 2131362384;
        public static final int text = 2131362490;
        public static final int text2 = 2131362491;
        public static final int time = 2131362507;
        public static final int title = 2131362508;

    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int status_bar_notification_info_maxnum = 2131427357;
    }

    public static final class layout {
        public static final int notification_action = 2131558491;
        public static final int notification_action_tombstone = 2131558492;
        public static final int notification_template_custom_big = 2131558493;
        public static final int notification_template_icon_group = 2131558494;
        public static final int notification_template_part_chronometer = 2131558495;
        public static final int notification_template_part_time = 2131558496;
    }

    public static final class string {
        public static final int app_name = 2131886110;
        public static final int status_bar_notification_info_overflow = 2131886323;

    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131951979;
        public static final int TextAppearance_Compat_Notification_Info = 2131951980;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131951981;
        public static final int TextAppearance_Compat_Notification_Time = 2131951982;
        public static final int TextAppearance_Compat_Notification_Title = 2131951983;
        public static final int Widget_Compat_NotificationActionContainer = 2131952218;
        public static final int Widget_Compat_NotificationActionText = 2131952219;

    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyAttrs = {2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015};
        public static final int[] FontFamilyFontAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969007, 2130969016, 2130969017, 2130969018, 2130969635};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
    }
}
