package com.eltator.gamesdk.ui;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int eltator_login_anim = 0x7f010000;
        /**
         * 渐变动画
         */
        public static final int eltator_my_alpha_action = 0x7f010001;
        /**
         * 缩放动画
         */
        public static final int eltator_my_scale_action = 0x7f010002;
        public static final int user_center_dialog_enter = 0x7f010003;
        public static final int user_center_dialog_enter_land = 0x7f010004;
        public static final int user_center_dialog_exit = 0x7f010005;
        public static final int user_center_dialog_exit_land = 0x7f010006;

        private anim() {
        }
    }

    public static final class attr {
        /**
         * 验证码边框间距
         */
        public static final int CodeEditView_borderMargin = 0x7f030000;
        /**
         * 验证码边框个数
         */
        public static final int CodeEditView_borderNum = 0x7f030001;
        /**
         * 验证码边框大小
         */
        public static final int CodeEditView_borderSize = 0x7f030002;
        /**
         * 验证码上字的颜色
         */
        public static final int CodeEditView_textColor = 0x7f030003;
        /**
         * 验证码上字的大小
         */
        public static final int CodeEditView_textSize = 0x7f030004;
        public static final int WheelStyle = 0x7f030005;
        /**
         * 长宽比
         */
        public static final int layout_aspectRatio = 0x7f03000d;
        /**
         * 高度百分比
         */
        public static final int layout_heightPercent = 0x7f03003f;
        /**
         * 底部外边距百分比
         */
        public static final int layout_marginBottomPercent = 0x7f030040;
        /**
         * 结束外边距百分比
         */
        public static final int layout_marginEndPercent = 0x7f030041;
        /**
         * 左外边距百分比
         */
        public static final int layout_marginLeftPercent = 0x7f030042;
        /**
         * 所有外边距百分比
         */
        public static final int layout_marginPercent = 0x7f030043;
        /**
         * 右外边距百分比
         */
        public static final int layout_marginRightPercent = 0x7f030044;
        /**
         * 起始外边距百分比
         */
        public static final int layout_marginStartPercent = 0x7f030045;
        /**
         * 顶部外边距百分比
         */
        public static final int layout_marginTopPercent = 0x7f030046;
        /**
         * 宽度百分比
         */
        public static final int layout_widthPercent = 0x7f030048;
        public static final int wheel_atmosphericEnabled = 0x7f030049;
        /**
         * 幕布颜色
         */
        public static final int wheel_curtainColor = 0x7f03004a;
        /**
         * 幕布圆角
         */
        public static final int wheel_curtainCorner = 0x7f03004b;
        /**
         * 启用幕布
         */
        public static final int wheel_curtainEnabled = 0x7f03004c;
        /**
         * 幕布半径
         */
        public static final int wheel_curtainRadius = 0x7f03004d;
        /**
         * 弯曲启用
         */
        public static final int wheel_curvedEnabled = 0x7f03004e;
        /**
         * 弯曲指示间距
         */
        public static final int wheel_curvedIndicatorSpace = 0x7f03004f;
        /**
         * 弯曲最大角度
         */
        public static final int wheel_curvedMaxAngle = 0x7f030050;
        /**
         * 循环启用
         */
        public static final int wheel_cyclicEnabled = 0x7f030051;
        /**
         * 指示颜色
         */
        public static final int wheel_indicatorColor = 0x7f030052;
        /**
         * 指示启用
         */
        public static final int wheel_indicatorEnabled = 0x7f030053;
        /**
         * 指示大小
         */
        public static final int wheel_indicatorSize = 0x7f030054;
        /**
         * 项目间距
         */
        public static final int wheel_itemSpace = 0x7f030055;
        /**
         * 项目文字对齐
         */
        public static final int wheel_itemTextAlign = 0x7f030056;
        /**
         * 选中的项目文字加粗显示
         */
        public static final int wheel_itemTextBoldSelected = 0x7f030057;
        /**
         * 项目文字颜色
         */
        public static final int wheel_itemTextColor = 0x7f030058;
        /**
         * 选中项目文字颜色
         */
        public static final int wheel_itemTextColorSelected = 0x7f030059;
        /**
         * 项目文字大小
         */
        public static final int wheel_itemTextSize = 0x7f03005a;
        /**
         * 选中项目文字大小
         */
        public static final int wheel_itemTextSizeSelected = 0x7f03005b;
        /**
         * 最大宽度文本
         */
        public static final int wheel_maxWidthText = 0x7f03005c;
        /**
         * 相同宽度启用
         */
        public static final int wheel_sameWidthEnabled = 0x7f03005d;
        /**
         * 可见项目计数
         */
        public static final int wheel_visibleItemCount = 0x7f03005e;

        private attr() {
        }
    }

    public static final class color {
        public static final int dark_red = 0x7f040003;
        public static final int eltator_background = 0x7f040004;
        public static final int eltator_black = 0x7f040005;
        public static final int eltator_blue = 0x7f040006;
        public static final int eltator_dec_text_black_color = 0x7f040007;
        public static final int eltator_forget_password = 0x7f040008;
        public static final int eltator_hint_text_black_color = 0x7f040009;
        public static final int eltator_input_text_color = 0x7f04000a;
        public static final int eltator_line_color = 0x7f04000b;
        public static final int eltator_main_bg = 0x7f04000c;
        public static final int eltator_main_blue = 0x7f04000d;
        public static final int eltator_main_button_color = 0x7f04000e;
        public static final int eltator_main_text_black_color = 0x7f04000f;
        public static final int eltator_main_text_hint = 0x7f040010;
        public static final int eltator_pay_blue = 0x7f040011;
        public static final int eltator_pay_kind_color = 0x7f040012;
        /**
         * 微信支付的颜色
         */
        public static final int eltator_pay_wx = 0x7f040013;
        public static final int eltator_paykind_text_color = 0x7f040014;
        public static final int eltator_red = 0x7f040015;
        public static final int eltator_swi_while_yellow = 0x7f040016;
        public static final int eltator_switch_while_maincolor = 0x7f040017;
        public static final int eltator_transparent = 0x7f040018;
        public static final int eltator_while_black = 0x7f040019;
        public static final int eltator_white = 0x7f04001a;

        private color() {
        }
    }

    public static final class dimen {
        public static final int eltator_20 = 0x7f050014;
        public static final int eltator_margin_size = 0x7f050015;
        public static final int eltator_option_item_marginLeft = 0x7f050016;
        public static final int eltator_option_margin_top = 0x7f050017;
        public static final int eltator_pay_tip_text_size = 0x7f050018;
        public static final int eltator_platform_image_size = 0x7f050019;
        public static final int eltator_portrait_add_text_size = 0x7f05001a;
        /**
         * 注册界面用户协议字体大小
         */
        public static final int eltator_register_agreement_text_size = 0x7f05001b;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f060002;
        public static final int select_popupwindow_bg = 0x7f060006;
        public static final int shape_border_normal = 0x7f060007;
        public static final int shape_border_pressed = 0x7f060008;
        public static final int shape_popupwindow_normal_bg = 0x7f060009;
        public static final int shape_popupwindow_pressed_bg = 0x7f06000a;
        public static final int eltator_arrows_right = 0x7f06000b;
        public static final int eltator_bg_border_gray = 0x7f06000c;
        public static final int eltator_bg_border_yellow = 0x7f06000d;
        public static final int eltator_bg_gradient_gray_line = 0x7f06000e;
        public static final int eltator_bg_gray_progress = 0x7f06000f;
        public static final int eltator_bg_home_content = 0x7f060010;
        public static final int eltator_bg_radius_top = 0x7f060011;
        public static final int eltator_bg_round_input = 0x7f060012;
        public static final int eltator_bg_round_input_gray = 0x7f060013;
        public static final int eltator_bg_round_transparent_white = 0x7f060014;
        public static final int eltator_bg_round_white = 0x7f060015;
        public static final int eltator_bg_round_white_border = 0x7f060016;
        public static final int eltator_bg_round_yellow = 0x7f060017;
        public static final int eltator_bg_round_yellow_border = 0x7f060018;
        public static final int eltator_bg_round_yellow_efd200 = 0x7f060019;
        public static final int eltator_bg_topbar = 0x7f06001a;
        public static final int eltator_bg_vip_progress = 0x7f06001b;
        public static final int eltator_bg_webview_progress = 0x7f06001c;
        public static final int eltator_big_close = 0x7f06001d;
        public static final int eltator_btn_download_selector = 0x7f06001e;
        public static final int eltator_btn_personcenter_suggest = 0x7f06001f;
        public static final int eltator_checkbox_gray_false = 0x7f060020;
        public static final int eltator_checkbox_gray_true = 0x7f060021;
        public static final int eltator_code = 0x7f060022;
        public static final int eltator_deeplink_left = 0x7f060023;
        public static final int eltator_deeplink_right = 0x7f060024;
        public static final int eltator_del = 0x7f060025;
        public static final int eltator_divider = 0x7f060026;
        public static final int eltator_exit = 0x7f060027;
        public static final int eltator_getcode_succe = 0x7f060028;
        public static final int eltator_gif_gesture = 0x7f060029;
        public static final int eltator_gif_hide_float = 0x7f06002a;
        public static final int eltator_gifttype_get_selector = 0x7f06002b;
        public static final int eltator_greenbutton = 0x7f06002c;
        /**
         * 绿色button选中选中状态
         */
        public static final int eltator_greenbutton_choose = 0x7f06002d;
        public static final int eltator_history_dropdown_select = 0x7f06002e;
        public static final int eltator_ic_account_yyb = 0x7f06002f;
        public static final int eltator_ic_agreement = 0x7f060030;
        public static final int eltator_ic_back_dl = 0x7f060031;
        public static final int eltator_ic_choose_false = 0x7f060032;
        public static final int eltator_ic_choose_true = 0x7f060033;
        public static final int eltator_ic_close = 0x7f060034;
        public static final int eltator_ic_contact_add = 0x7f060035;
        public static final int eltator_ic_contact_online = 0x7f060036;
        public static final int eltator_ic_contact_players = 0x7f060037;
        public static final int eltator_ic_contact_telephone = 0x7f060038;
        public static final int eltator_ic_contact_wechat = 0x7f060039;
        public static final int eltator_ic_float_explain = 0x7f06003a;
        public static final int eltator_ic_float_hide = 0x7f06003b;
        public static final int eltator_ic_gantan = 0x7f06003c;
        public static final int eltator_ic_green_btn_false = 0x7f06003d;
        public static final int eltator_ic_green_btn_true = 0x7f06003e;
        public static final int eltator_ic_paybank = 0x7f06003f;
        public static final int eltator_ic_personal_dl = 0x7f060040;
        public static final int eltator_ic_phone_dl = 0x7f060041;
        public static final int eltator_ic_qq_dl = 0x7f060042;
        public static final int eltator_ic_refurbish = 0x7f060043;
        public static final int eltator_ic_tokio = 0x7f060044;
        public static final int eltator_ic_trading_center = 0x7f060045;
        public static final int eltator_ic_upgrade = 0x7f060046;
        public static final int eltator_ic_upgrade_warning = 0x7f060047;
        public static final int eltator_ic_waite_a = 0x7f060048;
        public static final int eltator_ic_waite_b = 0x7f060049;
        public static final int eltator_ic_waite_c = 0x7f06004a;
        public static final int eltator_ic_wechat_dl = 0x7f06004b;
        public static final int eltator_ic_wechat_zf = 0x7f06004c;
        public static final int eltator_ic_wx = 0x7f06004d;
        public static final int eltator_ic_zfb = 0x7f06004e;
        public static final int eltator_ic_zhifubao_zf = 0x7f06004f;
        public static final int eltator_icon_lock = 0x7f060050;
        public static final int eltator_image_loading = 0x7f060051;
        public static final int eltator_loading_dialog_progressbar = 0x7f060052;
        public static final int eltator_loading_progress = 0x7f060053;
        public static final int eltator_login_default_del = 0x7f060054;
        public static final int eltator_login_dropdown = 0x7f060055;
        public static final int eltator_login_dropdown_icon = 0x7f060056;
        public static final int eltator_login_remote = 0x7f060057;
        public static final int eltator_logo_bar = 0x7f060058;
        public static final int eltator_logo_topbar = 0x7f060059;
        public static final int eltator_logout_bg = 0x7f06005a;
        public static final int eltator_msg_ic = 0x7f06005b;
        public static final int eltator_name_registrate_ic = 0x7f06005c;
        public static final int eltator_onelogin_logo = 0x7f06005d;
        public static final int eltator_pay_bank = 0x7f06005e;
        public static final int eltator_pay_notify_anim = 0x7f06005f;
        public static final int eltator_pay_record_select = 0x7f060060;
        public static final int eltator_pay_wait_anim = 0x7f060061;
        public static final int eltator_pay_wx = 0x7f060062;
        public static final int eltator_pay_zfb = 0x7f060063;
        public static final int eltator_phone = 0x7f060064;
        public static final int eltator_pop_account = 0x7f060065;
        public static final int eltator_pop_account_name = 0x7f060066;
        public static final int eltator_pop_account_off = 0x7f060067;
        public static final int eltator_pop_account_phone = 0x7f060068;
        public static final int eltator_pop_account_psd = 0x7f060069;
        public static final int eltator_pop_announcement = 0x7f06006a;
        public static final int eltator_pop_bbs = 0x7f06006b;
        public static final int eltator_pop_gift = 0x7f06006c;
        public static final int eltator_pop_service = 0x7f06006d;
        public static final int eltator_pop_title = 0x7f06006e;
        public static final int eltator_pop_verification_number = 0x7f06006f;
        public static final int eltator_pop_web = 0x7f060070;
        public static final int eltator_popbackground_left = 0x7f060071;
        public static final int eltator_popbackground_right = 0x7f060072;
        public static final int eltator_progress_bar = 0x7f060073;
        public static final int eltator_progressbar = 0x7f060074;
        public static final int eltator_psd = 0x7f060075;
        public static final int eltator_recommend_ic = 0x7f060076;
        public static final int eltator_red_dot = 0x7f060077;
        public static final int eltator_select_payrecord_moretime = 0x7f060078;
        /**
         * 灰色边框到黄色边框的selector
         */
        public static final int eltator_selector_border_gray_yellow = 0x7f060079;
        public static final int eltator_selector_btn_round_green = 0x7f06007a;
        public static final int eltator_selector_checkbox = 0x7f06007b;
        public static final int eltator_selector_checkbox_round = 0x7f06007c;
        public static final int eltator_selector_hide_show = 0x7f06007d;
        public static final int eltator_selector_ic_account = 0x7f06007e;
        public static final int eltator_selector_ic_announcement = 0x7f06007f;
        public static final int eltator_selector_ic_server = 0x7f060080;
        public static final int eltator_selector_ic_switch = 0x7f060081;
        public static final int eltator_selector_main_color = 0x7f060082;
        public static final int eltator_selector_pwd_hide_show = 0x7f060083;
        public static final int eltator_selector_rb_agreement_bg = 0x7f060084;
        public static final int eltator_selector_rg_lift = 0x7f060085;
        public static final int eltator_selector_rg_right = 0x7f060086;
        public static final int eltator_selector_text_color_gray_to_black = 0x7f060087;
        public static final int eltator_seletor_bg_home_menu = 0x7f060088;
        public static final int eltator_shape25_all_round = 0x7f060089;
        public static final int eltator_shape__gray_null = 0x7f06008a;
        public static final int eltator_shape__gray_round = 0x7f06008b;
        public static final int eltator_shape__gray_round_down_null = 0x7f06008c;
        public static final int eltator_shape__gray_round_up_null = 0x7f06008d;
        public static final int eltator_shape__gray_stroke_while_content = 0x7f06008e;
        public static final int eltator_shape_account_divider = 0x7f06008f;
        public static final int eltator_shape_all_round = 0x7f060090;
        public static final int eltator_shape_all_round_maincolor_null = 0x7f060091;
        public static final int eltator_shape_all_round_small = 0x7f060092;
        /**
         * button的背景
         */
        public static final int eltator_shape_bg_btn_common = 0x7f060093;
        /**
         * EditText的背景
         */
        public static final int eltator_shape_bg_input_common = 0x7f060094;
        public static final int eltator_shape_black_round = 0x7f060095;
        public static final int eltator_shape_blue_all_round = 0x7f060096;
        public static final int eltator_shape_blue_up_round = 0x7f060097;
        public static final int eltator_shape_gray_all_round = 0x7f060098;
        public static final int eltator_shape_gray_round_3 = 0x7f060099;
        public static final int eltator_shape_lift_round_maincolor = 0x7f06009a;
        public static final int eltator_shape_maincolor_null = 0x7f06009b;
        public static final int eltator_shape_maincolor_null_transparent = 0x7f06009c;
        public static final int eltator_shape_right_round_maincolor = 0x7f06009d;
        public static final int eltator_shape_ten_round_maincolor_null = 0x7f06009e;
        public static final int eltator_shape_white_all_round = 0x7f06009f;
        public static final int eltator_sound_1 = 0x7f0600a0;
        public static final int eltator_sound_2 = 0x7f0600a1;
        public static final int eltator_sound_3 = 0x7f0600a2;
        public static final int eltator_sound_4 = 0x7f0600a3;
        public static final int eltator_start = 0x7f0600a4;
        public static final int eltator_toolbar_normalbtn = 0x7f0600a5;
        public static final int eltator_toolbar_normalbtn_left = 0x7f0600a6;
        public static final int eltator_toolbar_normalbtn_left_qudao = 0x7f0600a7;
        public static final int eltator_toolbar_normalbtn_qudao = 0x7f0600a8;
        public static final int eltator_transparent = 0x7f0600a9;
        public static final int eltator_upgrade_eye_close = 0x7f0600aa;
        public static final int eltator_upgrade_eye_open = 0x7f0600ab;
        public static final int eltator_user = 0x7f0600ac;
        public static final int eltator_user_center_logo = 0x7f0600ad;
        public static final int tw_bg_verification = 0x7f0600ae;
        public static final int tw_delete = 0x7f0600af;

        private drawable() {
        }
    }

    public static final class id {
        public static final int all = 0x7f070000;
        public static final int bottom = 0x7f070002;
        public static final int btnCheckPay = 0x7f070003;
        public static final int btnRefreshVerify = 0x7f070004;
        public static final int btn_auth = 0x7f070005;
        public static final int center = 0x7f070009;
        public static final int end = 0x7f07000d;
        public static final int et_input_code = 0x7f07000e;
        public static final int ilAcceptAgreement = 0x7f070010;
        public static final int img_floatwindows = 0x7f070011;
        public static final int iv_loadview = 0x7f070014;
        public static final int iv_login_refurbish = 0x7f070015;
        public static final int left = 0x7f070016;
        public static final int linear_menu_1 = 0x7f070017;
        public static final int linear_menu_2 = 0x7f070018;
        public static final int listView = 0x7f070019;
        public static final int llAddWebView = 0x7f07001a;
        public static final int none = 0x7f07001d;
        public static final int paste = 0x7f070020;
        public static final int rbPayHb = 0x7f070022;
        public static final int rbPayWx = 0x7f070023;
        public static final int rbPayzfb = 0x7f070024;
        public static final int rgChoosePay = 0x7f070025;
        public static final int right = 0x7f070026;
        public static final int scrollView = 0x7f070027;
        public static final int shengyu = 0x7f070028;
        public static final int tanwa_ll_phonenum_input = 0x7f07002d;
        public static final int eltator_account_hint = 0x7f07002e;
        public static final int eltator_account_input_account = 0x7f07002f;
        public static final int eltator_account_is_select = 0x7f070030;
        public static final int eltator_account_login_account = 0x7f070031;
        public static final int eltator_account_login_cb_pwd_hide_show = 0x7f070032;
        public static final int eltator_account_login_ev = 0x7f070033;
        public static final int eltator_account_login_ev_pwd = 0x7f070034;
        public static final int eltator_account_login_forget_password = 0x7f070035;
        public static final int eltator_account_login_ll_v1 = 0x7f070036;
        public static final int eltator_account_login_ll_v2 = 0x7f070037;
        public static final int eltator_account_login_ll_v3 = 0x7f070038;
        public static final int eltator_account_login_more = 0x7f070039;
        public static final int eltator_account_login_password = 0x7f07003a;
        public static final int eltator_account_login_reg = 0x7f07003b;
        public static final int eltator_account_login_tv_reset_pwd = 0x7f07003c;
        public static final int eltator_account_login_view_v1 = 0x7f07003d;
        public static final int eltator_account_phone = 0x7f07003e;
        public static final int eltator_account_register_btn = 0x7f07003f;
        public static final int eltator_account_register_cb_pwd_hide_show = 0x7f070040;
        public static final int eltator_account_register_ev = 0x7f070041;
        public static final int eltator_account_register_ll_v1 = 0x7f070042;
        public static final int eltator_account_register_ll_v2 = 0x7f070043;
        public static final int eltator_account_register_password = 0x7f070044;
        public static final int eltator_account_register_refresh = 0x7f070045;
        public static final int eltator_again_new_psd = 0x7f070046;
        public static final int eltator_authentication_info_confirm = 0x7f070047;
        public static final int eltator_authentication_info_ev_name = 0x7f070048;
        public static final int eltator_authentication_info_ev_verification_number = 0x7f070049;
        public static final int eltator_authentication_info_for_help = 0x7f07004a;
        public static final int eltator_bind_phone_view = 0x7f07004b;
        public static final int eltator_bindphone_afterregsuc = 0x7f07004c;
        public static final int eltator_bindphone_hint = 0x7f07004d;
        public static final int eltator_bindphone_hint_3 = 0x7f07004e;
        public static final int eltator_btn_accept = 0x7f07004f;
        public static final int eltator_btn_authenticate = 0x7f070050;
        public static final int eltator_btn_authenticate_dismiss = 0x7f070051;
        public static final int eltator_btn_authenticate_exit = 0x7f070052;
        public static final int eltator_btn_authenticate_logout = 0x7f070053;
        public static final int eltator_btn_bind_phone = 0x7f070054;
        public static final int eltator_btn_cancel = 0x7f070055;
        public static final int eltator_btn_confirm_pay = 0x7f070056;
        public static final int eltator_btn_delete_account = 0x7f070057;
        public static final int eltator_btn_entergame_afterregsuc = 0x7f070058;
        public static final int eltator_btn_get_code = 0x7f070059;
        public static final int eltator_btn_getgift = 0x7f07005a;
        public static final int eltator_btn_getselect_payrecord_date = 0x7f07005b;
        public static final int eltator_btn_getverificationcode = 0x7f07005c;
        public static final int eltator_btn_login_account = 0x7f07005d;
        public static final int eltator_btn_login_phonenum = 0x7f07005e;
        public static final int eltator_btn_lookforgamecode = 0x7f07005f;
        public static final int eltator_btn_lookforgamecode_port = 0x7f070060;
        public static final int eltator_btn_modify = 0x7f070061;
        public static final int eltator_btn_next = 0x7f070062;
        public static final int eltator_btn_no_accept = 0x7f070063;
        public static final int eltator_btn_ok = 0x7f070064;
        public static final int eltator_btn_pay_record = 0x7f070065;
        public static final int eltator_btn_qr_login = 0x7f070066;
        public static final int eltator_btn_scan_qr = 0x7f070067;
        public static final int eltator_btn_select_pay = 0x7f070068;
        public static final int eltator_btn_service = 0x7f070069;
        public static final int eltator_btn_set_psd = 0x7f07006a;
        public static final int eltator_btn_start_hide = 0x7f07006b;
        public static final int eltator_btn_step3_ok = 0x7f07006c;
        public static final int eltator_btn_submit = 0x7f07006d;
        public static final int eltator_btn_swi_account = 0x7f07006e;
        public static final int eltator_btn_upgrade_account = 0x7f07006f;
        public static final int eltator_cb_accept_agreement = 0x7f070070;
        public static final int eltator_cb_account_login_hide_show = 0x7f070071;
        public static final int eltator_cb_auto_login = 0x7f070072;
        public static final int eltator_cb_hide_password = 0x7f070073;
        public static final int eltator_cb_new_password = 0x7f070074;
        public static final int eltator_cb_new_password2 = 0x7f070075;
        public static final int eltator_cb_old_password = 0x7f070076;
        public static final int eltator_cb_register_auto_login = 0x7f070077;
        public static final int eltator_cb_register_remember_psd = 0x7f070078;
        public static final int eltator_cb_remember_pad = 0x7f070079;
        public static final int eltator_cb_step1 = 0x7f07007a;
        public static final int eltator_cb_step2 = 0x7f07007b;
        public static final int eltator_cb_step3 = 0x7f07007c;
        public static final int eltator_cb_upgrade_hide_show = 0x7f07007d;
        public static final int eltator_change_psd = 0x7f07007e;
        public static final int eltator_deeplink_IB = 0x7f07007f;
        public static final int eltator_delete_account_tv_agree = 0x7f070080;
        public static final int eltator_delete_account_tv_message = 0x7f070081;
        public static final int eltator_delete_account_tv_not_agree = 0x7f070082;
        public static final int eltator_delete_account_tv_title = 0x7f070083;
        public static final int eltator_dialog_authentication_refuse_btn_exit = 0x7f070084;
        public static final int eltator_dialog_authentication_refuse_content_wrapper = 0x7f070085;
        public static final int eltator_dialog_authentication_refuse_tv_content = 0x7f070086;
        public static final int eltator_dialog_pay_img_close = 0x7f070087;
        public static final int eltator_dialog_pay_img_notify = 0x7f070088;
        public static final int eltator_dialog_pay_ll_notify = 0x7f070089;
        public static final int eltator_dialog_pay_ll_pay = 0x7f07008a;
        public static final int eltator_dialog_pay_ll_pay_select = 0x7f07008b;
        public static final int eltator_dialog_pay_ll_price = 0x7f07008c;
        public static final int eltator_dialog_pay_ll_qr = 0x7f07008d;
        public static final int eltator_dialog_pay_ll_role_info = 0x7f07008e;
        public static final int eltator_dialog_pay_ll_wxpay = 0x7f07008f;
        public static final int eltator_dialog_pay_ll_zfbpay = 0x7f070090;
        public static final int eltator_dialog_pay_pll_normal = 0x7f070091;
        public static final int eltator_dialog_pay_qr_img = 0x7f070092;
        public static final int eltator_dialog_pay_qr_role_name = 0x7f070093;
        public static final int eltator_dialog_pay_qr_tv_game_hint = 0x7f070094;
        public static final int eltator_dialog_pay_qr_tv_select = 0x7f070095;
        public static final int eltator_dialog_pay_qr_tv_service_name = 0x7f070096;
        public static final int eltator_dialog_pay_rl_pay_check = 0x7f070097;
        public static final int eltator_dialog_pay_tv_choose_pay = 0x7f070098;
        public static final int eltator_dialog_pay_tv_game_hint = 0x7f070099;
        public static final int eltator_dialog_pay_tv_game_name = 0x7f07009a;
        public static final int eltator_dialog_pay_tv_notify = 0x7f07009b;
        public static final int eltator_dialog_pay_tv_price = 0x7f07009c;
        public static final int eltator_dialog_pay_tv_price_discount = 0x7f07009d;
        public static final int eltator_dialog_pay_tv_service_name = 0x7f07009e;
        public static final int eltator_dialog_webview = 0x7f07009f;
        public static final int eltator_et_id_card = 0x7f0700a0;
        public static final int eltator_et_input_code = 0x7f0700a1;
        public static final int eltator_et_new_account = 0x7f0700a2;
        public static final int eltator_et_new_password = 0x7f0700a3;
        public static final int eltator_et_new_password2 = 0x7f0700a4;
        public static final int eltator_et_old_password = 0x7f0700a5;
        public static final int eltator_et_phone = 0x7f0700a6;
        public static final int eltator_et_real_name = 0x7f0700a7;
        public static final int eltator_et_ungraccount_password = 0x7f0700a8;
        public static final int eltator_et_verify_code = 0x7f0700a9;
        public static final int eltator_exit_cencal = 0x7f0700aa;
        public static final int eltator_exit_sure = 0x7f0700ab;
        public static final int eltator_fast_login_btn = 0x7f0700ac;
        public static final int eltator_fast_login_ll_v1 = 0x7f0700ad;
        public static final int eltator_fast_login_ll_v2 = 0x7f0700ae;
        public static final int eltator_fast_login_ll_v3 = 0x7f0700af;
        public static final int eltator_fast_login_more = 0x7f0700b0;
        public static final int eltator_fast_login_tv_more_choose = 0x7f0700b1;
        public static final int eltator_fast_login_tv_selected = 0x7f0700b2;
        public static final int eltator_fl_content = 0x7f0700b3;
        public static final int eltator_fl_gift_content = 0x7f0700b4;
        public static final int eltator_fl_notice = 0x7f0700b5;
        public static final int eltator_fl_titlebar = 0x7f0700b6;
        public static final int eltator_fl_webview = 0x7f0700b7;
        public static final int eltator_frame_layout_step_content = 0x7f0700b8;
        public static final int eltator_getgiftcode_copy = 0x7f0700b9;
        public static final int eltator_gift_gameicon = 0x7f0700ba;
        public static final int eltator_gift_gameicon_detail = 0x7f0700bb;
        public static final int eltator_giftcode = 0x7f0700bc;
        public static final int eltator_giftname_detail = 0x7f0700bd;
        public static final int eltator_grid_view_vip_rights = 0x7f0700be;
        public static final int eltator_history_account = 0x7f0700bf;
        public static final int eltator_img_backtologintype = 0x7f0700c0;
        public static final int eltator_img_icon_giftdetail = 0x7f0700c1;
        public static final int eltator_img_onekeyenter = 0x7f0700c2;
        public static final int eltator_img_qqlogin = 0x7f0700c3;
        public static final int eltator_img_select = 0x7f0700c4;
        public static final int eltator_img_verificationcode = 0x7f0700c5;
        public static final int eltator_img_wxlogin = 0x7f0700c6;
        public static final int eltator_include_authentication_info = 0x7f0700c7;
        public static final int eltator_include_authentication_refuse = 0x7f0700c8;
        public static final int eltator_include_tittle_bar_img_back = 0x7f0700c9;
        public static final int eltator_include_tittle_bar_img_back_ll_v1 = 0x7f0700ca;
        public static final int eltator_include_tittle_bar_img_close = 0x7f0700cb;
        public static final int eltator_include_tittle_bar_img_close_ll_v1 = 0x7f0700cc;
        /**
         * 菜单的ImageView
         */
        public static final int eltator_include_tittle_bar_img_meun = 0x7f0700cd;
        public static final int eltator_include_tittle_img = 0x7f0700ce;
        public static final int eltator_include_tittle_tv = 0x7f0700cf;
        public static final int eltator_inclue_rl = 0x7f0700d0;
        public static final int eltator_input_account = 0x7f0700d1;
        public static final int eltator_input_newpsd = 0x7f0700d2;
        public static final int eltator_input_newpsd_again = 0x7f0700d3;
        public static final int eltator_input_phone = 0x7f0700d4;
        public static final int eltator_item_cb = 0x7f0700d5;
        public static final int eltator_item_ll = 0x7f0700d6;
        public static final int eltator_iv_account = 0x7f0700d7;
        public static final int eltator_iv_back = 0x7f0700d8;
        public static final int eltator_iv_close = 0x7f0700d9;
        public static final int eltator_iv_close_dia = 0x7f0700da;
        public static final int eltator_iv_contact_customer = 0x7f0700db;
        public static final int eltator_iv_del_account = 0x7f0700dc;
        public static final int eltator_iv_envelope = 0x7f0700dd;
        public static final int eltator_iv_gif = 0x7f0700de;
        public static final int eltator_iv_have_read = 0x7f0700df;
        public static final int eltator_iv_hide_float = 0x7f0700e0;
        public static final int eltator_iv_icon = 0x7f0700e1;
        public static final int eltator_iv_integral_rule = 0x7f0700e2;
        public static final int eltator_iv_logo = 0x7f0700e3;
        public static final int eltator_iv_pay_notify = 0x7f0700e4;
        public static final int eltator_iv_personicon = 0x7f0700e5;
        public static final int eltator_iv_qr = 0x7f0700e6;
        public static final int eltator_iv_red_dot = 0x7f0700e7;
        public static final int eltator_iv_title = 0x7f0700e8;
        public static final int eltator_iv_waite_pay = 0x7f0700e9;
        public static final int eltator_line_2 = 0x7f0700ea;
        public static final int eltator_line_3 = 0x7f0700eb;
        public static final int eltator_linearlayout_account = 0x7f0700ec;
        public static final int eltator_linearlayout_checkbox_login = 0x7f0700ed;
        public static final int eltator_linearlayout_getverdifycode = 0x7f0700ee;
        public static final int eltator_linearlayout_logincontrol = 0x7f0700ef;
        public static final int eltator_linearlayout_password = 0x7f0700f0;
        public static final int eltator_linearlayout_register_account = 0x7f0700f1;
        public static final int eltator_linearlayout_register_password = 0x7f0700f2;
        public static final int eltator_list_view = 0x7f0700f3;
        public static final int eltator_list_view_announcement = 0x7f0700f4;
        public static final int eltator_ll_account = 0x7f0700f5;
        public static final int eltator_ll_account_login = 0x7f0700f6;
        public static final int eltator_ll_bindphone = 0x7f0700f7;
        public static final int eltator_ll_blank_view = 0x7f0700f8;
        public static final int eltator_ll_btn = 0x7f0700f9;
        public static final int eltator_ll_contact_customer = 0x7f0700fa;
        public static final int eltator_ll_coupon = 0x7f0700fb;
        public static final int eltator_ll_date = 0x7f0700fc;
        public static final int eltator_ll_forgetpsd_account_input = 0x7f0700fd;
        public static final int eltator_ll_forgetpsd_phonenum_input = 0x7f0700fe;
        public static final int eltator_ll_forgetpsd_verdifycode = 0x7f0700ff;
        public static final int eltator_ll_getverdifycode = 0x7f070100;
        public static final int eltator_ll_giftbag_notify = 0x7f070101;
        public static final int eltator_ll_inputpassword = 0x7f070102;
        public static final int eltator_ll_integral = 0x7f070103;
        public static final int eltator_ll_item = 0x7f070104;
        public static final int eltator_ll_item2 = 0x7f070105;
        public static final int eltator_ll_item3 = 0x7f070106;
        public static final int eltator_ll_left = 0x7f070107;
        public static final int eltator_ll_menu = 0x7f070108;
        public static final int eltator_ll_new_password = 0x7f070109;
        public static final int eltator_ll_new_password2 = 0x7f07010a;
        public static final int eltator_ll_notify = 0x7f07010b;
        public static final int eltator_ll_old_password = 0x7f07010c;
        public static final int eltator_ll_oldpsd_input = 0x7f07010d;
        public static final int eltator_ll_oldpsdagain_input = 0x7f07010e;
        public static final int eltator_ll_pay = 0x7f07010f;
        public static final int eltator_ll_pay_select = 0x7f070110;
        public static final int eltator_ll_pay_type_auto = 0x7f070111;
        public static final int eltator_ll_phoneverdifycode_input = 0x7f070112;
        public static final int eltator_ll_price = 0x7f070113;
        public static final int eltator_ll_progress = 0x7f070114;
        public static final int eltator_ll_qr = 0x7f070115;
        public static final int eltator_ll_qr_login = 0x7f070116;
        public static final int eltator_ll_reg_bindphone = 0x7f070117;
        public static final int eltator_ll_role_into = 0x7f070118;
        public static final int eltator_ll_roleinfo = 0x7f070119;
        public static final int eltator_ll_saveaccount = 0x7f07011a;
        public static final int eltator_ll_savepsd = 0x7f07011b;
        public static final int eltator_ll_server = 0x7f07011c;
        public static final int eltator_ll_top = 0x7f07011d;
        public static final int eltator_ll_updataaccoutnnotify = 0x7f07011e;
        public static final int eltator_ll_verify_code = 0x7f07011f;
        public static final int eltator_ll_waite_pay = 0x7f070120;
        public static final int eltator_ll_wxpay = 0x7f070121;
        public static final int eltator_ll_zfbpay = 0x7f070122;
        public static final int eltator_llayout_phoneregister = 0x7f070123;
        public static final int eltator_login_del_account = 0x7f070124;
        public static final int eltator_login_del_password = 0x7f070125;
        public static final int eltator_login_forget_password = 0x7f070126;
        public static final int eltator_login_progress = 0x7f070127;
        public static final int eltator_login_regaccount = 0x7f070128;
        public static final int eltator_login_remote = 0x7f070129;
        public static final int eltator_login_show_password = 0x7f07012a;
        public static final int eltator_ls_select_payrecord_data = 0x7f07012b;
        public static final int eltator_lv_coupon = 0x7f07012c;
        public static final int eltator_lv_gift_bag = 0x7f07012d;
        public static final int eltator_lv_history_announcement = 0x7f07012e;
        public static final int eltator_lv_number_case = 0x7f07012f;
        public static final int eltator_lv_pay_record = 0x7f070130;
        public static final int eltator_main_text_content = 0x7f070131;
        public static final int eltator_new_psd = 0x7f070132;
        public static final int eltator_old_psd = 0x7f070133;
        public static final int eltator_pay_record_date = 0x7f070134;
        public static final int eltator_pay_record_money = 0x7f070135;
        public static final int eltator_pay_record_time = 0x7f070136;
        public static final int eltator_pay_record_title = 0x7f070137;
        public static final int eltator_pb_loading = 0x7f070138;
        public static final int eltator_pb_vip = 0x7f070139;
        public static final int eltator_phone_login_btn = 0x7f07013a;
        public static final int eltator_phone_login_btn_next = 0x7f07013b;
        public static final int eltator_phone_login_code_btn_send = 0x7f07013c;
        public static final int eltator_phone_login_ev_code = 0x7f07013d;
        public static final int eltator_phone_login_ev_phone = 0x7f07013e;
        public static final int eltator_phone_login_ll_option = 0x7f07013f;
        public static final int eltator_phone_login_ll_v2 = 0x7f070140;
        public static final int eltator_phone_login_password = 0x7f070141;
        public static final int eltator_phone_login_prl_v1 = 0x7f070142;
        public static final int eltator_phone_login_rl_agree = 0x7f070143;
        public static final int eltator_phone_login_tv = 0x7f070144;
        public static final int eltator_phone_login_tv_account = 0x7f070145;
        public static final int eltator_phone_login_tv_reg = 0x7f070146;
        public static final int eltator_phonenum_input = 0x7f070147;
        public static final int eltator_prl_accounttitle = 0x7f070148;
        public static final int eltator_progress = 0x7f070149;
        public static final int eltator_psd_hint = 0x7f07014a;
        public static final int eltator_rb_account = 0x7f07014b;
        public static final int eltator_rb_ali_pay = 0x7f07014c;
        public static final int eltator_rb_announcement = 0x7f07014d;
        public static final int eltator_rb_hb_pay = 0x7f07014e;
        public static final int eltator_rb_new_notice = 0x7f07014f;
        public static final int eltator_rb_privacy_agreement = 0x7f070150;
        public static final int eltator_rb_select_case_number = 0x7f070151;
        public static final int eltator_rb_select_gift = 0x7f070152;
        public static final int eltator_rb_select_history = 0x7f070153;
        public static final int eltator_rb_server = 0x7f070154;
        public static final int eltator_rb_server_agreement = 0x7f070155;
        public static final int eltator_rb_wx_pay = 0x7f070156;
        public static final int eltator_rb_zfb_pay = 0x7f070157;
        public static final int eltator_relat_giftcode = 0x7f070158;
        public static final int eltator_relativelayout_login_child = 0x7f070159;
        public static final int eltator_relativelayout_register_checkbox = 0x7f07015a;
        public static final int eltator_reset_pwd_phone_ll_v1 = 0x7f07015b;
        public static final int eltator_reset_pwd_phone_ll_v2 = 0x7f07015c;
        public static final int eltator_reset_pwd_phone_verify_btn_next = 0x7f07015d;
        public static final int eltator_reset_pwd_phone_verify_btn_send = 0x7f07015e;
        public static final int eltator_reset_pwd_phone_verify_ev = 0x7f07015f;
        public static final int eltator_reset_pwd_phone_verify_ev_phone_code = 0x7f070160;
        public static final int eltator_rg_account_menu = 0x7f070161;
        public static final int eltator_rg_agreement = 0x7f070162;
        public static final int eltator_rg_notice = 0x7f070163;
        public static final int eltator_rg_pay = 0x7f070164;
        public static final int eltator_rg_select_gift = 0x7f070165;
        public static final int eltator_rl_accept_agreement = 0x7f070166;
        public static final int eltator_rl_account_delete = 0x7f070167;
        public static final int eltator_rl_account_logout = 0x7f070168;
        public static final int eltator_rl_account_upgrade = 0x7f070169;
        public static final int eltator_rl_backtologintype = 0x7f07016a;
        public static final int eltator_rl_binding_phone = 0x7f07016b;
        public static final int eltator_rl_bottom = 0x7f07016c;
        public static final int eltator_rl_close = 0x7f07016d;
        public static final int eltator_rl_header = 0x7f07016e;
        public static final int eltator_rl_hide_float_view = 0x7f07016f;
        public static final int eltator_rl_login_view = 0x7f070170;
        public static final int eltator_rl_modify_password = 0x7f070171;
        public static final int eltator_rl_one_level_menu = 0x7f070172;
        public static final int eltator_rl_online_service = 0x7f070173;
        public static final int eltator_rl_phone_service = 0x7f070174;
        public static final int eltator_rl_qq_group = 0x7f070175;
        public static final int eltator_rl_record = 0x7f070176;
        public static final int eltator_rl_root = 0x7f070177;
        public static final int eltator_rl_select_date = 0x7f070178;
        public static final int eltator_rl_select_moon = 0x7f070179;
        public static final int eltator_rl_select_year = 0x7f07017a;
        public static final int eltator_rl_server_agreement = 0x7f07017b;
        public static final int eltator_rl_step = 0x7f07017c;
        public static final int eltator_rl_step1 = 0x7f07017d;
        public static final int eltator_rl_step2 = 0x7f07017e;
        public static final int eltator_rl_step3_content = 0x7f07017f;
        public static final int eltator_rl_title_bar = 0x7f070180;
        public static final int eltator_rl_update_password = 0x7f070181;
        public static final int eltator_rl_vip = 0x7f070182;
        public static final int eltator_sv_middle_content = 0x7f070183;
        public static final int eltator_title_left_btn_id = 0x7f070184;
        public static final int eltator_title_progress_bar_id = 0x7f070185;
        public static final int eltator_title_right_btn_id = 0x7f070186;
        public static final int eltator_title_txt_id = 0x7f070187;
        public static final int eltator_tl_step1 = 0x7f070188;
        public static final int eltator_tv_accept_agreement = 0x7f070189;
        public static final int eltator_tv_account = 0x7f07018a;
        public static final int eltator_tv_account_upgrade = 0x7f07018b;
        public static final int eltator_tv_add_qq = 0x7f07018c;
        public static final int eltator_tv_add_qq_group = 0x7f07018d;
        public static final int eltator_tv_add_wx_gzh = 0x7f07018e;
        public static final int eltator_tv_agreement_privacy = 0x7f07018f;
        public static final int eltator_tv_agreement_service = 0x7f070190;
        public static final int eltator_tv_agreement_text = 0x7f070191;
        public static final int eltator_tv_all_price = 0x7f070192;
        public static final int eltator_tv_alreadyaccount = 0x7f070193;
        public static final int eltator_tv_announcement = 0x7f070194;
        public static final int eltator_tv_back_login = 0x7f070195;
        public static final int eltator_tv_back_login_notify = 0x7f070196;
        public static final int eltator_tv_backtologintype = 0x7f070197;
        public static final int eltator_tv_bind_phone = 0x7f070198;
        public static final int eltator_tv_binding_phone = 0x7f070199;
        public static final int eltator_tv_bindphone_notify = 0x7f07019a;
        public static final int eltator_tv_call_phone = 0x7f07019b;
        public static final int eltator_tv_cancel = 0x7f07019c;
        public static final int eltator_tv_check_equity = 0x7f07019d;
        public static final int eltator_tv_confirm = 0x7f07019e;
        public static final int eltator_tv_contact_customer = 0x7f07019f;
        public static final int eltator_tv_content = 0x7f0701a0;
        public static final int eltator_tv_content_title = 0x7f0701a1;
        public static final int eltator_tv_coupon_price = 0x7f0701a2;
        public static final int eltator_tv_customer_service = 0x7f0701a3;
        public static final int eltator_tv_date = 0x7f0701a4;
        public static final int eltator_tv_dialog_bind_phone = 0x7f0701a5;
        public static final int eltator_tv_dialog_content = 0x7f0701a6;
        public static final int eltator_tv_dialog_hide_float = 0x7f0701a7;
        public static final int eltator_tv_dialog_hint = 0x7f0701a8;
        public static final int eltator_tv_dialog_lift = 0x7f0701a9;
        public static final int eltator_tv_dialog_right = 0x7f0701aa;
        public static final int eltator_tv_dialog_title = 0x7f0701ab;
        public static final int eltator_tv_download_tips = 0x7f0701ac;
        public static final int eltator_tv_end_time = 0x7f0701ad;
        public static final int eltator_tv_explain = 0x7f0701ae;
        public static final int eltator_tv_forum = 0x7f0701af;
        public static final int eltator_tv_game_hint = 0x7f0701b0;
        public static final int eltator_tv_game_name = 0x7f0701b1;
        public static final int eltator_tv_get_code = 0x7f0701b2;
        public static final int eltator_tv_gift_bag = 0x7f0701b3;
        public static final int eltator_tv_gift_code = 0x7f0701b4;
        public static final int eltator_tv_gift_content = 0x7f0701b5;
        public static final int eltator_tv_gift_content_detail = 0x7f0701b6;
        public static final int eltator_tv_gift_deadline = 0x7f0701b7;
        public static final int eltator_tv_gift_deadline_detail = 0x7f0701b8;
        public static final int eltator_tv_gift_getgift_detail = 0x7f0701b9;
        public static final int eltator_tv_gift_name = 0x7f0701ba;
        public static final int eltator_tv_gift_name_detail = 0x7f0701bb;
        public static final int eltator_tv_gift_surplus = 0x7f0701bc;
        public static final int eltator_tv_gift_surplus_detail = 0x7f0701bd;
        public static final int eltator_tv_giftcode = 0x7f0701be;
        public static final int eltator_tv_hint = 0x7f0701bf;
        public static final int eltator_tv_integral = 0x7f0701c0;
        public static final int eltator_tv_label = 0x7f0701c1;
        public static final int eltator_tv_loading_text = 0x7f0701c2;
        public static final int eltator_tv_nodata_tips = 0x7f0701c3;
        public static final int eltator_tv_notify = 0x7f0701c4;
        public static final int eltator_tv_official_website = 0x7f0701c5;
        public static final int eltator_tv_ok = 0x7f0701c6;
        public static final int eltator_tv_or_price = 0x7f0701c7;
        public static final int eltator_tv_password = 0x7f0701c8;
        public static final int eltator_tv_pay_record_money = 0x7f0701c9;
        public static final int eltator_tv_percent = 0x7f0701ca;
        public static final int eltator_tv_phonelogin = 0x7f0701cb;
        public static final int eltator_tv_phonenum_title = 0x7f0701cc;
        public static final int eltator_tv_price = 0x7f0701cd;
        public static final int eltator_tv_price_discount = 0x7f0701ce;
        public static final int eltator_tv_product_dec = 0x7f0701cf;
        public static final int eltator_tv_product_name = 0x7f0701d0;
        public static final int eltator_tv_progress = 0x7f0701d1;
        public static final int eltator_tv_recharge_record = 0x7f0701d2;
        public static final int eltator_tv_registeraccount = 0x7f0701d3;
        public static final int eltator_tv_registration = 0x7f0701d4;
        public static final int eltator_tv_regqucik_notify = 0x7f0701d5;
        public static final int eltator_tv_scan = 0x7f0701d6;
        public static final int eltator_tv_sdkversion = 0x7f0701d7;
        public static final int eltator_tv_select_moon = 0x7f0701d8;
        public static final int eltator_tv_select_payrecord_data = 0x7f0701d9;
        public static final int eltator_tv_select_qr = 0x7f0701da;
        public static final int eltator_tv_select_year = 0x7f0701db;
        public static final int eltator_tv_service = 0x7f0701dc;
        public static final int eltator_tv_service_name = 0x7f0701dd;
        public static final int eltator_tv_status = 0x7f0701de;
        public static final int eltator_tv_step1 = 0x7f0701df;
        public static final int eltator_tv_step2 = 0x7f0701e0;
        public static final int eltator_tv_step3 = 0x7f0701e1;
        public static final int eltator_tv_step3_tips = 0x7f0701e2;
        public static final int eltator_tv_text1 = 0x7f0701e3;
        public static final int eltator_tv_time = 0x7f0701e4;
        public static final int eltator_tv_tips = 0x7f0701e5;
        public static final int eltator_tv_tips_button = 0x7f0701e6;
        public static final int eltator_tv_title = 0x7f0701e7;
        public static final int eltator_tv_top_content = 0x7f0701e8;
        public static final int eltator_tv_top_title = 0x7f0701e9;
        public static final int eltator_tv_unsubscribe = 0x7f0701ea;
        public static final int eltator_tv_user_account = 0x7f0701eb;
        public static final int eltator_tv_user_name = 0x7f0701ec;
        public static final int eltator_tv_version_code = 0x7f0701ed;
        public static final int eltator_tv_version_upgrade = 0x7f0701ee;
        public static final int eltator_tv_versioncode = 0x7f0701ef;
        public static final int eltator_tv_vip = 0x7f0701f0;
        public static final int eltator_tv_vip_rule = 0x7f0701f1;
        public static final int eltator_tv_waite_hint = 0x7f0701f2;
        public static final int eltator_tvcontact_online = 0x7f0701f3;
        public static final int eltator_txt_authentication_content = 0x7f0701f4;
        public static final int eltator_txt_authentication_content_wrapper = 0x7f0701f5;
        public static final int eltator_verificationcode_input = 0x7f0701f6;
        public static final int eltator_view_divider = 0x7f0701f7;
        public static final int eltator_view_reset_password_account_verify_ev = 0x7f0701f8;
        public static final int eltator_view_reset_password_account_verify_ev_btn_next = 0x7f0701f9;
        public static final int eltator_view_reset_password_btn_next = 0x7f0701fa;
        public static final int eltator_view_reset_password_cb_new = 0x7f0701fb;
        public static final int eltator_view_reset_password_cb_new_repeat = 0x7f0701fc;
        public static final int eltator_view_reset_password_ev_new = 0x7f0701fd;
        public static final int eltator_view_reset_password_ev_new_repeat = 0x7f0701fe;
        public static final int eltator_view_verify_phone = 0x7f0701ff;
        public static final int eltator_web_recharge = 0x7f070200;
        public static final int eltator_webview_notice = 0x7f070201;
        public static final int eltator_webview_pb = 0x7f070202;
        public static final int eltator_webview_progress = 0x7f070203;
        public static final int eltator_wheel_view_month = 0x7f070204;
        public static final int eltator_wheel_view_year = 0x7f070205;
        public static final int eltator_wv_notice = 0x7f070206;
        public static final int eltator_zise = 0x7f070207;
        public static final int tanwna_ll_bottom = 0x7f070208;
        public static final int tanwna_ll_register = 0x7f070209;
        public static final int tapVerificationView = 0x7f07020a;
        public static final int testLinearLayout = 0x7f07020b;
        public static final int testRelativeLayout = 0x7f07020c;
        public static final int tnawan_ll_newpsd_input = 0x7f07020d;
        public static final int tnawan_ll_newpsdagain_input = 0x7f07020e;
        public static final int tnawan_ll_oldpsd_input = 0x7f07020f;
        public static final int top = 0x7f070210;
        public static final int tvChoosePay = 0x7f070211;
        public static final int tvNewMesg = 0x7f070212;
        public static final int tvVerifyText = 0x7f070213;
        public static final int tv_coupon_max_price = 0x7f070214;
        public static final int tv_coupon_price = 0x7f070215;
        public static final int tv_date = 0x7f070216;
        public static final int tv_loadview_msg = 0x7f070219;
        public static final int tv_tips = 0x7f07021b;
        public static final int tv_title = 0x7f07021c;
        public static final int tw5_include_common_tips = 0x7f07021e;
        public static final int twanan_list_view_menu = 0x7f070220;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_live_chat = 0x7f080000;
        public static final int popupwindow_view = 0x7f080002;
        public static final int eltator_activity_common_webview = 0x7f080003;
        public static final int eltator_deeplink_float = 0x7f080004;
        public static final int eltator_dialog_account = 0x7f080005;
        public static final int eltator_dialog_account_antioauthnotice = 0x7f080006;
        public static final int eltator_dialog_account_authenticationnotice = 0x7f080007;
        public static final int eltator_dialog_account_upgrade = 0x7f080008;
        public static final int eltator_dialog_account_upgrade_hint = 0x7f080009;
        public static final int eltator_dialog_activity = 0x7f08000a;
        public static final int eltator_dialog_agreement = 0x7f08000b;
        public static final int eltator_dialog_antioauthnotice_tips = 0x7f08000c;
        public static final int eltator_dialog_authentication = 0x7f08000d;
        public static final int eltator_dialog_authentication_info = 0x7f08000e;
        public static final int eltator_dialog_authentication_refuse = 0x7f08000f;
        public static final int eltator_dialog_bind_phnoe_tips = 0x7f080010;
        public static final int eltator_dialog_bind_phone_switch = 0x7f080011;
        public static final int eltator_dialog_binding_phone = 0x7f080012;
        /**
         * 修改密码dialog
         */
        public static final int eltator_dialog_changepsd = 0x7f080013;
        public static final int eltator_dialog_commom = 0x7f080014;
        public static final int eltator_dialog_commom_webview = 0x7f080015;
        public static final int eltator_dialog_contact_customer = 0x7f080016;
        public static final int eltator_dialog_coupon = 0x7f080017;
        public static final int eltator_dialog_date_picker = 0x7f080018;
        public static final int eltator_dialog_delete_account_tips = 0x7f080019;
        public static final int eltator_dialog_device_auth = 0x7f08001a;
        public static final int eltator_dialog_download = 0x7f08001b;
        public static final int eltator_dialog_download_tips = 0x7f08001c;
        public static final int eltator_dialog_download_update = 0x7f08001d;
        public static final int eltator_dialog_float_hide_hint = 0x7f08001e;
        public static final int eltator_dialog_forget_psd = 0x7f08001f;
        public static final int eltator_dialog_getgift_code = 0x7f080020;
        public static final int eltator_dialog_gift_bag = 0x7f080021;
        public static final int eltator_dialog_gift_content = 0x7f080022;
        public static final int eltator_dialog_home_menu = 0x7f080023;
        public static final int eltator_dialog_loading = 0x7f080024;
        public static final int eltator_dialog_login = 0x7f080025;
        /**
         * 退出登陆的布局
         */
        public static final int eltator_dialog_logout_afterupdataaccount = 0x7f080026;
        public static final int eltator_dialog_new_pay = 0x7f080027;
        public static final int eltator_dialog_notice = 0x7f080028;
        public static final int eltator_dialog_notice_beforelogin = 0x7f080029;
        public static final int eltator_dialog_pay = 0x7f08002a;
        public static final int eltator_dialog_pay_qr = 0x7f08002b;
        /**
         * 充值记录
         */
        public static final int eltator_dialog_pay_record = 0x7f08002c;
        public static final int eltator_dialog_pay_v2 = 0x7f08002d;
        public static final int eltator_dialog_qr_login = 0x7f08002e;
        public static final int eltator_dialog_register_quick = 0x7f08002f;
        public static final int eltator_dialog_register_success = 0x7f080030;
        public static final int eltator_dialog_select_payrecord_date = 0x7f080031;
        public static final int eltator_dialog_set_psd = 0x7f080032;
        public static final int eltator_dialog_showdefault = 0x7f080033;
        public static final int eltator_dialog_swiaccountloading = 0x7f080034;
        public static final int eltator_dialog_temporary_agreement = 0x7f080035;
        /**
         * 个人中心   的布局
         */
        public static final int eltator_dialog_user_center = 0x7f080036;
        public static final int eltator_dialog_verification = 0x7f080037;
        public static final int eltator_dialog_version_update = 0x7f080038;
        public static final int eltator_exit_fragment = 0x7f080039;
        public static final int eltator_fragment_account = 0x7f08003a;
        public static final int eltator_fragment_account_upgrade = 0x7f08003b;
        public static final int eltator_fragment_agreement = 0x7f08003c;
        public static final int eltator_fragment_announcement = 0x7f08003d;
        public static final int eltator_fragment_bind_phone = 0x7f08003e;
        public static final int eltator_fragment_child_page_webview = 0x7f08003f;
        public static final int eltator_fragment_customer_service = 0x7f080040;
        public static final int eltator_fragment_delete_account = 0x7f080041;
        public static final int eltator_fragment_delete_account_real_name = 0x7f080042;
        public static final int eltator_fragment_gift_bag = 0x7f080043;
        public static final int eltator_fragment_hidden_float = 0x7f080044;
        public static final int eltator_fragment_history_announce = 0x7f080045;
        public static final int eltator_fragment_integral_rule = 0x7f080046;
        public static final int eltator_fragment_modify_password = 0x7f080047;
        public static final int eltator_fragment_notice_list = 0x7f080048;
        public static final int eltator_fragment_notice_newmessage = 0x7f080049;
        public static final int eltator_fragment_number_case = 0x7f08004a;
        public static final int eltator_fragment_recharge_record = 0x7f08004b;
        public static final int eltator_fragment_replace_bind_phone = 0x7f08004c;
        public static final int eltator_fragment_vip_member = 0x7f08004d;
        public static final int eltator_grid_item_vip_rights = 0x7f08004e;
        public static final int eltator_include_agree = 0x7f08004f;
        public static final int eltator_include_tittle_bar = 0x7f080050;
        public static final int eltator_item_coupon = 0x7f080051;
        public static final int eltator_item_gift_bag = 0x7f080052;
        public static final int eltator_item_history_announcement = 0x7f080053;
        public static final int eltator_item_notice = 0x7f080054;
        public static final int eltator_item_number_case = 0x7f080055;
        public static final int eltator_item_pay_record = 0x7f080056;
        public static final int eltator_item_select_payrecord_date = 0x7f080057;
        public static final int eltator_layout_vip_rights_explain = 0x7f080058;
        public static final int eltator_list_item_announcement = 0x7f080059;
        public static final int eltator_list_item_home_menu = 0x7f08005a;
        public static final int eltator_list_item_recharge_record = 0x7f08005b;
        public static final int eltator_login = 0x7f08005c;
        /**
         * 账号登陆页面布局
         */
        public static final int eltator_login_account = 0x7f08005d;
        public static final int eltator_login_account_qudao = 0x7f08005e;
        public static final int eltator_login_account_tencent = 0x7f08005f;
        public static final int eltator_login_child = 0x7f080060;
        public static final int eltator_login_child_qudao = 0x7f080061;
        public static final int eltator_login_child_tencent = 0x7f080062;
        /**
         * 登陆界面显示的历史登陆账号
         */
        public static final int eltator_login_history_popup = 0x7f080063;
        public static final int eltator_login_history_popup_qudao = 0x7f080064;
        public static final int eltator_login_mobile = 0x7f080065;
        /**
         * 手机登陆布局
         */
        public static final int eltator_login_phonenum = 0x7f080066;
        public static final int eltator_login_phonenum_qudao = 0x7f080067;
        public static final int eltator_login_phonenum_tencent = 0x7f080068;
        public static final int eltator_login_qudao = 0x7f080069;
        public static final int eltator_pop_select_payrecord_date = 0x7f08006a;
        public static final int eltator_pop_swiaccountloading = 0x7f08006b;
        public static final int eltator_register_quick = 0x7f08006c;
        public static final int eltator_register_quick_qudao = 0x7f08006d;
        public static final int eltator_register_quick_tencent = 0x7f08006e;
        public static final int eltator_service_floatwindow = 0x7f08006f;
        public static final int eltator_view_account_fast_login = 0x7f080070;
        public static final int eltator_view_bind_phone = 0x7f080071;
        public static final int eltator_view_forget_password_sevice_tip = 0x7f080072;
        public static final int eltator_view_login_account = 0x7f080073;
        public static final int eltator_view_login_phone = 0x7f080074;
        public static final int eltator_view_login_phone_code = 0x7f080075;
        public static final int eltator_view_pay = 0x7f080076;
        public static final int eltator_view_phone_one_login = 0x7f080077;
        public static final int eltator_view_register = 0x7f080078;
        public static final int eltator_view_reset_password = 0x7f080079;
        public static final int eltator_view_reset_password_account_verify = 0x7f08007a;
        public static final int eltator_view_reset_password_phone_verify = 0x7f08007b;
        public static final int eltator_view_verify_phone = 0x7f08007c;
        public static final int eltator_web_recharge = 0x7f08007d;
        public static final int tw_view_versionundate = 0x7f080080;
        public static final int view_accept_agreement = 0x7f080081;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int accoun_login_draw = 0x7f090000;
        public static final int account_login_pwd_hide = 0x7f090001;
        public static final int account_login_pwd_show = 0x7f090002;
        public static final int account_register = 0x7f090003;
        public static final int anniuone = 0x7f090004;
        public static final int anniutow = 0x7f090005;
        public static final int back = 0x7f090006;
        public static final int close = 0x7f090007;
        public static final int ic_web_back = 0x7f090008;
        public static final int logo = 0x7f090009;
        public static final int phone = 0x7f09000a;
        public static final int redo = 0x7f09000b;
        public static final int suuuu = 0x7f09000c;
        public static final int eltator_bg_level = 0x7f09000d;
        public static final int eltator_bg_vip = 0x7f09000e;
        public static final int eltator_ic_account = 0x7f09000f;
        public static final int eltator_ic_account_select = 0x7f090010;
        public static final int eltator_ic_announcement = 0x7f090011;
        public static final int eltator_ic_announcement_select = 0x7f090012;
        public static final int eltator_ic_arrow_bottom = 0x7f090013;
        public static final int eltator_ic_arrow_left = 0x7f090014;
        public static final int eltator_ic_arrow_right = 0x7f090015;
        public static final int eltator_ic_attention = 0x7f090016;
        public static final int eltator_ic_checkbox_normal = 0x7f090017;
        public static final int eltator_ic_checkbox_normal_round = 0x7f090018;
        public static final int eltator_ic_checkbox_select = 0x7f090019;
        public static final int eltator_ic_checkbox_select_round = 0x7f09001a;
        public static final int eltator_ic_close = 0x7f09001b;
        public static final int eltator_ic_crown = 0x7f09001c;
        public static final int eltator_ic_dotted_line = 0x7f09001d;
        public static final int eltator_ic_eye_close = 0x7f09001e;
        public static final int eltator_ic_eye_open = 0x7f09001f;
        public static final int eltator_ic_have_read = 0x7f090020;
        public static final int eltator_ic_head = 0x7f090021;
        public static final int eltator_ic_pay_hb = 0x7f090022;
        public static final int eltator_ic_pay_hb_smail = 0x7f090023;
        public static final int eltator_ic_pay_wx = 0x7f090024;
        public static final int eltator_ic_pay_wx_smail = 0x7f090025;
        public static final int eltator_ic_pay_zfb = 0x7f090026;
        public static final int eltator_ic_pay_zfb_smail = 0x7f090027;
        public static final int eltator_ic_recharge_record = 0x7f090028;
        public static final int eltator_ic_retract = 0x7f090029;
        public static final int eltator_ic_retract_land = 0x7f09002a;
        public static final int eltator_ic_scan = 0x7f09002b;
        public static final int eltator_ic_server = 0x7f09002c;
        public static final int eltator_ic_server_select = 0x7f09002d;
        public static final int eltator_ic_switch_normal = 0x7f09002e;
        public static final int eltator_ic_switch_open = 0x7f09002f;
        public static final int eltator_item_coupon_bg_left = 0x7f090030;
        public static final int eltator_item_coupon_bg_right = 0x7f090031;
        public static final int tttl = 0x7f090032;
        public static final int xuank = 0x7f090033;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0a0000;
        public static final int pay_qr_hint = 0x7f0a0004;
        public static final int eltator_authenticateion_tips = 0x7f0a0005;
        public static final int eltator_authentication_afterlogin = 0x7f0a0006;
        public static final int eltator_authentication_beforepay = 0x7f0a0007;
        public static final int eltator_clicktofast = 0x7f0a0008;
        public static final int eltator_is_loading = 0x7f0a0009;
        public static final int eltator_loaddata_fail = 0x7f0a000a;
        public static final int eltator_loadingdata = 0x7f0a000b;
        public static final int eltator_network_error = 0x7f0a000c;
        public static final int eltator_progress_wait = 0x7f0a000d;
        public static final int eltator_serverentering = 0x7f0a000e;
        public static final int eltator_show_cancel = 0x7f0a000f;
        public static final int eltator_show_ensure = 0x7f0a0010;
        public static final int eltator_title_back = 0x7f0a0011;
        public static final int eltator_title_exit = 0x7f0a0012;
        public static final int eltator_topbar_ret = 0x7f0a0013;
        public static final int eltator_unknown_error = 0x7f0a0014;

        private string() {
        }
    }

    public static final class style {
        public static final int WheelDefault = 0x7f0b0000;
        public static final int eltator_AppTheme = 0x7f0b0001;
        public static final int eltator_common_text_clause = 0x7f0b0002;
        public static final int eltator_content_text_style = 0x7f0b0003;
        public static final int eltator_dialog_text_style = 0x7f0b0004;
        public static final int eltator_home_menu_dialog_anim = 0x7f0b0005;
        public static final int eltator_home_menu_dialog_anim_land = 0x7f0b0006;
        public static final int eltator_login_input_area = 0x7f0b0007;
        public static final int eltator_login_textview_style = 0x7f0b0008;
        public static final int eltator_option_edittext_style = 0x7f0b0009;
        public static final int eltator_option_item_margin_style = 0x7f0b000a;
        public static final int eltator_option_margin_style = 0x7f0b000b;
        public static final int eltator_option_textview_style = 0x7f0b000c;
        public static final int eltator_pay_choice_view_style = 0x7f0b000d;
        public static final int eltator_pay_inner_area = 0x7f0b000e;
        public static final int eltator_pay_text_clause = 0x7f0b000f;
        public static final int eltator_pay_text_yellow = 0x7f0b0010;
        public static final int eltator_pay_text_yellow_more = 0x7f0b0011;
        public static final int eltator_popwindow_anim_style = 0x7f0b0012;
        public static final int eltator_sec_dialog_animations = 0x7f0b0013;
        public static final int eltator_textview_0 = 0x7f0b0014;
        public static final int eltator_title_btn_text_style = 0x7f0b0015;
        public static final int eltator_title_text_style = 0x7f0b0016;
        public static final int tw_CustomDialog = 0x7f0b0017;
        public static final int tw_activity_transparent_Theme = 0x7f0b0018;

        private style() {
        }
    }

    public static final class styleable {
        public static final int GifView_android_src = 0;
        public static final int WheelView_wheel_atmosphericEnabled = 0;
        public static final int WheelView_wheel_curtainColor = 1;
        public static final int WheelView_wheel_curtainCorner = 2;
        public static final int WheelView_wheel_curtainEnabled = 3;
        public static final int WheelView_wheel_curtainRadius = 4;
        public static final int WheelView_wheel_curvedEnabled = 5;
        public static final int WheelView_wheel_curvedIndicatorSpace = 6;
        public static final int WheelView_wheel_curvedMaxAngle = 7;
        public static final int WheelView_wheel_cyclicEnabled = 8;
        public static final int WheelView_wheel_indicatorColor = 9;
        public static final int WheelView_wheel_indicatorEnabled = 10;
        public static final int WheelView_wheel_indicatorSize = 11;
        public static final int WheelView_wheel_itemSpace = 12;
        public static final int WheelView_wheel_itemTextAlign = 13;
        public static final int WheelView_wheel_itemTextBoldSelected = 14;
        public static final int WheelView_wheel_itemTextColor = 15;
        public static final int WheelView_wheel_itemTextColorSelected = 16;
        public static final int WheelView_wheel_itemTextSize = 17;
        public static final int WheelView_wheel_itemTextSizeSelected = 18;
        public static final int WheelView_wheel_maxWidthText = 19;
        public static final int WheelView_wheel_sameWidthEnabled = 20;
        public static final int WheelView_wheel_visibleItemCount = 21;
        public static final int[] GifView = new int[] {
                0x01010119
        };
        public static final int[] WheelView = new int[] {
                0x7f030049, 0x7f03004a, 0x7f03004b, 0x7f03004c,
                0x7f03004d, 0x7f03004e, 0x7f03004f, 0x7f030050,
                0x7f030051, 0x7f030052, 0x7f030053, 0x7f030054,
                0x7f030055, 0x7f030056, 0x7f030057, 0x7f030058,
                0x7f030059, 0x7f03005a, 0x7f03005b, 0x7f03005c,
                0x7f03005d, 0x7f03005e
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static final int eltator_paths = 0x7f0d0000;

        private xml() {
        }
    }
}
