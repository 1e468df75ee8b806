package com.telnelia.yhxfpay;

public final class R {
    public static final class drawable {
        public static final int consume1_yhxf=0x7f020046;
        public static final int ic_launcher_vpaysmszf=0x7f020050;
        public static final int yhxfcolse=0x7f02008f;
        public static final int yhxfv=0x7f020090;
    }
    public static final class id {
        public static final int InfoSms_btn_vpaysmszf=0x7f0a00f0;
        public static final int edit1_text1_vpaysmszf=0x7f0a0014;
        public static final int image2_vpaysmszf=0x7f0a00eb;
        public static final int imageButton1_vpaysmszf=0x7f0a00ec;
        public static final int send_email_dialog_ll_vpaysmszf=0x7f0a0013;
        public static final int stxt3_vpaysmszf=0x7f0a00ef;
        public static final int stxt4_vpaysmszf=0x7f0a00ed;
        public static final int stxt5_vpaysmszf=0x7f0a00ee;
    }
    public static final class layout {
        public static final int altxxxxxxxx_vpaysmszf=0x7f030004;
        public static final int yhxfpay=0x7f03003b;
    }
    public static final class string {
        public static final int app_name_vpaysmszf=0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int transcutestyle_yhxf=0x7f080003;
    }
}
