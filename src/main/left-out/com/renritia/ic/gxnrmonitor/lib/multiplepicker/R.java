package com.renritia.ic.gxnrmonitor.lib.multiplepicker;

public final class R {
    private R() {}

    public static final class anim {
        public static final int push_bottom_in = 0x7f01002e;
        public static final int push_bottom_out = 0x7f01002f;

        private anim() {}
    }

    public static final class color {
        public static final int colorAccent = 0x7f050050;
        public static final int colorPrimary = 0x7f050052;
        public static final int colorPrimaryDark = 0x7f050053;

        private color() {}
    }

    public static final class id {
        public static final int iv_btn = 0x7f090169;
        public static final int recyclerview = 0x7f090249;
        public static final int tablayout = 0x7f0902cf;
        public static final int textview = 0x7f0902f2;
        public static final int viewpager = 0x7f090331;

        private id() {}
    }

    public static final class layout {
        public static final int dialog_area_pickerview = 0x7f0b0046;
        public static final int item_address = 0x7f0b004b;
        public static final int layout_recyclerview = 0x7f0b004e;

        private layout() {}
    }

    public static final class mipmap {
        public static final int close_village_2x = 0x7f0e0007;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f11001d;

        private string() {}
    }

    public static final class style {
        public static final int Dialog = 0x7f12012a;
        public static final int PickerAnim = 0x7f120145;
        public static final int TabLayoutTextStyle = 0x7f12019a;

        private style() {}
    }
}
