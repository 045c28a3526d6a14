package com.welbelor;

public final class R {

    public static final class string {
        public static final int please=0x7f0a0117;
        public static final int prompt=0x7f0a005f;
        public static final int prompt_jx=0x7f0a0060;
        public static final int prompt_cancel=0x7f0a0061;
        public static final int request_check_code=0x7f0a0062;
        public static final int request_send_code=0x7f0a0063;
        public static final int request_send_fail=0x7f0a0064;
        public static final int request_send_email_fail=0x7f0a0065;
        public static final int net_not_connect=0x7f0a0066;
        public static final int tel_have_exist=0x7f0a0067;
        public static final int request_tel_code_outtime=0x7f0a0068;
        public static final int request_update_password_outtime=0x7f0a0069;
        public static final int get_code_again=0x7f0a006a;
        public static final int get_code_fail=0x7f0a006b;
        public static final int foreign_check_code_outtime=0x7f0a006c;
        public static final int no_teacher_manager=0x7f0a006d;
        public static final int create_check_code_class=0x7f0a0070;
        public static final int login_check_code_other=0x7f0a0071;
        public static final int login_check_code_error=0x7f0a0072;
        public static final int login_check_code_noexist=0x7f0a0073;
        public static final int login_check_xieyi_test=0x7f0a006f;
        public static final int login_check_code_outtime=0x7f0a006e;
        public static final int pw_request_phone_illegal_prompt=0x7f0a005a;
        public static final int pw_is_reset_prompt=0x7f0a005b;
        public static final int regex_telephone_validation=0x7f0a005c;
        public static final int pw_request_email_illegal_prompt=0x7f0a005d;
        public static final int regex_email_validation=0x7f0a005e;
        public static final int login_from_fail=0x7f0a0053;
        public static final int login_no_username=0x7f0a0054;
        public static final int verity_code_fail=0x7f0a0055;
        public static final int login_no_password=0x7f0a0056;
        public static final int xueke_no_empty=0x7f0a0057;
        public static final int find_password_byemail_noexist=0x7f0a0076;
        public static final int password_length_title=0x7f0a0077;
        public static final int password_check_code=0x7f0a007b;
        public static final int password_check_code_old=0x7f0a0079;
        public static final int password_check_code_new=0x7f0a007a;
        public static final int exit_class_bound_other=0x7f0a007e;
        public static final int exit_class_bound_other2=0x7f0a007f;
        public static final int exit_class_unbound=0x7f0a007d;
        public static final int exit_class_teacher=0x7f0a007c;
        public static final int no_exist_friends=0x7f0a0082;
        public static final int request_del_partner_outtime=0x7f0a0080;
        public static final int phone_send_fail=0x7f0a0083;
        public static final int phone_get_fail=0x7f0a0084;
        public static final int phone_send_error=0x7f0a0085;
        public static final int phone_isbang=0x7f0a0086;
        public static final int phone_isotherbang=0x7f0a0087;
        public static final int phone_isnotbang=0x7f0a0088;
        public static final int phone_send_msg_fail=0x7f0a0089;
        public static final int sig_pref=0x7f0a008a;
        public static final int pub_cancel_fail_04=0x7f0a008b;
        public static final int pub_cancel_fail_05=0x7f0a008c;
        public static final int pub_cancel_fail_06=0x7f0a008d;
        public static final int pub_cancel_fail_07=0x7f0a008e;
        public static final int pub_cancel_fail_08=0x7f0a008f;
        public static final int pub_number_fail_10014=0x7f0a0090;
        public static final int pub_number_fail_02=0x7f0a0091;
        public static final int pub_number_fail_03=0x7f0a0092;
        public static final int pub_number_fail_04=0x7f0a0093;
        public static final int pub_number_fail_05=0x7f0a0094;
        public static final int pub_number_fail_06=0x7f0a0095;
        public static final int pub_number_fail_07=0x7f0a0096;
        public static final int request_modify_ps_fail=0x7f0a0097;
        public static final int request_modify_ps_bound=0x7f0a0098;
        public static final int request_modify_ps_bound_other=0x7f0a009a;
        public static final int request_modify_ps_unbound=0x7f0a0099;
        public static final int exit_class_success=0x7f0a009b;
        public static final int no_exit_class_by_admin=0x7f0a009c;
        public static final int sign_fail=0x7f0a009e;
        public static final int find_ps=0x7f0a009f;
        public static final int find_examine=0x7f0a00a0;
        public static final int photo_type=0x7f0a00a1;
        public static final int member_manager_group=0x7f0a00a4;
        public static final int member_ps=0x7f0a00a2;
        public static final int member_teach_ps=0x7f0a00a3;
        public static final int admin_manager_group=0x7f0a00a5;
        public static final int public_msg=0x7f0a00a6;
        public static final int mumber_manager=0x7f0a00a7;
        public static final int mumber_group_manager=0x7f0a00a8;
        public static final int group_exit_title=0x7f0a00aa;
        public static final int exit_title=0x7f0a00a9;
        public static final int delete_history_title=0x7f0a00ac;
        public static final int delete_history_group=0x7f0a00ad;
        public static final int mobile_more=0x7f0a00af;
        public static final int user_more=0x7f0a00ae;
        public static final int user_more2=0x7f0a00b0;
        public static final int user_more_fx=0x7f0a00b1;
        public static final int user_add_classes=0x7f0a00b2;
        public static final int prvoing_create_classes=0x7f0a00b3;
        public static final int prvoing_add_classes=0x7f0a00b4;
        public static final int org_pic_more=0x7f0a00b5;
        public static final int year_prompt=0x7f0a00b7;
        public static final int month_prompt=0x7f0a00b8;
        public static final int yesterday_prompt=0x7f0a00b9;
        public static final int day_prompt=0x7f0a00ba;
        public static final int phone_more=0x7f0a00b6;
        public static final int user_city=0x7f0a00bb;
        public static final int copy_right1=0x7f0a00bc;
        public static final int user_checked=0x7f0a00bd;
        public static final int user_unchecked=0x7f0a00be;
        public static final int pic_show=0x7f0a00c0;
        public static final int user_phone2=0x7f0a00bf;
        public static final int setting_about=0x7f0a00c1;
        public static final int settings_show=0x7f0a00c3;
        public static final int count_show=0x7f0a00c2;
        public static final int zan_text=0x7f0a00c4;
        public static final int pinglun_text=0x7f0a00c5;
        public static final int publish_type=0x7f0a00c6;
        public static final int publish_input_title=0x7f0a00c7;
        public static final int publish_content=0x7f0a00c8;
        public static final int publish_input_content=0x7f0a00c9;
        public static final int publish_input_tag=0x7f0a00ca;
        public static final int check_pub=0x7f0a00cb;
        public static final int check_history=0x7f0a00cc;
        public static final int public_clear=0x7f0a00ce;
        public static final int warning_news=0x7f0a00cd;
        public static final int scan_text=0x7f0a00d0;
        public static final int title_activity_shcool_group=0x7f0a00cf;
        public static final int xuexinid=0x7f0a00d1;
        public static final int kahao=0x7f0a00d2;
        public static final int classname=0x7f0a00d3;
        public static final int complain_text=0x7f0a00d4;
        public static final int complain_show=0x7f0a00d6;
        public static final int useinfomation=0x7f0a00d5;
        public static final int search_name=0x7f0a00d7;
        public static final int login_xuesmsphoneemail=0x7f0a001a;
        public static final int regist_input_password=0x7f0a001b;
        public static final int regist_login=0x7f0a001c;
        public static final int regist_forget_password=0x7f0a001e;
        public static final int mLostPassword=0x7f0a001d;
        public static final int main_tab_xuesms=0x7f0a001f;
        public static final int main_tab_phone=0x7f0a0020;
        public static final int main_tab_apply=0x7f0a0022;
        public static final int main_tab_setting=0x7f0a0023;
        public static final int contact_firends_title=0x7f0a0024;
        public static final int call_hint=0x7f0a0028;
        public static final int call_hint_desc=0x7f0a0029;
        public static final int call_hint_left=0x7f0a0025;
        public static final int call_hint_left_check=0x7f0a0026;
        public static final int call_number_right_no=0x7f0a0027;
        public static final int call_reset=0x7f0a002b;
        public static final int call_start=0x7f0a002a;
        public static final int call_resend=0x7f0a002c;
        public static final int friend_info=0x7f0a002d;
        public static final int hint_search_school=0x7f0a002e;
        public static final int hint_search_friend_bar=0x7f0a002f;
        public static final int search_firend_prompt=0x7f0a0030;
        public static final int search_fast_class_prompt=0x7f0a0031;
        public static final int search_school_prompt=0x7f0a0032;
        public static final int search_school_prompt_to=0x7f0a0033;
        public static final int searchSchool=0x7f0a0034;
        public static final int name_too_long=0x7f0a0035;
        public static final int seach_network_title1=0x7f0a0036;
        public static final int seach_fail_title=0x7f0a0037;
        public static final int seach_fail=0x7f0a0038;
        public static final int seach_no_new=0x7f0a003a;
        public static final int seach_class_fail=0x7f0a003b;
        public static final int invite_fail=0x7f0a003c;
        public static final int info_fail=0x7f0a003d;
        public static final int no_class=0x7f0a003e;
        public static final int no_bandun=0x7f0a003f;
        public static final int downloading_fail=0x7f0a0040;
        public static final int class_number_fail=0x7f0a0039;
        public static final int xuesms_uid=0x7f0a0042;
        public static final int default_location=0x7f0a0041;
        public static final int chat_content=0x7f0a014e;
        public static final int chat_send=0x7f0a004b;
        public static final int recording=0x7f0a004a;
        public static final int no_network_title=0x7f0a0048;
        public static final int add_friend_fail=0x7f0a0047;
        public static final int add_friend_success=0x7f0a0046;
        public static final int image_download_failed=0x7f0a0045;
        public static final int add_contacts_btn=0x7f0a0044;
        public static final int start_chat_btn=0x7f0a0043;
        public static final int main_class=0x7f0a0012;
        public static final int info=0x7f0a0021;
        public static final int main_dynamic=0x7f0a0010;
        public static final int main_me=0x7f0a0013;
        public static final int add_friend=0x7f0a0049;
        public static final int logout=0x7f0a0141;
        public static final int rebreak=0x7f0a000f;
        public static final int classtop=0x7f0a000b;
        public static final int classuntop=0x7f0a000c;
        public static final int network_isnot_available=0x7f0a013d;
        public static final int recoding_fail=0x7f0a013e;
        public static final int user_sel_sextype=0x7f0a004c;
        public static final int user_sel_privace=0x7f0a004d;
        public static final int user_sel_xueduan=0x7f0a004e;
        public static final int user_sel_nianji=0x7f0a0050;
        public static final int user_sel_xuenianji=0x7f0a004f;
        public static final int user_sel_parent=0x7f0a0051;
        public static final int user_sel_chrild=0x7f0a0052;
        public static final int group_code_exit=0x7f0a0074;
        public static final int password_pattern_title=0x7f0a0078;
        public static final int main_info=0x7f0a0011;
        public static final int confirm=0x7f0a0059;
        public static final int nouser=0x7f0a0104;
        public static final int synchronous=0x7f0a0103;
        public static final int noread=0x7f0a0100;
        public static final int notlongin=0x7f0a0105;
        public static final int topiclabel=0x7f0a00e6;
        public static final int personal_topics=0x7f0a00e7;
        public static final int wallet=0x7f0a00e9;
        public static final int settingss=0x7f0a00ea;
        public static final int growup=0x7f0a00eb;
        public static final int ok=0x7f0a012c;
        public static final int me=0x7f0a00ec;
        public static final int clear_records=0x7f0a012d;
        public static final int clear_all_records=0x7f0a012e;
        public static final int serviceandresp=0x7f0a00ee;
        public static final int serviceone=0x7f0a00ef;
        public static final int servicetwo=0x7f0a00f0;
        public static final int xueke=0x7f0a00f1;
        public static final int upload=0x7f0a0122;
        public static final int isparent=0x7f0a00f4;
        public static final int isteacher=0x7f0a00f3;
        public static final int atcity=0x7f0a00f2;
        public static final int notice=0x7f0a00f6;
        public static final int safe=0x7f0a00f5;
        public static final int secret=0x7f0a00f7;
        public static final int common=0x7f0a00f8;
        public static final int about=0x7f0a00f9;
        public static final int exit=0x7f0a00fa;
        public static final int edu_menutopic=0x7f0a00fb;
        public static final int edu_menuaction=0x7f0a00fc;
        public static final int edu_menufamily=0x7f0a00fd;
        public static final int edu_menubar=0x7f0a00fe;
        public static final int goschoobar=0x7f0a0101;
        public static final int allowresp=0x7f0a0102;
        public static final int allowrep=0x7f0a00ff;
        public static final int prompt_tabs=0x7f0a0107;
        public static final int topicinfo=0x7f0a0106;
        public static final int hello=0x7f0a0014;
        public static final int action_settings=0x7f0a0016;
        public static final int complateinfo=0x7f0a0019;
        public static final int regist_login_xuesms=0x7f0a0017;
        public static final int regist_new=0x7f0a0018;
        public static final int identity=0x7f0a0109;
        public static final int search_persion=0x7f0a010a;
        public static final int start=0x7f0a010c;
        public static final int userID=0x7f0a010d;
        public static final int appkey=0x7f0a010e;
        public static final int value=0x7f0a010f;
        public static final int picture=0x7f0a0134;
        public static final int user_card=0x7f0a0118;
        public static final int move_up_to_cancel=0x7f0a0119;
        public static final int release_to_cancel=0x7f0a011a;
        public static final int send_fail=0x7f0a011b;
        public static final int delete_message=0x7f0a011c;
        public static final int copy_message=0x7f0a011d;
        public static final int delete_voice=0x7f0a011e;
        public static final int delete_video=0x7f0a011f;
        public static final int delete=0x7f0a0120;
        public static final int resend=0x7f0a0123;
        public static final int end=0x7f0a0121;
        public static final int confirm_resend=0x7f0a0124;
        public static final int init_loading_wrong=0x7f0a0127;
        public static final int network_unavailable=0x7f0a0126;
        public static final int connect_failuer_toast=0x7f0a0125;
        public static final int voice_call=0x7f0a0137;
        public static final int file=0x7f0a0136;
        public static final int location_message=0x7f0a0130;
        public static final int location_recv=0x7f0a012f;
        public static final int location_prefix=0x7f0a0132;
        public static final int recording_video=0x7f0a0131;
        public static final int voice=0x7f0a0133;
        public static final int video=0x7f0a0135;
        public static final int forward=0x7f0a0129;
        public static final int logout_hint=0x7f0a0142;
        public static final int exit_group=0x7f0a0145;
        public static final int dissolution_group_hint=0x7f0a0144;
        public static final int welcome=0x7f0a0148;
        public static final int connect_conflict=0x7f0a0146;
        public static final int em_user_remove=0x7f0a0147;
        public static final int robot=0x7f0a0149;
        public static final int submit=0x7f0a014a;
        public static final int question=0x7f0a014b;
        public static final int questionone=0x7f0a014c;
        public static final int edittext_hint=0x7f0a014d;
        public static final int voiceTooShort=0x7f0a014f;
        public static final int voiceTooLong=0x7f0a0150;
        public static final int dcrc=0x7f0a0151;
        public static final int questiontwo=0x7f0a0152;
        public static final int nomore=0x7f0a0153;
        public static final int rengongservice=0x7f0a0154;
        public static final int xlistview_header_hint_normal=0x7f0a0155;
        public static final int xlistview_header_hint_ready=0x7f0a0156;
        public static final int xlistview_header_hint_loading=0x7f0a0157;
        public static final int xlistview_header_last_time=0x7f0a0158;
        public static final int xlistview_footer_hint_normal=0x7f0a0159;
        public static final int xlistview_footer_hint_ready=0x7f0a015a;
        public static final int outline_managerOutLine=0x7f0a015b;
        public static final int outline_leverByManager=0x7f0a015c;
        public static final int outline_JoinBlacklistByManager=0x7f0a015d;
        public static final int outline_LongTimeNoSay=0x7f0a015e;
        public static final int outline_openNewWindows=0x7f0a015f;
        public static final int current_network=0x7f0a0160;
        public static final int reunicon=0x7f0a0161;
        public static final int xuexinservice=0x7f0a0162;
        public static final int me_resquestion=0x7f0a0163;
        public static final int me_resultcheck=0x7f0a0164;
        public static final int me_normalquestion=0x7f0a0165;
        public static final int recoveerr=0x7f0a0166;
        public static final int stoperr=0x7f0a0167;
        public static final int parenthome=0x7f0a0168;
        public static final int persionhome=0x7f0a0169;
        public static final int xuexingag=0x7f0a016a;
        public static final int action=0x7f0a00e2;
        public static final int add=0x7f0a0006;
        public static final int answercard=0x7f0a0003;
        public static final int app=0x7f0a0001;
        public static final int app_name=0x7f0a0015;
        public static final int attach_file=0x7f0a0115;
        public static final int attach_location=0x7f0a0114;
        public static final int attach_picture=0x7f0a0112;
        public static final int attach_smile=0x7f0a0111;
        public static final int attach_take_pic=0x7f0a0113;
        public static final int attach_voice_call=0x7f0a0116;
        public static final int authentication=0x7f0a00e5;
        public static final int baseinfo=0x7f0a00d8;
        public static final int browse=0x7f0a000d;
        public static final int button_add=0x7f0a013b;
        public static final int button_cancel=0x7f0a0138;
        public static final int button_logout=0x7f0a012a;
        public static final int button_save=0x7f0a0139;
        public static final int button_search=0x7f0a013a;
        public static final int button_send=0x7f0a0110;
        public static final int button_uploadlog=0x7f0a012b;
        public static final int cancel=0x7f0a0058;
        public static final int cancel_admin_fail=0x7f0a0075;
        public static final int collection=0x7f0a00e8;
        public static final int confirm_forward_to=0x7f0a0140;
        public static final int copy=0x7f0a0128;
        public static final int copyurl=0x7f0a000e;
        public static final int del=0x7f0a0007;
        public static final int essence=0x7f0a0009;
        public static final int exit_group_hint=0x7f0a0143;
        public static final int group=0x7f0a00e0;
        public static final int group_admin_title=0x7f0a00ab;
        public static final int hello_world=0x7f0a0000;
        public static final int join_class=0x7f0a00d9;
        public static final int learn=0x7f0a00e3;
        public static final int loading=0x7f0a0008;
        public static final int no_num_class=0x7f0a009d;
        public static final int paycard=0x7f0a00dd;
        public static final int payinfo=0x7f0a00de;
        public static final int qrcode=0x7f0a00df;
        public static final int recommended_xuesms_friend=0x7f0a0081;
        public static final int running_face_detection=0x7f0a00da;
        public static final int saving_image=0x7f0a00db;
        public static final int scanonesan=0x7f0a0002;
        public static final int school=0x7f0a0108;
        public static final int schoolbar=0x7f0a00e1;
        public static final int schoolcard=0x7f0a00e4;
        public static final int search_header=0x7f0a013c;
        public static final int see=0x7f0a00ed;
        public static final int select=0x7f0a0004;
        public static final int select_contacts=0x7f0a013f;
        public static final int tv_attention=0x7f0a00dc;
        public static final int unessence=0x7f0a000a;
        public static final int unnotice=0x7f0a010b;
        public static final int update=0x7f0a0005;
    }

    public static final class style {
        public static final int AppStartTheme=0x7f0b0002;
        public static final int BaseDialog=0x7f0b0009;
        public static final int DataSheetAnimation=0x7f0b000b;
        public static final int IC_Search=0x7f0b0020;
        public static final int Large_Title=0x7f0b0004;
        public static final int MMButton=0x7f0b0007;
        public static final int MMLineActionButton=0x7f0b0008;
        public static final int MMLineButton=0x7f0b0006;
        public static final int MMTheme_Basic=0x7f0b0001;
        public static final int MMTheme_DataSheet=0x7f0b0025;
        public static final int MagicWand=0x7f0b0021;
        public static final int Style_Dialog_Button=0x7f0b000a;
        public static final int White_Text=0x7f0b000c;
        public static final int chat_avatar=0x7f0b000f;
        public static final int chat_linearlayout_FromAm=0x7f0b0015;
        public static final int chat_linearlayout_from=0x7f0b0013;
        public static final int chat_linearlayout_to=0x7f0b0014;
        public static final int chat_pic=0x7f0b0016;
        public static final int chat_text_from_text=0x7f0b0011;
        public static final int chat_text_to_avatar=0x7f0b0010;
        public static final int chat_text_to_text=0x7f0b0012;
        public static final int chat_time=0x7f0b000d;
        public static final int class_station_tab=0x7f0b0023;
        public static final int controls_size=0x7f0b000e;
        public static final int defaultFontStyle=0x7f0b001b;
        public static final int item_left=0x7f0b001c;
        public static final int item_right=0x7f0b001d;
        public static final int iv_resend_message=0x7f0b0018;
        public static final int loading_dialog=0x7f0b0000;
        public static final int main_item=0x7f0b0022;
        public static final int publicnumber_rightOrleft=0x7f0b0019;
        public static final int scan_main=0x7f0b0005;
        public static final int schoolcard_leftorright=0x7f0b001a;
        public static final int search_edit_friend=0x7f0b001f;
        public static final int search_edit_friends=0x7f0b0024;
        public static final int titleFontStyle=0x7f0b0003;
        public static final int tv_sender_name=0x7f0b0017;
        public static final int updateProfileImageStyle=0x7f0b001e;
    }

    public static final class styleable {
        /**
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #ActionBar_title com.welbelor:title}</code></td></tr>
           </table>
           @see #ActionBar_title
         */
        public static final int[] ActionBar = {
            0x7f010009
        };
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#title}
          attribute's value can be found in the {@link #ActionBar} array.
          @attr name com.welbelor:title
        */
        public static final int ActionBar_title = 0;
        /**
           Attributes that can be used with a CameraBridgeViewBase.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #CameraBridgeViewBase_camera_id com.welbelor:camera_id}</code></td></tr>
           <tr><td><code>{@link #CameraBridgeViewBase_show_fps com.welbelor:show_fps}</code></td></tr>
           </table>
           @see #CameraBridgeViewBase_camera_id
           @see #CameraBridgeViewBase_show_fps
         */
        public static final int[] CameraBridgeViewBase = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#camera_id}
          attribute's value can be found in the {@link #CameraBridgeViewBase} array.
          @attr name com.welbelor:camera_id
        */
        public static final int CameraBridgeViewBase_camera_id = 1;
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#show_fps}
          attribute's value can be found in the {@link #CameraBridgeViewBase} array.
          @attr name com.welbelor:show_fps
        */
        public static final int CameraBridgeViewBase_show_fps = 0;
        /**
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #EasyGridView_columncount com.welbelor:columncount}</code></td></tr>
           <tr><td><code>{@link #EasyGridView_imageheight com.welbelor:imageheight}</code></td></tr>
           <tr><td><code>{@link #EasyGridView_imagewidth com.welbelor:imagewidth}</code></td></tr>
           </table>
           @see #EasyGridView_columncount
           @see #EasyGridView_imageheight
           @see #EasyGridView_imagewidth
         */
        public static final int[] EasyGridView = {
            0x7f010006, 0x7f010007, 0x7f010008
        };
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#columncount}
          attribute's value can be found in the {@link #EasyGridView} array.
          @attr name com.welbelor:columncount
        */
        public static final int EasyGridView_columncount = 2;
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#imageheight}
          attribute's value can be found in the {@link #EasyGridView} array.
          @attr name com.welbelor:imageheight
        */
        public static final int EasyGridView_imageheight = 1;
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#imagewidth}
          attribute's value can be found in the {@link #EasyGridView} array.
          @attr name com.welbelor:imagewidth
        */
        public static final int EasyGridView_imagewidth = 0;
        /**
           Attributes that can be used with a PullToRefresh.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #PullToRefresh_adapterViewBackground com.welbelor:adapterViewBackground}</code></td></tr>
           <tr><td><code>{@link #PullToRefresh_headerBackground com.welbelor:headerBackground}</code></td></tr>
           <tr><td><code>{@link #PullToRefresh_headerTextColor com.welbelor:headerTextColor}</code></td></tr>
           <tr><td><code>{@link #PullToRefresh_mode com.welbelor:mode}</code></td></tr>
           </table>
           @see #PullToRefresh_adapterViewBackground
           @see #PullToRefresh_headerBackground
           @see #PullToRefresh_headerTextColor
           @see #PullToRefresh_mode
         */
        public static final int[] PullToRefresh = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#adapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.welbelor:adapterViewBackground
        */
        public static final int PullToRefresh_adapterViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#headerBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.welbelor:headerBackground
        */
        public static final int PullToRefresh_headerBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#headerTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.welbelor:headerTextColor
        */
        public static final int PullToRefresh_headerTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.welbelor.R.attr#mode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.welbelor:mode
        */
        public static final int PullToRefresh_mode = 3;
    }
}
