package com.valrinor.sdkUI;

public final class R {
    public static final class color {
        public static final int background_color=0x7f050000;
        public static final int background_color_transparent=0x7f050003;
        public static final int background_color_white=0x7f050001;
        public static final int background_color_white_notice=0x7f050004;//公告处提示文字的颜色
        public static final int background_color_yellow=0x7f050002;
        public static final int text_color_black=0x7f050006;
        public static final int text_color_black_0=0x7f050007;
        public static final int text_color_orange=0x7f050008;
        public static final int text_color_white=0x7f050005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int bg_edit=0x7f020035;
        public static final int bg_orange=0x7f020036;
        public static final int bg_title=0x7f020037;
        public static final int bg_white=0x7f020038;
        public static final int bg_yellow=0x7f020039;
        public static final int btn_bg_mo_second=0x7f02003d;
        public static final int btn_bg_yys=0x7f02003e;
        public static final int btn_text_color_black=0x7f02003f;
        public static final int btn_text_color_white=0x7f020040;
        public static final int ic_launcher=0x7f02004f;
        
        
        public static final int icon_fee=0x7f020051;
        public static final int icon_goods=0x7f020052;
        public static final int icon_mobile=0x7f020053;
        public static final int icon_notice=0x7f020054;
        
        public static final int icon_result_error=0x7f020055;
        public static final int icon_result_right=0x7f020056;
        
        public static final int icon_tel=0x7f020057;
        
        
        public static final int line=0x7f02005b;
        public static final int mo2_btn_bg_normal=0x7f020066;
        public static final int mo2_btn_bg_press=0x7f020067;
        public static final int notice_line=0x7f020069;
        public static final int yys_bg_normal=0x7f020091;
        public static final int yys_bg_press=0x7f020092;
    }
    public static final class id {
        public static final int btn_close=0x7f0a00af;
        public static final int btn_code=0x7f0a00c3;
        public static final int btn_dx=0x7f0a00b4;
        public static final int btn_finish=0x7f0a00c6;
        public static final int btn_lt=0x7f0a00b3;
        public static final int btn_mo=0x7f0a00be;
        public static final int btn_rdo=0x7f0a00ca;
        public static final int btn_send_msg=0x7f0a00c7;
        public static final int btn_yd=0x7f0a00b2;
        public static final int btn_yys_sel=0x7f0a00b5;
        public static final int code_layout=0x7f0a00bf;
        public static final int dialog_layout=0x7f0a00c4;//布局dialog_layout
        public static final int et_code=0x7f0a00c0;
        public static final int et_goodsName=0x7f0a00c9;
        public static final int et_mobile=0x7f0a00c8;
        public static final int ll_error_info=0x7f0a00ad;
        public static final int ll_sel_yys=0x7f0a00bd;
        public static final int ll_yys_layout=0x7f0a00b1;
        public static final int mo_second_layout=0x7f0a00c5;
        public static final int progressBar1=0x7f0a00b7;
        public static final int rl_dialog=0x7f0a00b6;
        public static final int submit_layout=0x7f0a00b8;
        public static final int textView1=0x7f0a00b9;
        public static final int tv_fee=0x7f0a00ba;
        public static final int tv_goodsname=0x7f0a00bb;
        public static final int tv_info1=0x7f0a00d4;
        public static final int tv_info2=0x7f0a00d5;
        public static final int tv_notice_mid=0x7f0a00bc;
        public static final int tv_notice_mid_code=0x7f0a00c2;
        public static final int tv_pay_result=0x7f0a00d3;//布局结果
        public static final int text_notice=0x7f0a00b0;
        public static final int tv_error=0x7f0a00ae;
        public static final int tv_timer=0x7f0a00c1;
    }
    public static final class layout {
        public static final int load_layout=0x7f03002a;
        public static final int mo_layout=0x7f03002b;
        public static final int mo_second_layout=0x7f03002c;
        public static final int pay_rdo=0x7f03002d;
        public static final int result_error_layout=0x7f030033;
        public static final int result_success_layout=0x7f030034;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int CFullscreen=0x7f080002;
    }
}
