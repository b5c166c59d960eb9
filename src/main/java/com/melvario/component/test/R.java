package com.melvario.component.test;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int difficulty_desc=0x7f080000;
        public static final int difficulty_values=0x7f080001;
        public static final int framerate_desc=0x7f080002;
        public static final int framerate_values=0x7f080003;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int solid_blue=0x7f070001;
        public static final int solid_green=0x7f070002;
        public static final int solid_red=0x7f070000;
        public static final int solid_yellow=0x7f070003;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int black_square=0x7f020002;
        public static final int black_triangle=0x7f020003;
        public static final int blue=0x7f020049;
        public static final int boom=0x7f020004;
        public static final int boom3=0x7f020005;
        public static final int boom4=0x7f020006;
        public static final int button1_pressed=0x7f020007;
        public static final int button1_selected=0x7f020008;
        public static final int button1png=0x7f020009;
        public static final int button_info=0x7f02000a;
        public static final int button_info_pressed=0x7f02000b;
        public static final int button_info_selected=0x7f02000c;
        public static final int clock=0x7f02000d;
        public static final int cr=0x7f02000e;
        public static final int day_cloud=0x7f02000f;
        public static final int day_snow=0x7f020010;
        public static final int earthsquare2=0x7f020011;
        public static final int game_icon=0x7f020012;
        public static final int gameover1=0x7f020013;
        public static final int glow_missile=0x7f020014;
        public static final int green=0x7f02004a;
        public static final int green0=0x7f020015;
        public static final int green1=0x7f020016;
        public static final int green2=0x7f020017;
        public static final int green3=0x7f020018;
        public static final int green4=0x7f020019;
        public static final int green5=0x7f02001a;
        public static final int green6=0x7f02001b;
        public static final int green7=0x7f02001c;
        public static final int green8=0x7f02001d;
        public static final int hurt=0x7f02001e;
        public static final int icon=0x7f02001f;
        public static final int icon_delayxcf=0x7f020020;
        public static final int icon_explosion_time=0x7f020021;
        public static final int icon_radius=0x7f020022;
        public static final int icon_repair=0x7f020023;
        public static final int icon_speed=0x7f020024;
        public static final int iconbase=0x7f020025;
        public static final int info_button_bg=0x7f020026;
        public static final int metallic_button=0x7f020027;
        public static final int metallic_button_drawable=0x7f020028;
        public static final int metallic_button_pressed=0x7f020029;
        public static final int metallic_button_selected=0x7f02002a;
        public static final int missile2=0x7f02002b;
        public static final int missile_base32x=0x7f02002c;
        public static final int missile_base_outline=0x7f02002d;
        public static final int missile_texture2_blender=0x7f02002e;
        public static final int missilebase64=0x7f02002f;
        public static final int money_button=0x7f020030;
        public static final int money_button_bg=0x7f020031;
        public static final int money_button_or=0x7f020032;
        public static final int money_button_pressed=0x7f020033;
        public static final int money_button_selected=0x7f020034;
        public static final int money_icon=0x7f020035;
        public static final int night_cloud=0x7f020036;
        public static final int night_snow=0x7f020037;
        public static final int outline_glow1=0x7f020038;
        public static final int plus_missile=0x7f020039;
        public static final int red=0x7f020048;
        public static final int screen_background_black=0x7f02004c;
        public static final int snow=0x7f02003a;
        public static final int snow_missile_base=0x7f02003b;
        public static final int sun=0x7f02003c;
        public static final int sun2=0x7f02003d;
        public static final int target=0x7f02003e;
        public static final int test=0x7f02003f;
        public static final int theme_city_background=0x7f020040;
        public static final int theme_city_blink_a=0x7f020041;
        public static final int theme_city_blink_b=0x7f020042;
        public static final int theme_sunset_mountains_a=0x7f020043;
        public static final int theme_sunset_sky_a=0x7f020044;
        public static final int theme_sunset_sun_a_blurred=0x7f020045;
        public static final int theme_sunset_sun_a_normal=0x7f020046;
        public static final int translucent_background=0x7f02004d;
        public static final int transparent_background=0x7f02004e;
        public static final int white_hurt=0x7f020047;
        public static final int yellow=0x7f02004b;
    }
    public static final class id {
        public static final int ad_container=0x7f0a0000;
        public static final int b_Button=0x7f0a000b;
        public static final int b_Cancel=0x7f0a0009;
        public static final int b_Purchase=0x7f0a0008;
        public static final int b_info=0x7f0a000c;
        public static final int btOk=0x7f0a0014;
        public static final int cp_CustomProgress=0x7f0a000d;
        public static final int iv_icon=0x7f0a000a;
        public static final int ll_Buttons=0x7f0a0007;
        public static final int lvUpgradeItems=0x7f0a0012;
        public static final int picture_saving_buttons=0x7f0a0013;
        public static final int topStatus=0x7f0a0010;
        public static final int top_line=0x7f0a000f;
        public static final int tvPoints=0x7f0a0011;
        public static final int tv_Balance=0x7f0a0006;
        public static final int tv_BalanceLabel=0x7f0a0005;
        public static final int tv_Funds=0x7f0a0002;
        public static final int tv_FundsLabel=0x7f0a0001;
        public static final int tv_Price=0x7f0a0004;
        public static final int tv_PriceLabel=0x7f0a0003;
        public static final int upgrade_root_layout=0x7f0a000e;
    }
    public static final class layout {
        public static final int ad_layout_bottom_screen=0x7f030000;
        public static final int confirm_dialog=0x7f030001;
        public static final int main=0x7f030002;
        public static final int upgrade_item_layout=0x7f030003;
        public static final int upgrade_layout=0x7f030004;
    }
    public static final class raw {
        public static final int earth=0x7f050000;
        public static final int earth2=0x7f050001;
        public static final int earth3=0x7f050002;
        public static final int explode=0x7f050003;
        public static final int fire=0x7f050004;
        public static final int missile2d=0x7f050005;
        public static final int theme=0x7f050006;
    }
    public static final class string {
        public static final int admob_keywords=0x7f06000d;
        public static final int app_name=0x7f060000;
        public static final int credits=0x7f06000c;
        public static final int dial_eula_agree=0x7f060001;
        public static final int dial_eula_disagree=0x7f060002;
        public static final int hello=0x7f060003;
        public static final int pref_key_difficulty=0x7f060006;
        public static final int pref_key_difficulty_default=0x7f06000a;
        public static final int pref_key_framerate=0x7f060007;
        public static final int pref_key_framerate_default=0x7f06000b;
        public static final int pref_key_sound=0x7f060004;
        public static final int pref_key_sound_default=0x7f060008;
        public static final int pref_key_vibration=0x7f060005;
        public static final int pref_key_vibration_default=0x7f060009;
    }
    public static final class style {
        public static final int Theme=0x7f090000;
        public static final int Theme_CustomDialog=0x7f090001;
        public static final int Theme_Transparent=0x7f090002;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
