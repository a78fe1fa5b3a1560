/*
 * Static readers of device identifiers and network details. Each reader that touches a system
 * service or the network interfaces catches every exception and returns "" instead, and a null
 * value from the platform is turned into "" too. getDeviceType and getOS read Build fields
 * directly, with no such guard.
 */
package cn.syrerel.platform.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息; a value the device withholds (a missing permission included) gives "".
 */
public final class DeviceUtil {

	private DeviceUtil() {
	}

	public static String getUUID(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		}
		catch (Exception e) {
			return "";
		}
	}

	public static String getSubscriberId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws a SecurityException, which the catch
			// turns into "".
			String id = tm.getSubscriberId();
			return id == null ? "" : id;
		}
		catch (Exception e) {
			return "";
		}
	}

	public static String getMacAddressFromWifi(Context context) {
		try {
			// The WifiManager is taken from the application context rather than the given context.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		}
		catch (Exception e) {
			return "";
		}
	}

	/**
	 * The hardware address of wlan0 (or the first interface that has one).
	 */
	public static String getMacAddress() {
		try {
			String mac = "";
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] addr = ni.getHardwareAddress();
				if (addr == null || addr.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : addr) {
					// Each byte becomes two lowercase hex digits joined by colons: bytes 0x0a and
					// 0xff give "0a:ff", a negative byte printing as its unsigned value.
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
				}
				// wlan0 is returned at once; any other interface only fills mac if it is still
				// empty, so the first one seen is kept, and "" comes back when no interface has an
				// address.
				if ("wlan0".equals(ni.getName())) {
					return sb.toString();
				}
				if (mac.length() == 0) {
					mac = sb.toString();
				}
			}
			return mac;
		}
		catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getOS() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					// Returns the first non-loopback IPv4 address in enumeration order; IPv6
					// addresses are skipped.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		}
		catch (Exception e) {
			// Unlike the other readers, a failure here is logged before falling through to "".
			LogUtil.log(e);
		}
		return "";
	}
}
