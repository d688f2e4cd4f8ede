/*
 * Checks the time-based one-time codes. OtpGenerator.generateCode takes a secret, a digit count,
 * an HMAC algorithm and a counter from TimeCounter.counterAt, and must give fixed expected codes
 * for the three algorithms. Bad or empty secrets must give an empty code, and the server time must
 * be the phone's time less the saved offset.
 */
package com.zalredor.totp;

import static org.junit.Assert.assertEquals;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.totp.utils.OtpGenerator;
import com.zalredor.totp.utils.TimeCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtpTest {
    private static final String SHA1_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    private static final String SHA256_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZA";
    private static final String SHA512_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"
            + "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNA";

    private static String code(String secret, String algorithm, long seconds) {
        // The new object is dropped; the counter comes from the static counterAt alone.
        new TimeCounter(30, 0);
        return OtpGenerator.generateCode(secret, 8, algorithm, TimeCounter.counterAt(seconds));
    }

    /** RFC 6238 appendix B. */
    @Test
    public void rfc6238Vectors() {
        assertEquals("94287082", code(SHA1_SECRET, "HmacSHA1", 59));
        assertEquals("07081804", code(SHA1_SECRET, "HmacSHA1", 1111111109));
        assertEquals("46119246", code(SHA256_SECRET, "HmacSHA256", 59));
        assertEquals("91819424", code(SHA256_SECRET, "HmacSHA256", 1234567890));
        assertEquals("90693936", code(SHA512_SECRET, "HmacSHA512", 59));
        assertEquals("47863826", code(SHA512_SECRET, "HmacSHA512", 20000000000L));
        // Six digits give the last six of the eight-digit code for the same time: 94287082 becomes
        // 287082.
        assertEquals("287082", OtpGenerator.generateCode(SHA1_SECRET, 6, "HmacSHA1", TimeCounter.counterAt(59)));
    }

    @Test
    public void badSecretGivesEmptyCode() {
        assertEquals("", code("not base32!", "HmacSHA1", 59));
        assertEquals("", code("", "HmacSHA1", 59));
    }

    /** A phone clock 100 s ahead of the server's: the server's time is the phone's less 100 s. */
    @Test
    public void serverTimeTakesOffTheSavedOffset() {
        DataRepository.initDataRepository(RuntimeEnvironment.getApplication());
        // The saved 100 is in seconds: the expected time is now less 100 000 ms, with 1000 ms
        // allowed for the time between the two clock reads.
        SpUtils.putLong("server_time_reduce", 100);
        long expected = System.currentTimeMillis() - 100_000;
        assertEquals(expected, TimeCounter.serverTimeMillis(), 1000);
    }
}
