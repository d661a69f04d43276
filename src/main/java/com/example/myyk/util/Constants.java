/*
 * Holds string and int codes that are compared with server fields, and static mutable fields that
 * screens read and write to share state. The mutable fields live only as long as the process:
 * nothing here saves them, so they return to their initial values after a restart.
 */
package com.example.myyk.util;

import com.example.myyk.model.entity.AudioBean;
import com.example.myyk.model.entity.ShopDataBean;

/**
 * Codes the server and the screens share, and the app's in-memory state.
 */
public class Constants {
    // menu_type of a home/banner link (LinkToJump)
    public static final String GOODS = "goods";
    public static final String ARTCATE = "artcate";
    public static final String MICRO_PAGE = "micro_page";
    public static final String COURSE_CATEGORY = "course_category";
    public static final String ARTICLE_DETAIL = "article_detail";
    public static final String LINK = "link";
    public static final String QUESTION_BANK = "question_bank";
    public static final String MINI_PROGRAM = "mini_program";
    public static final String FUNCTION_PAGE = "function_page";

    // link_type of a FUNCTION_PAGE link
    public static final String HOME_PAGE = "home_page";
    public static final String COURSE_LIST = "course_list";
    public static final String PACKAGE_LIST = "package_list";
    public static final String LIVE_LIST = "live_list";
    public static final String INFORMATION_LIST = "information_list";
    public static final String TEACHER_LIST = "teacher_list";
    public static final String VIP_PAGE = "vip_page";
    public static final String ABOUT_US = "about_us";
    public static final String MINE_PAGE = "mine_page";
    public static final String QUESTION_HOME = "question_home";

    /** goods_type of an e-book, which opens in BookDetailActivity. */
    public static final int GOODS_TYPE_EBOOK = 6;

    // kinds of MyDialogFragment
    public static final int NOT_SALE_FREE_FINISH = 1;
    /**
     * Kinds 2 and 3 differ only in their message: the first asks for the course to be bought, the
     * second for the series.
     */
    public static final int VIDEO_COMPLETE_BUY = 2;
    public static final int VIDEO_COMPLETE_BUY_DIRCTORY = 3;
    public static final int MUST_INFORMATION_COLLECT = 4;
    /**
     * No case in MyDialogFragment names this value; it reaches the skippable form through the else
     * branch.
     */
    public static final int SKIP_INFORMATION_COLLECT = 5;

    /** The shop's public data, once loaded. */
    public static ShopDataBean SHOPDATABEAN;
    /** What the audio service plays. */
    public static AudioBean AUDIO_BEAN;
    public static int SHOW_FLOAT = 0;
    /** 1: the course screen opens its directory once. */
    public static int OPEN_DIRECTORY = 0;
    public static String VIDEO_SPEED = "1.0x";
    /** The search text of the promotion orders. */
    public static String ORDER_KEYWORD = "";

    // the captcha's result, sent with a code request
    public static String GEETEST_CHALLENGE = "";
    public static String GEETEST_SECCODE = "";
    public static String GEETEST_VALIDATE = "";

    // the login a WeChat sign-in holds until a phone is bound
    public static String SHORT_TIME_TOKEN = "";
    public static String SHORT_TIME_USER_NAME = "";
    public static String SHORT_TIME_USER_HEAD = "";
    public static String SHORT_UNAME = "";
}
