/*
 * Gathers the server endpoint addresses used by the app's network calls as string constants, each
 * built by appending a path to one of two private bases. Most endpoints hang off BASE_URL, which
 * is STANDBY_URL's prefix with a "/v1" segment added. The login, area code, code fetch, Geetest
 * and public data calls hang off STANDBY_URL directly. Every value is a compile-time constant, so
 * callers read them as ApiUtil.HOME and so on without creating an instance, and no state or call
 * order is involved. PAY_URL alone is the bare host, with neither base path.
 */
package com.example.myyk.util

/**
 * Holds no instance state, since every member lives in the companion object, so the class itself
 * is only a namespace and constructing it gives nothing to read. Adding an endpoint means adding
 * one more const val there, choosing the base whose path prefix the server expects for that call.
 */
class ApiUtil {
    /**
     * Members declared const val here compile to static final fields of ApiUtil, so Java callers
     * use them as ApiUtil.HOME just like Kotlin callers. Their values are inlined wherever they
     * are used, so a change to either base reaches a caller only when that caller is recompiled
     * along with this class. RESOURCES_DETAIL and ANNEX_DETAIL resolve to the same "/annexDetail"
     * path, so code using either name reaches the same endpoint.
     */
    companion object {
        /**
         * Versioned base: with the host followed by /appApi/v1, HOME = BASE_URL + "/shopIndex"
         * yields the host followed by /appApi/v1/shopIndex. Being private, it is reachable only
         * through the derived constants. Editing it moves every BASE_URL endpoint at once while
         * leaving the STANDBY_URL ones and PAY_URL untouched.
         */
        private const val BASE_URL = "https://app-host.example/appApi/v1"
        /**
         * Unversioned base, used for COUNTRY_CODE, PHONE_LOGIN, WECHAT_LOGIN, GET_CODE,
         * PUBLIC_DATA and GET_GEETEST; COUNTRY_CODE, for instance, becomes the host followed by
         * /appApi/areaCode, with no /v1 segment. BASE_URL repeats this prefix as its own literal
         * rather than referring to this constant, so changing the host or path here does not
         * change BASE_URL. Both literals need the same edit for all endpoints to stay on one
         * server.
         */
        private const val STANDBY_URL = "https://app-host.example/appApi"
        //国家/地区列表
        const val COUNTRY_CODE = STANDBY_URL + "/areaCode"
        //手机验证码登录
        const val PHONE_LOGIN = STANDBY_URL + "/wapLogin"
        //微信授权登录
        const val WECHAT_LOGIN = STANDBY_URL + "/auth"
        //获取验证码
        const val GET_CODE = STANDBY_URL + "/getCode"
        //发送验证码
        const val SEND_CODE = BASE_URL + "/sendCode"
        //查询是否获取公排权力
        const val REBATE_RECRUIT = BASE_URL + "/rebateRecruit"
        //解除账号冲突
        const val MERGE_ACCOUNT = BASE_URL + "/forcedMerge"
        //绑定手机
        const val BIND_MOBILE = BASE_URL + "/bindMobile"
        //绑定银行卡
        const val BIND_UNAME = BASE_URL + "/userBindUname"
        //银行卡列表
        const val BANK_CATEGORY = BASE_URL + "/getBankCategoryList"
        //提现方式列表
        const val REBATE_CASH_METHOD = BASE_URL + "/rebateCashMethod"

        //申请提现数据
        const val REBATE_CASH_PRE = BASE_URL + "/rebateCashPre"
        //申请提现
        const val APPLY_WITHDRAWAL = BASE_URL + "/rebateCashApply"

        //首页
        const val HOME = BASE_URL + "/shopIndex"
        //首页直播
        const val HOME_LIVE = BASE_URL + "/indexLiveList"
        //微页面
        const val MICRO_PAGE = BASE_URL + "/shopMicroPageLine"

        //资讯分类
        const val INFORMATION_KIND = BASE_URL + "/cateLists"
        //标签查询
        const val SELECT_TAG = BASE_URL + "/articleTagList"
        //资讯列表
        const val INFORMATION_LIST = BASE_URL + "/articleList"
        //标签下的资讯列表
        const val TAG_INFORMATION_LIST = BASE_URL + "/tagArticleList"
        //资讯详情
        const val INFORMATION_DETAIL = BASE_URL + "/articleLine"

        //确认订单
        const val CONFIRM_ORDER = BASE_URL + "/orderConfirm"

        //选择优惠券
        const val CHECK_COUPON = BASE_URL + "/orderCheckCoupon"

        //创建订单
        const val ORDER_ADD = BASE_URL + "/orderAdd"

        //获取qiniu上传凭证
        const val QINIU_TOKEN = BASE_URL + "/qiniuInfo"

        //公共数据接口
        const val PUBLIC_DATA = STANDBY_URL + "/publicData"

        //创建文件
        const val UPLOAD_FILE = BASE_URL + "/createAnnexFile"

        //新增考试
        const val ADD_EXAM = BASE_URL + "/addExam"

        //添加学习记录
        const val ADD_STUDY = BASE_URL + "/studyAdd"

        //考试列表
        const val EXAM_LIST = BASE_URL + "/getExamList"

        //获取考试学习记录
        const val STUDY_RECORD = BASE_URL + "/getStudyRecords"
        //考试详情
        const val EXAM_DETAIL = BASE_URL + "/getExamDetail"

        //题目详情
        const val QUESTION_DETAIL = BASE_URL + "/getQuestionDetail"
        //题库科目列表
        const val SUBJECT_LIST = BASE_URL + "/getSubjectListByBank"
        //题库科目详情
        const val SUBJECT_DETAIL = BASE_URL + "/getSubjectDetail"
        //提交答案
        const val SUBMIT_EXAM = BASE_URL + "/saveUserRecordExam"
        //我的题库
        const val MY_QUESTION_BANK = BASE_URL + "/myChapterList"
        //关于我们
        const val ABOUT_US = BASE_URL + "/about"
        //关注列表
        const val COLLECTION_LIST = BASE_URL + "/userFollow"
        //创建收藏夹
        const val CREATE_COLLECTION = BASE_URL + "/createCollection"

        //收藏夹列表
        const val GET_COLLECTION = BASE_URL + "/getCollection"

        //行业·分类
        const val DEPARTMENT_LIST = BASE_URL + "/departmentList"

        //分类下的课程列表
        const val CATE_COURSE = BASE_URL + "/cateCourse"

        //个人中心
        const val USER_CENTER = BASE_URL + "/userCenter"

        //考试题目
        const val PRACTICE_QUESTION = BASE_URL + "/getPracticeList"

        //提交考试答案
        const val PRACTICE_SUBMIT = BASE_URL + "/doPracticeQuestion"

        //获取练习人数
        const val PRACTICE_NUM = BASE_URL + "/getPracticeNumber"

        //师资列表
        const val TEACHER_LIST = BASE_URL + "/teacherList"

        //会员详情
        const val VIP_INFO = BASE_URL + "/vipInfo"

        //讲师课程
        const val TEACHER_CLASS = BASE_URL + "/teacherByGoods"
        //学习计划
        const val LIVE_TABLE = BASE_URL + "/liveTable"
        //上课提醒
        const val LIVE_REMIND = BASE_URL + "/liveRemind"

        //签到
        const val SIGN = BASE_URL + "/signin"

        //获取极验
        const val GET_GEETEST = STANDBY_URL + "/getGeetest"

        //讲师详情
        const val TEACHER_DETAIL = BASE_URL + "/teacherDetail"

        //直播列表
        const val LIVE_LIST = BASE_URL + "/liveList"
        //课程列表
        const val CATE_GOOD_LIST = BASE_URL + "/cateGoodList"
        //课程详情
        const val GOODS_DETAIL = BASE_URL + "/goodsDetail"
        //错题列表
        const val ERROR_LIST = BASE_URL + "/errorList"
        //删除错题
        const val REMOVE_ERROR = BASE_URL + "/delError"
        //获取看课凭证
        const val LOOK_PARSE = BASE_URL + "/readParse"

        //取消订单
        const val ORDER_CLOSE = BASE_URL + "/orderClose"
        //我的订单
        const val ORDER_LIST = BASE_URL + "/orderList"
        //查询选择直播
        const val LIVE_SCHEDULE = BASE_URL + "/classLiveList"

        //付款页面链接
        const val PAY_URL = "https://app-host.example"
        //消息通知详情
        const val MESSAGE_DETAIL = BASE_URL + "/announcementLine"
        //删除关注
        const val DELETE_FOLLOW = BASE_URL + "/userFollowDel"
        //分享前更新关注
        const val USER_FOLLOW = BASE_URL + "/userFollowAdd"
        //资料领取
        const val FREE_APPLY = BASE_URL + "/freeApply"
        //设置已读
        const val SET_READ = BASE_URL + "/setRead"
        //清空全部记录
        const val CLEAR_RECORD = BASE_URL + "/clearRecord"
        //重新开始
        const val START_AGAIN = BASE_URL + "/clearExamRecord"
        //下次继续
        const val NEXT_CONTINUE = BASE_URL + "/saveUserExamTime"

        //我的分销
        const val PROMOTE_GROUP = BASE_URL + "/rebateUser"
        //分销中心
        const val REBATE_CENTER = BASE_URL + "/rebateCenter"
        //合伙人费用
        const val REBATE_COST = BASE_URL + "/rebateCost"
        //分销说明
        const val REBATE_EXPLAIN = BASE_URL + "/rebateExplain"
        //收益明细
        const val PAYMENT_DETAIL = BASE_URL + "/rebateDetail"
        //分销订单
        const val PROMOTE_ORDER = BASE_URL + "/rebateOrder"
        //申请
        const val APPLY_REBATE = BASE_URL + "/applyRebater"
        //库课目录
        const val COURSE_DIRECTORY = BASE_URL + "/goodsLibDetails"
        //课程搜索
        const val SEARCH_COURSE = BASE_URL + "/searchCourse"
        //商城公告
        const val SHOP_NOTICE = BASE_URL + "/shopAnnouncement"
        //商城消息
        const val SHOP_MESSAGE = BASE_URL + "/shopMessage"

        //我的积分
        const val MY_INTEGRAL = BASE_URL + "/userPointList"
        //积分规则
        const val INTEGRAL_RULE = BASE_URL + "/userPointRule"
        //加密直播地址
        const val LIVE_PATH = BASE_URL + "/livePath"
        //订单详情
        const val ORDER_DETAIL = BASE_URL + "/orderDetail"
        //资料详情
        const val RESOURCES_DETAIL = BASE_URL + "/annexDetail"
        //资料详情
        const val ANNEX_DETAIL = BASE_URL + "/annexDetail"
        //书籍分享奖励
        const val BOOK_SHARE_NUM = BASE_URL + "/ebookShareNum"
        //书籍详情
        const val BOOK_DETAIL = BASE_URL + "/ebookDetail"
        //书籍目录
        const val BOOK_MENU = BASE_URL + "/ebookMenu"
        //笔记发表
        const val COMMENT_ADD = BASE_URL + "/commentAdd"
        //笔记列表
        const val COMMENT_LIST = BASE_URL + "/commentList"
        //笔记点赞
        const val COMMENT_LIKE = BASE_URL + "/commentLike"
        //查询订单状态
        const val ORDER_STATUS = BASE_URL + "/orderStatus"

        //套餐列表
        const val PACKAGE_LIST = BASE_URL + "/packageList"
        //选择指定套餐课程
        const val PACKAGE_COURSE = BASE_URL + "/packageSeriesList"
    }
}
