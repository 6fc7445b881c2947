package com.prividex;

public final class R {
    public static final class anim {
        public static final int fadein = 0x7f040008;
        public static final int slide_in = 0x7f04001a;
        public static final int slide_out = 0x7f04001b;
        public static final int lefttoright = 0x7f04000c;
        public static final int scale_in = 0x7f040017;
        public static final int slidein = 0x7f04001d;
        public static final int loading_animation = 0x7f04000d;
        public static final int slide_down = 0x7f040019;
        public static final int slide_up = 0x7f04001c;

    }
    public static final class color {
        public static final int grey_font = 0x7f060001;
        public static final int light_font = 0x7f060000;
        public static final int text_shadow = 0x7f060002;
        public static final int text_shadow_white = 0x7f060003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
        public static final int large_icon_dim = 0x7f070003;
        public static final int normal_icon_dim = 0x7f070002;
        public static final int xlarge_icon_dim = 0x7f070004;

    }
    public static final class drawable {
        public static final int cms_app_exit_bg = 0x7f02009e;
        public static final int cms_app_exit_bg_lanscape = 0x7f02009f;
        public static final int cms_app_exit_exit_only_button = 0x7f0200a0;
        public static final int cms_app_exit_text_landscape = 0x7f0200a1;
        public static final int cms_app_exit_text_portrait = 0x7f0200a2;
        public static final int cms_app_exit_yes_button = 0x7f0200a3;
        public static final int cms_app_wall_grid_item_bg = 0x7f0200a4;
        public static final int cms_app_wall_grid_item_bg_selected = 0x7f0200a5;
        public static final int cms_app_wall_grid_item_selection = 0x7f0200a6;
        public static final int cms_app_wall_header = 0x7f0200a7;
        public static final int cms_bg = 0x7f0200a8;
        public static final int cms_boxglowkovceg = 0x7f0200a9;
        public static final int cms_boxkovceg = 0x7f0200aa;
        public static final int cms_boxnaslov = 0x7f0200ab;
        public static final int cms_boxnaslovget = 0x7f0200ac;
        public static final int cms_boxnobtn = 0x7f0200ad;
        public static final int cms_boxotvoreno = 0x7f0200ae;
        public static final int cms_boxyesbtn = 0x7f0200af;
        public static final int cms_button_free = 0x7f0200b0;
        public static final int cms_grid_item_bg = 0x7f0200b1;
        public static final int cms_grid_item_bg_selected = 0x7f0200b2;
        public static final int cms_grid_item_selection = 0x7f0200b3;
        public static final int cms_header = 0x7f0200b4;
        public static final int cms_krugmask = 0x7f0200b5;
        public static final int cms_loading = 0x7f0200b6;
        public static final int cms_more_app_loading = 0x7f0200b7;
        public static final int cms_more_app_prevous_price = 0x7f0200b8;
        public static final int cms_more_app_starempty = 0x7f0200b9;
        public static final int cms_more_app_starfull = 0x7f0200ba;
        public static final int cms_more_app_starhalf = 0x7f0200bb;
        public static final int cms_splitblackglow = 0x7f0200bc;
        public static final int cms_splitfreebtn = 0x7f0200bd;
        public static final int cms_spliticonmask1 = 0x7f0200be;
        public static final int cms_spliticonmask2 = 0x7f0200bf;
        public static final int cms_splitnobtn = 0x7f0200c0;
        public static final int cms_x = 0x7f0200c1;
    }
    public static final class id {
        public static final int main = 0x7f0a0003;
        public static final int rlTitle = 0x7f0a000e;
        public static final int txtTitleText = 0x7f0a0010;
        public static final int rlContent = 0x7f0a0011;
        public static final int image_grid_view = 0x7f0a0012;
        public static final int containerL = 0x7f0a0013;
        public static final int imageI = 0x7f0a0014;
        public static final int messageI = 0x7f0a0015;
        public static final int noI = 0x7f0a0016;
        public static final int yesI = 0x7f0a0017;
        public static final int loadingI = 0x7f0a0018;
        public static final int rlHolder = 0x7f0a001a;
        public static final int view1 = 0x7f0a0019;
        public static final int titleGetReward = 0x7f0a0037;
        public static final int rlGetFreeAppButtons = 0x7f0a0054;
        public static final int rlRight = 0x7f0a001e;
        public static final int imgReward = 0x7f0a0036;
        public static final int imgAppIcon = 0x7f0a001d;
        public static final int btnNo = 0x7f0a0038;
        public static final int llCenter = 0x7f0a0046;
        public static final int txtYou = 0x7f0a004c;
        public static final int txtGot = 0x7f0a004d;
        public static final int txtFreeeApp = 0x7f0a004e;
        public static final int txtAppDesc = 0x7f0a0047;
        public static final int imgTitleBackground = 0x7f0a000f;
        public static final int llMain = 0x7f0a000d;
        public static final int openedBox = 0x7f0a0034;
        public static final int llGridItem = 0x7f0a001b;
        public static final int llRight = 0x7f0a001f;
        public static final int rlPrices = 0x7f0a0029;
        public static final int txtAppDeveloper = 0x7f0a0021;
        public static final int llStars = 0x7f0a0023;
        public static final int imgStarOne = 0x7f0a0024;
        public static final int imgStarTwo = 0x7f0a0025;
        public static final int imgStarThree = 0x7f0a0026;
        public static final int imgStarFour = 0x7f0a0027;
        public static final int imgStarFive = 0x7f0a0028;
        public static final int llPrices = 0x7f0a002a;
        public static final int rlBottomLeftEmpty = 0x7f0a002b;
        public static final int rlBottomRightPreviousPrice = 0x7f0a002c;
        public static final int txtPreviousPrice = 0x7f0a002d;
        public static final int imgPreviousPrice = 0x7f0a002e;
        public static final int rlBottomRightCurrentPrice = 0x7f0a002f;
        public static final int txtCurrentPrice = 0x7f0a0030;
        public static final int imgBg = 0x7f0a0031;
        public static final int main2 = 0x7f0a0032;
        public static final int rlOpenedBox = 0x7f0a0033;
        public static final int rlCenter = 0x7f0a0045;
        public static final int rlLeft = 0x7f0a001c;
        public static final int rlStars = 0x7f0a0022;
        public static final int rewardGlow = 0x7f0a0035;
        public static final int btnYes = 0x7f0a0039;
        public static final int main1 = 0x7f0a003a;
        public static final int title = 0x7f0a003b;
        public static final int boxCenter = 0x7f0a003e;
        public static final int rlBoxCenter = 0x7f0a003c;
        public static final int imBoxRightGlow = 0x7f0a0040;
        public static final int imBoxCenterGlow = 0x7f0a003d;
        public static final int rlBoxRight = 0x7f0a003f;
        public static final int boxRight = 0x7f0a0041;
        public static final int rlBoxLeft = 0x7f0a0042;
        public static final int imBoxLeftGlow = 0x7f0a0043;
        public static final int boxLeft = 0x7f0a0044;
        public static final int adHolder = 0x7f0a0048;
        public static final int txtAppTitle = 0x7f0a0020;
        public static final int imageView4 = 0x7f0a0053;
        public static final int imageView1 = 0x7f0a0049;
        public static final int imageView2 = 0x7f0a0051;
        public static final int imageView3 = 0x7f0a0052;
        public static final int close = 0x7f0a004a;
        public static final int rlFreeApp = 0x7f0a0058;
        public static final int rlGotFreeApp = 0x7f0a004b;
        public static final int partTop = 0x7f0a004f;
        public static final int partBelow = 0x7f0a0050;
        public static final int getYourShadow = 0x7f0a0056;
        public static final int rlTextHolder = 0x7f0a0055;
        public static final int btnFreeApp = 0x7f0a0059;
        public static final int txtGetYour = 0x7f0a0057;
    }
    public static final class layout {
        public static final int cms_activity_app_wall = 0x7f030001;
        public static final int cms_activity_get_reward = 0x7f030002;
        public static final int cms_activity_on_app_exit_type = 0x7f030003;
        public static final int cms_appwall_grid_item = 0x7f030004;
        public static final int cms_boxes_type = 0x7f030005;
        public static final int cms_grid_item = 0x7f030006;
        public static final int cms_splash_type = 0x7f030007;
        public static final int cms_split_type = 0x7f030008;
    }
    public static final class string {
        public static final int action_settings = 0x7f080001;
        public static final int app_name = 0x7f080000;
        public static final int hello_world = 0x7f080002;
        public static final int title_activity_on_app_exit_type = 0x7f080003;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
        public static final int CustomTheme = 0x7f090003;
        public static final int Theme_CustomTranslucent = 0x7f090004;
        public static final int Theme_Transparent = 0x7f090002;
        public static final int mytransparent_windowNoTitle = 0x7f090005;

    }
}
