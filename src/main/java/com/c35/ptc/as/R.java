package com.c35.ptc.as;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int btnTipsOk=0x7f050006;
        public static final int button1=0x7f050001;
        public static final int button2=0x7f050002;
        public static final int listview=0x7f050004;
        public static final int spinner=0x7f050003;
        public static final int textView1=0x7f050000;
        public static final int tv=0x7f050005;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int check_db=0x7f030001;
        public static final int mywin=0x7f030002;
        public static final int table=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int cancel=0x7f040004;
        public static final int installTips=0x7f040002;
        public static final int installTitle=0x7f040001;
        public static final int ok=0x7f040003;
        public static final int permisstion35_desc=0x7f040005;
        public static final int permisstion35_label=0x7f040006;
    }
}
