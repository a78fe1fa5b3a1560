/*
 * Lists the integer keys that EvpUtil.getHttpUrl turns into request URLs; AvatarAgent passes
 * HTTP_UPLOAD_IMAGE and HTTP_DOWNLOAD_IMAGE_PREFIX to get its upload URL and download prefix.
 * Checked one by one, no two constants here share a value, so each key stands for one URL. Many
 * groups follow a pattern of a login key ending in 0, a submit key ending in 1 and a notify or
 * sign key ending in 2, and several of those are derived by adding to a base.
 */
package cn.syrerel.platform;

class HttpDefine {

	/**
	 * Payment keys are spread over three-digit values from 100 to 441 and four-digit values from
	 * 2001 upward; a new key needs a value not already listed, or it would pass the same key as
	 * another constant.
	 */
	static final int HTTP_MOBILEPAY_1SDK_SUBMIT = 2001;
	static final int HTTP_MOBILEPAY_ANZHI_SUBMIT = 301;
	static final int HTTP_MOBILEPAY_BADAM_PAY = 2101;
	static final int HTTP_MOBILEPAY_BADAM_NOTIFY = 2102;
	
	static final int HTTP_MOBILEPAY_DUOKU_SUBMIT = 351;
	static final int HTTP_MOBILEPAY_GOOGLE_SUBMIT = 2010;
	static final int HTTP_MOBILEPAY_GOOGLE_NOTIFY = 2011;
	
	static final int HTTP_MOBILEPAY_MOBILE_GAME_SUBMIT = 210;
	static final int HTTP_MOBILEPAY_MOBILE_MM_SUBMIT = 200;
	static final int HTTP_MOBILEPAY_PAY_BANK = 102;
	static final int HTTP_MOBILEPAY_PAY_HISTORY = 101;
	// 支付参数用
	static final int HTTP_MOBILEPAY_PAY_INDEX = 100;
	static final int HTTP_MOBILEPAY_PAY_PACKAGE = 103;
	static final int HTTP_MOBILEPAY_TELECOM_EGAME_SUBMIT = 230;
	static final int HTTP_MOBILEPAY_UNICOM_WO_NOTIFY = 221;
	static final int HTTP_MOBILEPAY_UNICOM_WO_SUBMIT = 220;
	static final int HTTP_MOBILEPAY_WEIXIN_SUBMIT = 2031;
	static final int HTTP_MOBILEPAY_WANDOUJIA_SUBMIT = 431;
	static final int HTTP_MOBILEPAY_APPCHINA_SUBMIT = 441;
	static final int HTTP_MOBILEPAY_GFAN_SUBMIT = 421;
	static final int HTTP_MOBILEPAY_COOLPAD_SUBMIT = 411;
	static final int HTTP_MOBILEPAY_BAIDU_SUBMIT = 401;
	static final int HTTP_MOBILEPAY_GIONEE_SUBMIT = 391;
	static final int HTTP_MOBILEPAY_LENOVO_SUBMIT = 381;
	static final int HTTP_MOBILEPAY_KK_SUBMIT = 371;
	static final int HTTP_MOBILEPAY_UCPAY_SUBMIT = 311;
	static final int HTTP_MOBILEPAY_HUAWEI_SUBMIT = 331;
	static final int HTTP_MOBILEPAY_OPPO_SUBMIT = 361;
	static final int HTTP_MOBILEPAY_360PAY_SUBMIT = 341;
	
	static final int HTTP_MOBILEPAY_ALIPAY_SUBMIT = 2041;
	static final int HTTP_MOBILEPAY_FACEVISA_SUBMIT = 2021;
	static final int HTTP_MOBILEPAY_VIVOSINGLE_SUBMIT = 2131;
	static final int HTTP_MOBILEPAY_XIAOMI_SUBMIT = 2161;
	static final int HTTP_MOBILEPAY_QIKU_SUBMIT = 2081;
	static final int HTTP_MOBILEPAY_QIGUO_PAY = 2091;
	static final int HTTP_MOBILEPAY_FZGW_SUBMIT = 2151;
	
	static final int HTTP_MOBILEPAY_YINGYONGBAO_SUBMIT = 2121;
	static final int HTTP_MOBILEPAY_YINGYONGBAO_SIGN = 2122;
	/**
	 * Each derived key is its submit key plus one, so 361 gives 362 and 331 gives 332; changing a
	 * submit key moves its partner with it.
	 */
	static final int HTTP_MOBILEPAY_OPPO_NOTIFY = HTTP_MOBILEPAY_OPPO_SUBMIT + 1;
	static final int HTTP_MOBILEPAY_360PAY_NOTIFY = HTTP_MOBILEPAY_360PAY_SUBMIT + 1;
	static final int HTTP_MOBILEPAY_UCPAY_SIGN = HTTP_MOBILEPAY_UCPAY_SUBMIT + 1;
	static final int HTTP_MOBILEPAY_HUAWEI_SIGN = HTTP_MOBILEPAY_HUAWEI_SUBMIT + 1;
	
	/**
	 * The two keys AvatarAgent uses: 1 resolves the multipart upload URL, 2 the prefix placed
	 * before the padded user-id path of a download.
	 */
	static final int HTTP_DOWNLOAD_IMAGE_PREFIX = 2;
	static final int HTTP_UPLOAD_IMAGE = 1;
	static final int HTTP_SERVICE_1SDK_LOGIN = 2000;
	static final int HTTP_SERVICE_DUOLEACCOUNT_LOGIN = 25;
	static final int HTTP_SERVICE_ANZHI_LOGIN = 300;
	
	static final int HTTP_SERVICE_BADAM_LOGIN = 2100;
	
	static final int HTTP_SERVICE_DUOKU_LOGIN = 350;
	static final int HTTP_SERVICE_MOBILE_GAME_LOGIN = 211;
	static final int HTTP_SERVICE_QQ_LOGIN = 1000;
	static final int HTTP_SERVICE_UC_LOGIN = 310;
	static final int HTTP_SERVICE_HUAWEI_LOGIN = 330;
	static final int HTTP_SERVICE_OPPO_LOGIN = 360;
	static final int HTTP_SERVICE_360_LOGIN = 340;
	static final int HTTP_SERVICE_KK_LOGIN = 370;
	static final int HTTP_SERVICE_LENOVO_LOGIN = 380;
	static final int HTTP_SERVICE_GIONEE_LOGIN = 390;
	static final int HTTP_SERVICE_BAIDU_LOGIN = 400;
	static final int HTTP_SERVICE_COOLPAD_LOGIN = 410;
	static final int HTTP_SERVICE_GFAN_LOGIN = 420;
	static final int HTTP_SERVICE_WANDOUJIA_LOGIN = 430;
	static final int HTTP_SERVICE_APPCHINA_LOGIN = 440;
	
	
	static final int HTTP_SERVICE_YINGYONGBAO_LOGIN = 2120;
	
	/**
	 * Keys 1 to 26 are all taken, spread over the image, account, feedback and sync constants and
	 * declared out of order.
	 */
	static final int HTTP_SERVICE_ACCOUNT_LIST = 19;
	static final int HTTP_SERVICE_ACCOUNT_LOGIN = 5;
	static final int HTTP_SERVICE_ACCOUNT_GUESTLOGIN = 6;
	static final int HTTP_SERVICE_ACCOUNT_LOGINMERGE = 7;
	static final int HTTP_SERVICE_ACCOUNT_PHONEREGSMS = 8;
	static final int HTTP_SERVICE_ACCOUNT_PHONEREG = 9;
	static final int HTTP_SERVICE_ACCOUNT_LOGIN_QQ = 10;
	static final int HTTP_SERVICE_ACCOUNT_LOGIN_WX = 11;
	static final int HTTP_SERVICE_ACCOUNT_BINDPHONESMS = 12;
	static final int HTTP_SERVICE_ACCOUNT_BINDPHONE = 13;
	static final int HTTP_SERVICE_ACCOUNT_CHANGEPWDE = 14;
	static final int HTTP_SERVICE_ACCOUNT_FINDPWDSMS = 15;
	static final int HTTP_SERVICE_ACCOUNT_FINDPWD = 16;
	static final int HTTP_SERVICE_ACCOUNT_FINDPWDEMAIL = 17;

	static final int HTTP_SERVICE_FEEDBACK = 18;
	static final int HTTP_SERVICE_SYNC_MESSAGE = 20;

	static final int HTTP_SERVICE_SYNC_TIME = 3;
	static final int HTTP_SERVICE_SYNC_SERVERLIST = 4;
	static final int HTTP_SERVICE_SYNC_ONLINECONFIG = 21;
	static final int HTTP_SERVICE_SYNC_APPRECOMMEND = 22;
	static final int HTTP_SERVICE_SYNC_APPVERSION = 23;
	static final int HTTP_SERVICE_SYNC_APPRESVERSION = 24;
	static final int HTTP_SERVICE_ACTIVATIONCODE_SUBMIT = 26;
	
	static final int HTTP_BAIDUMOBILE_LOGIN = 2050;
	static final int HTTP_BAIDUMOBILE_SUBMIT = 2051;
	
	static final int HTTP_SERVICE_FACEVISA_LOGIN = 2020;
	
	static final int HTTP_IQIYI_LOGIN = 2070;
	/**
	 * Login and submit pairs written as base plus one: 2070 gives 2071, and 2060 below gives 2061.
	 */
	static final int HTTP_IQIYI_SUBMIT = HTTP_IQIYI_LOGIN + 1;
	
	static final int HTTP_VIVO_LOGIN = 2060;
	static final int HTTP_VIVO_SUBMIT = HTTP_VIVO_LOGIN + 1;
	static final int HTTP_SERVICE_VIVOSINGLE_LOGIN = 2130;
	
	static final int HTTP_SERVICE_QIKU_LOGIN = 2080;
	/**
	 * The sign key is the login key plus two, 2082, one above the submit key 2081 declared
	 * earlier.
	 */
	static final int HTTP_MOBILEPAY_QIKU_SIGN = HTTP_SERVICE_QIKU_LOGIN + 2;
	
	static final int HTTP_SERVICE_QIGUO_LOGIN = 2090;
	
	static final int HTTP_SERVICE_XIAOMI_LOGIN = 2160;
	
	static final int HTTP_QUICK_SDK_LOGIN = 2110;
	static final int HTTP_QUICK_SDK_SUBMIT = 2111;
	
	static final int HTTP_SERVICE_FZGW_LOGIN = 2150;
	
}
