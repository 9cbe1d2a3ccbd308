package com.renritia.ic.gxnrmonitor.cameralibrary;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_in = 2130772016;
        public static final int slide_in_pop = 2130772017;
        public static final int slide_out = 2130772018;
        public static final int slide_out_pop = 2130772019;

        private anim() {}
    }

    public static final class color {
        public static final int colorAccent = 2131034192;
        public static final int colorButtonGreyBg = 2131034193;
        public static final int colorPrimary = 2131034194;
        public static final int colorPrimaryDark = 2131034195;
        public static final int ic_launcher_background = 2131034252;

        private color() {}
    }

    public static final class dimen {
        public static final int button_size_big = 2131099732;
        public static final int button_size_shutter = 2131099733;
        public static final int button_size_small = 2131099734;
        public static final int count_down_text_size = 2131099752;
        public static final int double_margin = 2131099808;
        public static final int fab_margin = 2131099813;
        public static final int half_margin = 2131099817;
        public static final int medium_margin = 2131100159;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_button_round = 2131165317;
        public static final int bg_options = 2131165318;
        public static final int ic_arrow_back = 2131165350;
        public static final int ic_delete = 2131165367;
        public static final int ic_edit = 2131165368;
        public static final int ic_exposure = 2131165369;
        public static final int ic_flash_auto = 2131165370;
        public static final int ic_flash_off = 2131165371;
        public static final int ic_flash_on = 2131165372;
        public static final int ic_grid_off = 2131165373;
        public static final int ic_grid_on = 2131165374;
        public static final int ic_hdr_off = 2131165375;
        public static final int ic_hdr_on = 2131165376;
        public static final int ic_launcher_foreground = 2131165378;
        public static final int ic_no_picture = 2131165388;
        public static final int ic_outline_camera_enhance = 2131165389;
        public static final int ic_outline_camera_front = 2131165390;
        public static final int ic_outline_camera_rear = 2131165391;
        public static final int ic_play = 2131165392;
        public static final int ic_share = 2131165403;
        public static final int ic_take_picture = 2131165404;
        public static final int ic_take_video = 2131165405;
        public static final int ic_timer_10 = 2131165406;
        public static final int ic_timer_3 = 2131165407;
        public static final int ic_timer_off = 2131165408;

        private drawable() {}
    }

    public static final class id {
        public static final int action_camera_to_preview = 2131296318;
        public static final int action_camera_to_video = 2131296319;
        public static final int action_settings = 2131296329;
        public static final int action_video_to_camera = 2131296331;
        public static final int action_video_to_preview = 2131296332;
        public static final int angle = 2131296343;
        public static final int bgBottom = 2131296375;
        public static final int bgTop = 2131296376;
        public static final int btnBack = 2131296391;
        public static final int btnDelete = 2131296392;
        public static final int btnExposure = 2131296393;
        public static final int btnFlash = 2131296394;
        public static final int btnFlashAuto = 2131296395;
        public static final int btnFlashOff = 2131296396;
        public static final int btnFlashOn = 2131296397;
        public static final int btnGallery = 2131296398;
        public static final int btnGrid = 2131296399;
        public static final int btnHdr = 2131296400;
        public static final int btnRecordVideo = 2131296401;
        public static final int btnShare = 2131296402;
        public static final int btnSwitchCamera = 2131296403;
        public static final int btnTakePicture = 2131296404;
        public static final int btnTimer = 2131296405;
        public static final int btnTimer10 = 2131296406;
        public static final int btnTimer3 = 2131296407;
        public static final int btnTimerOff = 2131296408;
        public static final int cameraFragment = 2131296416;
        public static final int flExposure = 2131296555;
        public static final int fragmentNavHost = 2131296561;
        public static final int goto_image = 2131296570;
        public static final int goto_video = 2131296571;
        public static final int gridHorizontal1 = 2131296574;
        public static final int gridHorizontal2 = 2131296575;
        public static final int gridVertical1 = 2131296576;
        public static final int gridVertical2 = 2131296577;
        public static final int groupGridLines = 2131296578;
        public static final int groupPreviewActions = 2131296579;
        public static final int imagePlay = 2131296602;
        public static final int imagePreview = 2131296603;
        public static final int layoutRoot = 2131296623;
        public static final int llFlashOptions = 2131296637;
        public static final int llTimerOptions = 2131296638;
        public static final int lnglat = 2131296639;
        public static final int nav_host = 2131296755;
        public static final int pagerPhotos = 2131296790;
        public static final int previewFragment = 2131296827;
        public static final int sliderExposure = 2131296921;
        public static final int timeout = 2131297015;
        public static final int tvCountDown = 2131297044;
        public static final int videoFragment = 2131297061;
        public static final int view = 2131297062;
        public static final int view2 = 2131297063;
        public static final int viewBg2 = 2131297064;
        public static final int viewFinder = 2131297065;

        private id() {}
    }

    public static final class layout {
        public static final int activity_jcy_camera_main = 2131492892;
        public static final int fragment_camera = 2131492936;
        public static final int fragment_preview = 2131492937;
        public static final int fragment_video = 2131492938;
        public static final int item_picture = 2131492940;

        private layout() {}
    }

    public static final class menu {
        public static final int menu_main = 2131623940;

        private menu() {}
    }

    public static final class navigation {
        public static final int nav_graph = 2131755008;

        private navigation() {}
    }

    public static final class string {
        public static final int action_settings = 2131886107;
        public static final int app_name = 2131886109;
        public static final int cb_open_gallery = 2131886200;
        public static final int cb_switch = 2131886201;
        public static final int cb_timer = 2131886202;
        public static final int cd_take_picture = 2131886203;
        public static final int hello_blank_fragment = 2131886309;
        public static final int label_ok = 2131886315;
        public static final int message_no_permissions = 2131886356;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131951626;
        public static final int AppTheme_AppBarOverlay = 2131951627;
        public static final int AppTheme_NoActionBar = 2131951628;
        public static final int AppTheme_PopupOverlay = 2131951629;

        private style() {}
    }

    public static final class xml {
        public static final int provider_paths = 2132082694;

        private xml() {}
    }
}
