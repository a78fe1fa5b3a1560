/*
 * Checks avatar transfer through Platform. Upload sends the logged-in user's image and keeps a
 * copy under that user's id; download fetches another user's image by id and stores it under that
 * id; once the server drops the session, upload fails with no data.
 */
package cn.syrerel.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.symelor.UnitedPlatform.UnifieCryptoTool;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

/**
 * Avatar upload, download and the local copies.
 */
public class AvatarTest extends GameTestBase {

	private static byte[] read(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	@Test
	public void uploadAndDownloadKeepTheImagesUnderTheUserIds() throws Exception {
		// The nanoTime suffix gives a new account on each run.
		login("u" + System.nanoTime(), "pw1");
		String userID = String.valueOf(platform.getUserInfo().getUserID());
		File image = new File(activity.getCacheDir(), "head.jpg");
		FileOutputStream fos = new FileOutputStream(image);
		fos.write("my face".getBytes("UTF-8"));
		fos.close();

		platform.uploadAvatarImage(image.getPath(), this);
		HashMap<String, String> uploaded = new HashMap<String, String>();
		uploaded.put("md5", UnifieCryptoTool.md5("my face"));
		uploaded.put("userID", userID);
		// The reply map holds the MD5 of the image bytes and the uploader's id.
		assertEquals("upload:1:" + uploaded, awaitCall("upload:"));
		// The local copy under the user id matches the uploaded file byte for byte.
		assertArrayEquals(read(image.getPath()), read(platform.getAvatarImagePathWithName(userID)));

		// another user's image, asked for by id
		int otherId = 500000000 + (int) (System.nanoTime() % 100000000);
		server.putAvatar(otherId, "other face".getBytes("UTF-8"));
		String name = "n" + otherId;
		// Before the download no local file exists for that name, so the path is "".
		assertEquals("", platform.getAvatarImagePathWithName(name));
		platform.dowloadAvatarImageWithUserID(otherId, name, this);
		// The download reply maps md5 to the name passed in, not to a hash.
		assertEquals("download:1:" + otherId + ":{md5=" + name + "}", awaitCall("download:"));
		assertArrayEquals("other face".getBytes("UTF-8"),
				read(platform.getAvatarImagePathWithName(String.valueOf(otherId))));

		// the server no longer knows the session
		server.expireSessions();
		platform.uploadAvatarImage(image.getPath(), this);
		// Result 2 with null data once the server no longer accepts the session.
		assertEquals("upload:2:null", awaitCall("upload:"));
	}
}
