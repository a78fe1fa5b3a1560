/*
 * Holds one locally stored account, set once in the constructor. The password has no getter, so
 * only code in this package reads the ciphertext, as CommandTest does to decrypt it.
 */
package cn.syrerel.platform;

/**
 * 本地保存的帐号, 密码为EvpUtil加密(2)后的密文
 */
public class AccountBean {
	int userID;
	String userName;
	String nickName;
	String password;
	String avatar;

	public AccountBean(int userID, String userName, String nickName, String password, String avatar) {
		this.userID = userID;
		this.userName = userName;
		this.nickName = nickName;
		this.password = password;
		this.avatar = avatar;
	}

	public int getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}
}
