/*
 * Supplies static helpers for MD5 hashing, AES encryption and hex conversion. md5 returns the
 * lowercase hex digest of a string. encrypt and decrypt derive a 16-byte AES key from a seed
 * string, run the cipher and carry the ciphertext as uppercase hex through toHex and toByte.
 * decrypt reverses encrypt only when it is given the same seed and the provider uses the same
 * default transformation.
 */
package com.symelor.UnitedPlatform;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密算法
 * 
 */
public class UnifieCryptoTool {
    /**
     * Indexed by a 4-bit value from 0 to 15 to give one uppercase hex digit.
     */
    private final static String HEX = "0123456789ABCDEF";
    private static final int KEYSIZE = 128;

	/**
	 * 获取加密串
	 * @param plainText 需要加密的string
	 */
    public static String md5(String plainText) {
        // Any failure, including a null plainText, is caught and yields the empty string; a normal
        // result is 32 lowercase hex characters.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(plainText.getBytes());
            byte[] digest = md5.digest();
            String strDes = toHex(digest);
            return strDes.toLowerCase();
        } catch (Exception e) {
        }
        return "";
    }
    
    public static String encrypt(String seed, String cleartext) throws Exception {
        // Seed and text are turned into bytes with the platform default charset, so decrypt
        // matches only when it runs with the same seed and charset.
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        return toHex(result);
    }
    
    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        // The plaintext is rebuilt with the default charset, mirroring the getBytes call in
        // encrypt.
        return new String(result);
    }

    private static byte[] getRawKey(byte[] seed) throws Exception {
        // 密钥取种子的SHA-256摘要前KEYSIZE位: a SHA1PRNG seeded with it gives a new key each time on
        // Android 7+ (Conscrypt ignores the seed), so nothing sealed could be opened again
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
        // 128 / 8 = 16 bytes, which is the first half of the 32-byte SHA-256 digest and forms an
        // AES-128 key.
        byte[] rawKey = new byte[KEYSIZE / 8];
        System.arraycopy(digest, 0, rawKey, 0, rawKey.length);
        return rawKey;
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Naming only "AES" leaves the mode and padding to the provider's defaults; decrypt uses
        // the same name so that both sides agree.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

	/**
	 * 将string转为16进制string
	 * @param str 需要转换的string
	 */
    public static String toHex(String str) {
        return toHex(str.getBytes());
    }

	/**
	 * 将16进制string转为string
	 * @param hexString 需要转换的string
	 */
    public static String fromHex(String hexString) {
        return new String(toByte(hexString));
    }

    public static byte[] toByte(String hexString) {
        // Each output byte takes two hex digits, so an odd trailing digit is dropped: "4A1" gives
        // the single byte 0x4A. A non-hex pair throws NumberFormatException, and "FF" parses to
        // 255, which byteValue turns into -1.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        // A null buffer gives the empty string instead of throwing.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++)
            appendHex(result, buf[i]);
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The 0x0f mask removes sign extension: for b = -1, b>>4 is still -1 and masking gives 15,
        // so the byte is written as "FF".
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }
}
