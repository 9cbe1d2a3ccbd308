package com.renritia.ic.gxnrmonitor.maplibrary;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int defaultTextColor = 0x7f050055;
        public static final int symbol_fill = 0x7f0502bb;
        public static final int symbol_line = 0x7f0502bc;
        public static final int symbol_point = 0x7f0502bd;
        public static final int symbol_text = 0x7f0502be;
        public static final int white = 0x7f0502c4;

        private color() {}
    }

    public static final class mipmap {
        public static final int jcy_map_location_arrow = 0x7f0e000f;
        public static final int map_arrow = 0x7f0e0012;

        private mipmap() {}
    }
}
