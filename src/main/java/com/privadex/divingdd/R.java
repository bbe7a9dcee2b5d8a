package com.privadex.divingdd;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int how_to1=0x7f020000;
        public static final int how_to2=0x7f020001;
        public static final int ic_action_search=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int select_keaton=0x7f020004;
    }
    public static final class id {
        public static final int menu_settings=0x7f080001;
        public static final int videoView1=0x7f080000;
    }
    public static final class layout {
        public static final int activity_diving_dd=0x7f030000;
        public static final int landport=0x7f030001;
        public static final int video_player=0x7f030002;
    }
    public static final class menu {
        public static final int activity_diving_dd=0x7f070000;
    }
    public static final class raw {
        public static final int baksu=0x7f040000;
        public static final int click_btn=0x7f040001;
        public static final int critical=0x7f040002;
        public static final int fail0=0x7f040003;
        public static final int fail1=0x7f040004;
        public static final int fail2=0x7f040005;
        public static final int fanfare=0x7f040006;
        public static final int game_over_bg=0x7f040007;
        public static final int get_banana=0x7f040008;
        public static final int in_the_water=0x7f040009;
        public static final int m04=0x7f04000a;
        public static final int main_scene=0x7f04000b;
        public static final int menu_bg_sound=0x7f04000c;
        public static final int plus_score=0x7f04000d;
        public static final int raise=0x7f04000e;
        public static final int raise_ten=0x7f04000f;
        public static final int rolling0=0x7f040010;
        public static final int rolling1=0x7f040011;
        public static final int rolling2=0x7f040012;
        public static final int rolling3=0x7f040013;
        public static final int rolling4=0x7f040014;
        public static final int rolling5=0x7f040015;
        public static final int rolling6=0x7f040016;
        public static final int scream=0x7f040017;
        public static final int space=0x7f040018;
        public static final int splash1=0x7f040019;
        public static final int splash2=0x7f04001a;
        public static final int splash3=0x7f04001b;
        public static final int spring_jump=0x7f04001c;
        public static final int step=0x7f04001d;
        public static final int success=0x7f04001e;
        public static final int twist0=0x7f04001f;
        public static final int twist1=0x7f040020;
        public static final int twist2=0x7f040021;
        public static final int twist3=0x7f040022;
        public static final int twist4=0x7f040023;
        public static final int twist5=0x7f040024;
        public static final int twist6=0x7f040025;
    }
    public static final class string {
        public static final int _def_useroption_ver=0x7f050004;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int img1=0x7f050005;
        public static final int img2=0x7f050006;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_diving_dd=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
