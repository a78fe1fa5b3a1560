/*
 * Wraps one sub-account as delivered by the server as a JSON object. The static decode builds it
 * field by field and rejects input with no "UserID", and the object has no setters afterwards.
 * Optional keys fall back to null, false or 0. The guest flag comes from a bit test on "Status",
 * and the password stays encrypted until getPassword is called.
 */
package cn.syrerel.platform;

import android.text.TextUtils;

import cn.syrerel.platform.util.EvpUtil;

import org.json.JSONObject;

/**
 * 用户子帐号信息
 */
public class UserInfo {

    /**
     * 帐号状态 - 本地注册
     */
    private static final int ACCOUNT_STATUS_DEVICE_NATIVE = 0x01;

    /**
     * 用户ID
     */
    private int userId;

    /**
     * ID字符串
     */
    private String userIdString;

    /**
     * 用户帐号
     */
    private String userName;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 头像地址
     */
    private String avatar;

    /**
     * 是否绑定过手机号码
     */
    private boolean isBindMobile;

    /**
     * 绑定的手机号码
     */
    private String bindPhoneNumber;

    /**
     * 用户扩展数据
     */
    private JSONObject extData;

    /**
     * APPID
     */
    private int appID;

    /**
     * 服务器ID
     */
    private int serverID;

    /**
     * 最后一次登录的服务器
     */
    private String lastLoginServer;

    /**
     * 加密后的密码
     */
    String encryptPassword;

    /**
     * 是否游客帐号
     */
    private boolean isGuestAccount;
    
    /**
     * 当前子帐号的频道标识
     */
    String channel;

    /**
     * The numeric ID is parsed here, so a non-numeric "UserID" string makes Integer.parseInt throw
     * NumberFormatException out of decode rather than return null.
     */
    private UserInfo(String userId) {
        this.userIdString = userId;
        this.userId = Integer.parseInt(userId);
    }

    /**
     * Returns null for a null or empty object or an empty "UserID". Otherwise every missing
     * optional key gets the fallback passed to its opt call.
     */
    static UserInfo decode(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        String _userId = json.optString("UserID", null);
        if (TextUtils.isEmpty(_userId)) {
            return null;
        }

        UserInfo userInfo = new UserInfo(_userId);
        userInfo.userName = json.optString("UserName", null);
        userInfo.nickName = json.optString("NickName", null);
        userInfo.avatar = json.optString("Avatar", null);
        userInfo.isBindMobile = json.optBoolean("IsBindMobile", false);
        userInfo.bindPhoneNumber = json.optString("Tel", null);
        userInfo.extData = json.optJSONObject("ext");
        userInfo.appID = json.optInt("AppID", 0);
        userInfo.serverID = json.optInt("ServerID", 0);
        userInfo.lastLoginServer = json.optString("LastLoginServer", null);
        userInfo.encryptPassword = json.optString("Password", null);
        // A missing "Status" reads as 0x00 and gives a non-guest account. For example, Status 0x03
        // gives 0x03 & 0x01 = 0x01, which means a guest account.
        userInfo.isGuestAccount = isStatus(json.optInt("Status", 0x00), ACCOUNT_STATUS_DEVICE_NATIVE);
        userInfo.channel = json.optString("Channel", null);

        return userInfo;
    }

    /**
     * @return 用户ID
     */
    public int getUserID() {
        return this.userId;
    }
    
    /**
     * @return 字符串类型的用户ID
     */
    public String getStringUserID() {
        return this.userIdString;
    }

    /**
     * @return 用户帐号
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * @return 用户昵称
     */
    public String getNickName() {
        return this.nickName;
    }

    /**
     * @return 用户头像地址
     */
    public String getAvatar() {
        return this.avatar;
    }

    /**
     * @return 是否绑定过手机号码
     */
    public boolean isBindMobile() {
        return this.isBindMobile;
    }

    /**
     * @return 绑定的手机号码
     */
    public String getBindPhoneNumber() {
        return this.bindPhoneNumber;
    }

    /**
     * @return 是否游客帐号
     */
    public boolean isGuestAccount() {
        return this.isGuestAccount;
    }

    /**
     * @return 最后一次登陆的服务器
     */
    public String getLastLoginServer() {
        return this.lastLoginServer;
    }
    
    /**
     * @return 扩展数据
     */
    public JSONObject getExtData() {
        return this.extData;
    }
    
    /**
     * @return 应用的appID
     */
    public int getAppID() {
        return this.appID;
    }

    /**
     * @return 服务器ID
     */
    public int getServerID() {
        return this.serverID;
    }

    /**
     * @return 解密后的密码, 没有密码时为null
     */
    public String getPassword() {
        // Decrypts again on every call, and nothing caches the clear text. A null stored value
        // returns null without calling EvpUtil.
        if(encryptPassword != null) {
            return EvpUtil.decrypt(2, encryptPassword);
        }
        return null;
    }

    /**
     * True only when every bit set in status is also set in statusCode. With the single-bit mask
     * 0x01, this is a test of the lowest bit.
     */
    private static final boolean isStatus(int statusCode, int status) {
        return (statusCode & status) == status;
    }
}
