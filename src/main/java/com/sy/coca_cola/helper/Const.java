package com.sy.coca_cola.helper;

public class Const {

    /**
     * Read from the system property cola.app_url, today's address by default. Ends with a slash,
     * so the relative script names below can follow it directly.
     */
    public static final String APP_URL = System.getProperty("cola.app_url", "https://app-server.example/cola/interface/");

    public static final String UPDATE_INFO = "uploadUserInfo.php";// 更新个人信息
    public static final String UPDATE_VERSION = "version.php";// 版本更新
    public static final String FRIEND_LIST = "friendList.php";// 好友列表
    public static final String UGC = "getUGC.php";// 喝彩列表
    public static final String TRACK = "trackSomeone.php";// 传输好友关系的结果
    public static final String SHARE = "share.php";// 分享好友关系的结果
    public static final String USER_INFO = "getUserInfo.php";// 个人信息
    public static final String UGC_CREATE = "createUGC.php";// 喝彩
    public static final String UGC_DETAIL = "getUGCDetail.php";// 单个ugc详情
    public static final String REMARK_BY_UGCID = "getRemarkByUgcID.php";// ugc下所有用户信息
    public static final String AR_UGC = "getScene.php";// 获取ar图
    public static final String UNBIND = "sns.php";
    public static final String IMPROVE = "sbtVfyUI.php";
    public static final String PROVINCE = "getProvince.php";//省
    public static final String TOPIC = "getTopic.php";//话题
    public static final String MY_NOTICE = "getNotice.php";//通知消息 
    public static final String SHARE_CHEER_REMARK = "shareCheerRemark.php";
    public static final String FEED_BACK = "jianyi.php";//意见反馈
    public static final String NOTICE_UNREAD = "getNoticeCountUnRead.php";//统计通知未读数
    public static final String DEL_REMARK = "delMyRemark.php";//删除自己的评论
    public static final String DEL_UGC = "delMyUGC.php";//删除自己的UGC
    public static final String TRACK_STATUS = "getStatus.php";//扫码判定
    public static final String NOTICE_SET = "noticeSet.php";//推送设置
    public static final String USER_BY_TYPE = "getUserByType.php";//所有用户
    public static final String COLA_FRIEND_LIST = "getFriendsInCo.php";//可乐好友信息
    public static final String COLA_SPREAD_COUNT = "getColaSpreadCount.php";//可乐传播个数
    public static final String GUANZHU = "guanzhu.php";//关注
    
    /**
     * Must be a valid index into TRACKING_CODE_ARRAY, 0 to 25. Any other value makes
     * getTRACKING_CODE throw ArrayIndexOutOfBoundsException.
     */
    public static final int TRACKING_CODE_ID = 21;
    
    /**
     * Each code's position is its index. Inserting or removing an entry shifts which code every
     * index selects.
     */
    private static String[] TRACKING_CODE_ARRAY = { 
    	"TRACKING_CODE_0", // 0 301教室 
    	"TRACKING_CODE_1", // 1 302教室
    	"TRACKING_CODE_2", // 2 303教室
    	
    	"TRACKING_CODE_3", // 3 304教室
    	"TRACKING_CODE_4", // 4 305教室
    	"TRACKING_CODE_5", // 5 306教室
    	
    	"TRACKING_CODE_6", // 6 307教室
    	"TRACKING_CODE_7", // 7 308教室
    	"TRACKING_CODE_8", // 8 309教室
    	
    	"TRACKING_CODE_9", // 9 310教室
    	"TRACKING_CODE_10", // 10 311教室
    	"TRACKING_CODE_11", // 11 313教室

    	"TRACKING_CODE_12", // 12 406教室  led上
    	"TRACKING_CODE_13", // 13 413教室  led下
    	"TRACKING_CODE_14", // 14 404教室 led中

    	"TRACKING_CODE_15", // 15 410教室
    	"TRACKING_CODE_16", // 16 411教室
    	"TRACKING_CODE_17", // 17 408-1教室
    	
    	"TRACKING_CODE_18", // 18 408-2教室
    	"TRACKING_CODE_19", // 19 405教室
    	"TRACKING_CODE_20", // 20 407-1教室
    	
    	"TRACKING_CODE_21", // 21 407-2跑道
    	"TRACKING_CODE_22", // 22 404教室
    	"TRACKING_CODE_23", // 23 402教室

    	"TRACKING_CODE_24", // 24 403教室
    	"TRACKING_CODE_25"  // 25 401教室
    };
    
    /**
     * Always returns the entry at the fixed index TRACKING_CODE_ID, which is "TRACKING_CODE_21"
     * with the current table.
     */
    public static String getTRACKING_CODE(){
    	return TRACKING_CODE_ARRAY[TRACKING_CODE_ID];
    }
}
