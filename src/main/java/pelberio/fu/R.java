package pelberio.fu;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040000;
        public static final int grey=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int ratingstars=0x7f020001;
        public static final int star=0x7f020002;
        public static final int star_empty=0x7f020003;
    }
    public static final class id {
        public static final int btn_cancel=0x7f07001c;
        public static final int btn_next=0x7f07001a;
        public static final int btn_start=0x7f070020;
        public static final int button_area=0x7f070019;
        public static final int closeness_box=0x7f070008;
        public static final int closeness_explain=0x7f070007;
        public static final int dialog_root=0x7f07001d;
        public static final int first_line_box=0x7f070003;
        public static final int general_explain=0x7f070004;
        public static final int page_number=0x7f07001b;
        public static final int progressBar1=0x7f070021;
        public static final int rating_closeness=0x7f070009;
        public static final int rating_closeness_descriptions=0x7f07000a;
        public static final int rating_closeness_high=0x7f07000c;
        public static final int rating_closeness_low=0x7f07000b;
        public static final int rating_groundview=0x7f070000;
        public static final int rating_insideScroll=0x7f070002;
        public static final int rating_partner_name=0x7f070006;
        public static final int rating_trust_best=0x7f070015;
        public static final int rating_trust_information=0x7f07000f;
        public static final int rating_trust_information_descriptions=0x7f070010;
        public static final int relativeLayout1=0x7f07001f;
        public static final int scrollView=0x7f070001;
        public static final int textView1=0x7f07001e;
        public static final int trust_best_box=0x7f070014;
        public static final int trust_best_descriptions=0x7f070016;
        public static final int trust_best_explain=0x7f070013;
        public static final int trust_best_high=0x7f070018;
        public static final int trust_best_low=0x7f070017;
        public static final int trust_information_box=0x7f07000e;
        public static final int trust_information_explain=0x7f07000d;
        public static final int trust_information_high=0x7f070012;
        public static final int trust_information_low=0x7f070011;
        public static final int tv_not_a_person=0x7f070005;
        public static final int tv_please_wait=0x7f070022;
    }
    public static final class layout {
        public static final int rating=0x7f030000;
        public static final int start_screen=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int app_name_long=0x7f050001;
        public static final int button_close=0x7f050017;
        public static final int button_confirm_cancel=0x7f050014;
        public static final int button_done=0x7f05000e;
        public static final int button_end_early=0x7f050010;
        public static final int button_finish=0x7f05000f;
        public static final int button_keep_rating=0x7f050013;
        public static final int button_not_a_person=0x7f050011;
        public static final int cancel_early_dialog=0x7f050012;
        public static final int closeness_explain=0x7f050007;
        public static final int closeness_high=0x7f05000d;
        public static final int closeness_low=0x7f05000c;
        public static final int email_chooser=0x7f050019;
        public static final int email_subject=0x7f050018;
        public static final int general_explain=0x7f050006;
        public static final int no_partners_dialog=0x7f050015;
        public static final int no_partners_title=0x7f050016;
        public static final int please_wait=0x7f050005;
        public static final int rating_agree=0x7f05000b;
        public static final int rating_disagree=0x7f05000a;
        public static final int start_btn=0x7f050004;
        public static final int start_text=0x7f050003;
        public static final int start_title=0x7f050002;
        public static final int trust_best_explain=0x7f050009;
        public static final int trust_information_explain=0x7f050008;
    }
    public static final class style {
        public static final int smallRatingBar=0x7f060000;
        public static final int textStyleRateBounds=0x7f060002;
        public static final int textStyleRateExplain=0x7f060001;
    }
}
