package hik.sdk.demo;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int except_max_more_item = 2130903469;
        public static final int item_load_view_is_preview = 2130903643;
        public static final int item_max_count = 2130903644;
        public static final int window_mode = 2130904293;

        private attr() {
        }
    }

    public static final class color {
        public static final int black_12 = 2131034146;
        public static final int black_40 = 2131034147;
        public static final int black_6 = 2131034148;
        public static final int black_70 = 2131034149;
        public static final int black_90 = 2131034150;
        public static final int colorAccent = 2131034192;
        public static final int colorPrimary = 2131034194;
        public static final int colorPrimaryDark = 2131034195;
        public static final int common_bg = 2131034196;
        public static final int land_video_window_bg = 2131034253;
        public static final int land_windowgroup_bg = 2131034254;
        public static final int play_video_window_bg = 2131034786;
        public static final int playback_timebar_color = 2131034787;
        public static final int portrait_video_window_bg = 2131034788;
        public static final int portrait_windowgroup_bg = 2131034789;
        public static final int selector_tool_button_text = 2131034804;
        public static final int time_bar_bg = 2131034815;
        public static final int white = 2131034820;
        public static final int white_40 = 2131034821;
        public static final int window_will_replace_color = 2131034822;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_arrow_sm_left_w_black_24 = 2131165352;
        public static final int ic_capture_white_dis_24 = 2131165360;
        public static final int ic_capture_white_nor_24 = 2131165361;
        public static final int ic_common_video_fullscreen_off_white_24 = 2131165364;
        public static final int ic_common_video_fullscreen_white_24 = 2131165365;
        public static final int ic_control_button = 2131165366;
        public static final int ic_pointer_white = 2131165393;
        public static final int ic_ptz_down_image = 2131165394;
        public static final int ic_ptz_left_down_image = 2131165395;
        public static final int ic_ptz_left_image = 2131165396;
        public static final int ic_ptz_left_up_image = 2131165397;
        public static final int ic_ptz_right_down_image = 2131165398;
        public static final int ic_ptz_right_image = 2131165399;
        public static final int ic_ptz_right_up_image = 2131165400;
        public static final int ic_ptz_up_image = 2131165401;
        public static final int ic_video_pause_f_white_nor_24 = 2131165410;
        public static final int ic_video_play_32 = 2131165411;
        public static final int ic_video_play_f_white_nor_24 = 2131165412;
        public static final int ic_voice_off_white_dis_24 = 2131165413;
        public static final int ic_voice_off_white_nor_24 = 2131165414;
        public static final int ic_voice_on_white_nor_24 = 2131165415;
        public static final int selector_play_capture = 2131165513;
        public static final int selector_play_pause = 2131165514;
        public static final int selector_play_sound = 2131165515;
        public static final int shape_edit_text_bg = 2131165517;
        public static final int shape_permission_dialog_bg = 2131165518;
        public static final int shape_scale_text_bg = 2131165519;

        private drawable() {
        }
    }

    public static final class id {
        public static final int autoHideView = 2131296364;
        public static final int backImage = 2131296365;
        public static final int bottomBg = 2131296381;
        public static final int camareAddress = 2131296413;
        public static final int camareControl = 2131296414;
        public static final int camareFrame = 2131296415;
        public static final int captureButton = 2131296418;
        public static final int captureText = 2131296419;
        public static final int closeHardDecodeButton = 2131296443;
        public static final int closeSmartButton = 2131296444;
        public static final int closeSoundButton = 2131296445;
        public static final int container = 2131296457;
        public static final int contentText = 2131296460;
        public static final int controlLayout = 2131296463;
        public static final int divider = 2131296493;
        public static final int divider2 = 2131296494;
        public static final int dl_rmv = 2131296495;
        public static final int downButton = 2131296496;
        public static final int exitFishEyeButton = 2131296527;
        public static final int fish180Button = 2131296540;
        public static final int fish360Button = 2131296541;
        public static final int fishCycButton = 2131296542;
        public static final int fishCycSplButton = 2131296543;
        public static final int fishEyeTitleText = 2131296544;
        public static final int fishOriginButton = 2131296545;
        public static final int fishPlaButton = 2131296546;
        public static final int fishPtzButton = 2131296547;
        public static final int fishSemButton = 2131296548;
        public static final int focusFarButton = 2131296558;
        public static final int focusNearButton = 2131296559;
        public static final int getRateButton = 2131296566;
        public static final int halfRateButton = 2131296584;
        public static final int hint = 2131296588;
        public static final int hintText = 2131296589;
        public static final int irisEnlargeButton = 2131296611;
        public static final int irisReduceButton = 2131296612;
        public static final int leftButton = 2131296625;
        public static final int leftDownButton = 2131296626;
        public static final int leftTimeText = 2131296627;
        public static final int leftUpButton = 2131296629;
        public static final int loadingView = 2131296645;
        public static final int mapView = 2131296651;
        public static final int modeFourButton = 2131296694;
        public static final int modeOneButton = 2131296695;
        public static final int openFishEyeButton = 2131296781;
        public static final int openHardDecodeButton = 2131296782;
        public static final int openSmartButton = 2131296783;
        public static final int openSoundButton = 2131296784;
        public static final int pauseButton = 2131296804;
        public static final int playTitleText = 2131296814;
        public static final int playbackButton = 2131296815;
        public static final int playbackUrlEdit = 2131296816;
        public static final int playbackUrlTitleText = 2131296817;
        public static final int previewButton = 2131296825;
        public static final int previewControlView = 2131296826;
        public static final int previewUrlEdit = 2131296828;
        public static final int previewUrlTitleText = 2131296829;
        public static final int ptzTitleText = 2131296833;
        public static final int rateEdit = 2131296835;
        public static final int rateText = 2131296836;
        public static final int rateTipText = 2131296837;
        public static final int recordPathText = 2131296839;
        public static final int resumeButton = 2131296853;
        public static final int rightButton = 2131296856;
        public static final int rightDownButton = 2131296857;
        public static final int rightTimeText = 2131296858;
        public static final int rightUpButton = 2131296860;
        public static final int seekBar = 2131296902;
        public static final int settingTitleText = 2131296906;
        public static final int soundButton = 2131296928;
        public static final int soundTitleText = 2131296929;
        public static final int speedEightButton = 2131296933;
        public static final int speedFourButton = 2131296934;
        public static final int speedOneButton = 2131296935;
        public static final int speedTitleText = 2131296936;
        public static final int speedTwoButton = 2131296937;
        public static final int startImage = 2131296953;
        public static final int startPlaybackButton = 2131296954;
        public static final int startPreviewButton = 2131296955;
        public static final int startRecordButton = 2131296956;
        public static final int startTalkButton = 2131296957;
        public static final int stopPlaybackButton = 2131296964;
        public static final int stopPreviewButton = 2131296965;
        public static final int stopRecordButton = 2131296966;
        public static final int stopTalkButton = 2131296967;
        public static final int switch_screen_view = 2131296972;
        public static final int talkHintText = 2131296990;
        public static final int talkUrlEdit = 2131296991;
        public static final int talkUrlTitleText = 2131296992;
        public static final int textureView = 2131297009;
        public static final int title = 2131297016;
        public static final int titleGroup = 2131297018;
        public static final int titleText = 2131297019;
        public static final int topDivider = 2131297028;
        public static final int trafficText = 2131297032;
        public static final int upButton = 2131297053;
        public static final int view = 2131297062;
        public static final int windowBg = 2131297077;
        public static final int windowGroup = 2131297078;
        public static final int zoomInButton = 2131297088;
        public static final int zoomOutButton = 2131297089;
        public static final int zoomText = 2131297090;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_local_play = 2131492893;
        public static final int activity_main = 2131492894;
        public static final int activity_preview = 2131492896;
        public static final int dialog_permission = 2131492935;
        public static final int view_auto_hide = 2131493011;
        public static final int view_play_window = 2131493013;
        public static final int view_playback_control = 2131493014;
        public static final int view_preview_control = 2131493015;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689480;
        public static final int icon_camera = 2131689482;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886109;
        public static final int camera_address = 2131886194;
        public static final int camera_control = 2131886195;
        public static final int camera_frame = 2131886196;
        public static final int cancel = 2131886197;
        public static final int capture = 2131886198;
        public static final int capture_and_record = 2131886199;
        public static final int close_hard_decode = 2131886274;
        public static final int close_record = 2131886275;
        public static final int close_smart_detect = 2131886277;
        public static final int exit_fisheye_button = 2131886288;
        public static final int fish_eye = 2131886296;
        public static final int fisheye_180_button = 2131886297;
        public static final int fisheye_360_button = 2131886298;
        public static final int fisheye_control_cyc_button = 2131886299;
        public static final int fisheye_control_cyc_spl_button = 2131886300;
        public static final int fisheye_control_origin_button = 2131886301;
        public static final int fisheye_control_pla_button = 2131886302;
        public static final int fisheye_control_ptz_button = 2131886303;
        public static final int fisheye_control_sem_button = 2131886304;
        public static final int frame_rate_get = 2131886305;
        public static final int frame_rate_set = 2131886306;
        public static final int frame_rate_set_expected = 2131886307;
        public static final int frame_rate_set_tip = 2131886308;
        public static final int notice = 2131886447;
        public static final int open_fisheye_button = 2131886450;
        public static final int open_hard_decode = 2131886451;
        public static final int open_smart_detect = 2131886452;
        public static final int pause = 2131886458;
        public static final int play_setting = 2131886459;
        public static final int playback = 2131886460;
        public static final int playback_end_time = 2131886461;
        public static final int playback_speed = 2131886462;
        public static final int playback_start_time = 2131886463;
        public static final int playback_time_set = 2131886464;
        public static final int please_input_expected_rate = 2131886465;
        public static final int please_input_playback_uri = 2131886466;
        public static final int please_input_preview_uri = 2131886467;
        public static final int please_input_voicetalk_uri = 2131886468;
        public static final int preview_or_talk = 2131886469;
        public static final int ptz = 2131886470;
        public static final int ptz_down = 2131886471;
        public static final int ptz_focus_far = 2131886472;
        public static final int ptz_focus_near = 2131886473;
        public static final int ptz_iris_enlarge = 2131886474;
        public static final int ptz_iris_reduce = 2131886475;
        public static final int ptz_left = 2131886476;
        public static final int ptz_left_down = 2131886477;
        public static final int ptz_left_up = 2131886478;
        public static final int ptz_right = 2131886479;
        public static final int ptz_right_down = 2131886480;
        public static final int ptz_right_up = 2131886481;
        public static final int ptz_up = 2131886482;
        public static final int ptz_zoom_in = 2131886483;
        public static final int ptz_zoom_out = 2131886484;
        public static final int real_preview = 2131886487;
        public static final int resume = 2131886489;
        public static final int set = 2131886495;
        public static final int sound = 2131886498;
        public static final int sound_close = 2131886499;
        public static final int sound_open = 2131886500;
        public static final int start_playback = 2131886501;
        public static final int start_preview = 2131886502;
        public static final int start_record = 2131886503;
        public static final int start_talk = 2131886504;
        public static final int stop_playback = 2131886506;
        public static final int stop_preview = 2131886507;
        public static final int stop_talk = 2131886508;
        public static final int title_activity_playback = 2131886512;
        public static final int title_activity_preview = 2131886513;
        public static final int voice_talk = 2131886514;
        public static final int window_mode_change = 2131886515;
        public static final int window_mode_four = 2131886516;
        public static final int window_mode_one = 2131886517;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951626;
        public static final int NoActionBar = 2131951938;
        public static final int PermissionDialog = 2131951939;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] play_win_group_view = new int[]{R.attr.except_max_more_item, R.attr.item_load_view_is_preview, R.attr.item_max_count, R.attr.window_mode};
        public static final int play_win_group_view_except_max_more_item = 0;
        public static final int play_win_group_view_item_load_view_is_preview = 1;
        public static final int play_win_group_view_item_max_count = 2;
        public static final int play_win_group_view_window_mode = 3;

        private styleable() {
        }
    }
}
