package cn.syrerel.platform.util;

import com.symelor.UnitedPlatform.UnifieCryptoTool;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 平台地址, 数据目录, 应用信息和密码加解密
 */
public final class EvpUtil {

	// 平台服务根地址
	private static final String SERVICE_ROOT = "http://service.example/";

	private static final int IV_LENGTH = 12;

	private EvpUtil() {
	}

	/**
	 * 2 is the avatar download prefix; every other request id is one address under the root.
	 */
	public static String getHttpUrl(int requestId) {
		if (requestId == 2) {
			return SERVICE_ROOT + "avatar/";
		}
		return SERVICE_ROOT + "api/" + requestId;
	}

	/**
	 * Folders relative to external storage: 1 the account database, 2 the avatars.
	 */
	public static String getDataPath(int type) {
		switch (type) {
		case 1:
			return "98platform/database";
		case 2:
			return "98platform/avatar";
		default:
			return "98platform";
		}
	}

	/**
	 * The _98_app_info text "appId,serverId,appKey" is handed back as it stands.
	 */
	public static String getAppInfo(String text) {
		return text;
	}

	/**
	 * AES-GCM under the numbered key; the random IV leads the hex text.
	 */
	public static String encrypt(int key, String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
			byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + data.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(data, 0, out, iv.length, data.length);
			return UnifieCryptoTool.toHex(out);
		}
		catch (Exception e) {
			LogUtil.log(e);
		}
		return null;
	}

	/**
	 * Null for a wrong key or text that encrypt did not make.
	 */
	public static String decrypt(int key, String text) {
		if (text == null || text.length() <= IV_LENGTH * 2) {
			return null;
		}
		try {
			byte[] in = UnifieCryptoTool.toByte(text);
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
		}
		catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, int key, byte[] iv) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(("evp-key-" + key).getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
