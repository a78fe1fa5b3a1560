package com.symelor.UnitedPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game side's AES text seal and md5, with the security providers of the device
 * (Robolectric puts Conscrypt first, as Android does).
 */
@RunWith(RobolectricTestRunner.class)
public class UnifieCryptoToolTest {

	@Test
	public void sealOpensOnlyWithItsSeedAndMd5IsKnown() throws Exception {
		String sealed = UnifieCryptoTool.encrypt("seed1", "hello 世界");
		assertNotEquals("hello 世界", sealed);
		assertEquals("hello 世界", UnifieCryptoTool.decrypt("seed1", sealed));
		String other;
		try {
			other = UnifieCryptoTool.decrypt("seed2", sealed);
		}
		catch (Exception e) {
			other = null;
		}
		assertFalse("hello 世界".equals(other));

		assertEquals("900150983cd24fb0d6963f7d28e17f72", UnifieCryptoTool.md5("abc"));
	}
}
