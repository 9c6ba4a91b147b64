package com.supersonic.brickgame;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int mapType=0x7f010003;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int Transparency=0x7f06000a;
        public static final int Black=0x7f06000b;
        public static final int common_signin_btn_text_dark=0x7f06000c;
        public static final int common_signin_btn_text_light=0x7f06000d;
    }
    public static final class drawable {
        public static final int b_states=0x7f020000;
        public static final int back=0x7f020001;
        public static final int button=0x7f020002;
        public static final int button_up=0x7f020003;
        public static final int cell=0x7f020004;
        public static final int common_signin_btn_icon_dark=0x7f020005;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020006;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020007;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020008;
        public static final int common_signin_btn_icon_disabled_light=0x7f020009;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000a;
        public static final int common_signin_btn_icon_focus_light=0x7f02000b;
        public static final int common_signin_btn_icon_light=0x7f02000c;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000d;
        public static final int common_signin_btn_icon_normal_light=0x7f02000e;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000f;
        public static final int common_signin_btn_icon_pressed_light=0x7f020010;
        public static final int common_signin_btn_text_dark=0x7f020011;
        public static final int common_signin_btn_text_disabled_dark=0x7f020012;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020013;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020014;
        public static final int common_signin_btn_text_disabled_light=0x7f020015;
        public static final int common_signin_btn_text_focus_dark=0x7f020016;
        public static final int common_signin_btn_text_focus_light=0x7f020017;
        public static final int common_signin_btn_text_light=0x7f020018;
        public static final int common_signin_btn_text_normal_dark=0x7f020019;
        public static final int common_signin_btn_text_normal_light=0x7f02001a;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001b;
        public static final int common_signin_btn_text_pressed_light=0x7f02001c;
        public static final int downb_states=0x7f02001d;
        public static final int downbutton=0x7f02001e;
        public static final int downbutton_up=0x7f02001f;
        public static final int empty=0x7f020020;
        public static final int hiscore=0x7f020021;
        public static final int ic_launcher=0x7f020022;
        public static final int ic_menu_allfriends=0x7f020023;
        public static final int ic_menu_preferences=0x7f020024;
        public static final int ic_menu_quit=0x7f020025;
        public static final int ic_menu_settings=0x7f020026;
        public static final int ic_plusone_medium_off_client=0x7f020027;
        public static final int ic_plusone_small_off_client=0x7f020028;
        public static final int ic_plusone_standard_off_client=0x7f020029;
        public static final int ic_plusone_tall_off_client=0x7f02002a;
        public static final int leftb_states=0x7f02002b;
        public static final int leftbutton=0x7f02002c;
        public static final int leftbutton_up=0x7f02002d;
        public static final int level=0x7f02002e;
        public static final int music=0x7f02002f;
        public static final int onoffb_states=0x7f020030;
        public static final int onoffbutton=0x7f020031;
        public static final int onoffbutton_up=0x7f020032;
        public static final int pause=0x7f020033;
        public static final int pauseb_states=0x7f020034;
        public static final int pausebutton=0x7f020035;
        public static final int pausebutton_up=0x7f020036;
        public static final int resetb_states=0x7f020037;
        public static final int resetbutton=0x7f020038;
        public static final int resetbutton_up=0x7f020039;
        public static final int rightb_states=0x7f02003a;
        public static final int rightbutton=0x7f02003b;
        public static final int rightbutton_up=0x7f02003c;
        public static final int rotateb_states=0x7f02003d;
        public static final int rotatebutton=0x7f02003e;
        public static final int rotatebutton_up=0x7f02003f;
        public static final int score=0x7f020040;
        public static final int soundb_states=0x7f020041;
        public static final int soundbutton=0x7f020042;
        public static final int soundbutton_up=0x7f020043;
        public static final int speed=0x7f020044;
    }
    public static final class id {
        public static final int aboutLayout=0x7f070005;
        public static final int downButton=0x7f070010;
        public static final int game=0x7f07000a;
        public static final int hiscore=0x7f07000c;
        public static final int hybrid=0x7f070004;
        public static final int imageView1=0x7f070006;
        public static final int leftButton=0x7f07000f;
        public static final int level=0x7f07000e;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int onoffButton=0x7f070016;
        public static final int pauseButton=0x7f070017;
        public static final int quit=0x7f07001a;
        public static final int relative=0x7f070009;
        public static final int remove_ads=0x7f070018;
        public static final int resetButton=0x7f070014;
        public static final int rightButton=0x7f070012;
        public static final int rotateButton=0x7f070013;
        public static final int satellite=0x7f070002;
        public static final int scores=0x7f07000b;
        public static final int settings=0x7f070019;
        public static final int soundButton=0x7f070015;
        public static final int speed=0x7f07000d;
        public static final int terrain=0x7f070003;
        public static final int textView1=0x7f070008;
        public static final int textView12=0x7f070007;
        public static final int upButton=0x7f070011;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f090000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class menu {
        public static final int main_menu=0x7f0a0000;
        public static final int main_menu_no_ads=0x7f0a0001;
    }
    public static final class raw {
        public static final int a1_1=0x7f050000;
        public static final int a1_2=0x7f050001;
        public static final int a1_3=0x7f050002;
        public static final int a1_4=0x7f050003;
        public static final int add=0x7f050004;
        public static final int b1_1=0x7f050005;
        public static final int b1_2=0x7f050006;
        public static final int b1_3=0x7f050007;
        public static final int b1_4=0x7f050008;
        public static final int bigboom=0x7f050009;
        public static final int c1_1=0x7f05000a;
        public static final int c1_2=0x7f05000b;
        public static final int c1_3=0x7f05000c;
        public static final int c1_4=0x7f05000d;
        public static final int change=0x7f05000e;
        public static final int change2=0x7f05000f;
        public static final int d1_1=0x7f050010;
        public static final int d1_2=0x7f050011;
        public static final int d1_3=0x7f050012;
        public static final int d1_4=0x7f050013;
        public static final int delete=0x7f050014;
        public static final int e1_1=0x7f050015;
        public static final int e1_2=0x7f050016;
        public static final int e1_3=0x7f050017;
        public static final int e1_4=0x7f050018;
        public static final int next=0x7f050019;
        public static final int pause=0x7f05001a;
        public static final int silence=0x7f05001b;
        public static final int sndoff=0x7f05001c;
        public static final int sndon=0x7f05001d;
        public static final int splash=0x7f05001e;
        public static final int start=0x7f05001f;
        public static final int wall=0x7f050020;
    }
    public static final class string {
        public static final int about=0x7f080022;
        public static final int ads_removed=0x7f080038;
        public static final int app_name=0x7f08001b;
        public static final int auth_client_needs_enabling_title=0x7f080015;
        public static final int auth_client_needs_installation_title=0x7f080016;
        public static final int auth_client_needs_update_title=0x7f080017;
        public static final int auth_client_play_services_err_notification_msg=0x7f080018;
        public static final int auth_client_requested_by_msg=0x7f080019;
        public static final int auth_client_using_bad_version_title=0x7f080014;
        public static final int common_google_play_services_enable_button=0x7f080006;
        public static final int common_google_play_services_enable_text=0x7f080005;
        public static final int common_google_play_services_enable_title=0x7f080004;
        public static final int common_google_play_services_install_button=0x7f080003;
        public static final int common_google_play_services_install_text_phone=0x7f080001;
        public static final int common_google_play_services_install_text_tablet=0x7f080002;
        public static final int common_google_play_services_install_title=0x7f080000;
        public static final int common_google_play_services_invalid_account_text=0x7f08000c;
        public static final int common_google_play_services_invalid_account_title=0x7f08000b;
        public static final int common_google_play_services_network_error_text=0x7f08000a;
        public static final int common_google_play_services_network_error_title=0x7f080009;
        public static final int common_google_play_services_unknown_issue=0x7f08000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f080010;
        public static final int common_google_play_services_unsupported_text=0x7f08000f;
        public static final int common_google_play_services_unsupported_title=0x7f08000e;
        public static final int common_google_play_services_update_button=0x7f080011;
        public static final int common_google_play_services_update_text=0x7f080008;
        public static final int common_google_play_services_update_title=0x7f080007;
        public static final int common_signin_button_text=0x7f080012;
        public static final int common_signin_button_text_long=0x7f080013;
        public static final int crash=0x7f08002f;
        public static final int exit_q=0x7f08001d;
        public static final int hello=0x7f080039;
        public static final int hiscore=0x7f080023;
        public static final int location_client_powered_by_google=0x7f08001a;
        public static final int no=0x7f08001f;
        public static final int ok=0x7f08002c;
        public static final int pause=0x7f08001c;
        public static final int points100k=0x7f080032;
        public static final int quit=0x7f080020;
        public static final int rate=0x7f080029;
        public static final int remove_ads=0x7f080030;
        public static final int reset_hiscores=0x7f080027;
        public static final int reset_hiscores_done=0x7f08002a;
        public static final int reset_hiscores_summary=0x7f080028;
        public static final int reset_q=0x7f080026;
        public static final int rotate_clockwise=0x7f080033;
        public static final int rotate_clockwise_no=0x7f080035;
        public static final int rotate_clockwise_yes=0x7f080034;
        public static final int settings=0x7f080021;
        public static final int share=0x7f080036;
        public static final int share_with=0x7f080037;
        public static final int sound=0x7f08002e;
        public static final int sure=0x7f08002d;
        public static final int twitter=0x7f080031;
        public static final int version=0x7f08002b;
        public static final int vibr=0x7f080024;
        public static final int vibr_summary=0x7f080025;
        public static final int yes=0x7f08001e;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
