/*
 * Checks how requests are built and signed. Every method of the UserApi and SdkRequestApi
 * interfaces is called by reflection on its builder. ApiRequest form params are checked for
 * encoding, and RequestSigner's outputs are checked to end in an MD5 of their own text.
 * SDK_VERSION is a static setting that some tests change, so it is saved per test instance and put
 * back after each test.
 */
package com.elnorix;

import static org.junit.Assert.*;

import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.login.UserApi;
import com.elnorix.sdk.SdkRequestApi;
import com.elnorix.sdk.SdkRequestImpl;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.SDKSettings;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestBuildingTest {
    /**
     * Captured when the test instance is built, before any test body changes the setting.
     */
    private final String version = SDKSettings.SDK_VERSION;

    @After
    public void restore() {
        SDKSettings.SDK_VERSION = version;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // Gives the same 32-character lower-case hex form as the signer's suffix; %032x keeps
        // leading zeros.
        return String.format("%032x", new BigInteger(1, d));
    }

    // The signed text ends with the MD5 of what precedes it.
    private static void assertSigned(String signed) throws Exception {
        // Every MD5 here is 32 hex characters, so the body is everything before the last 32; for
        // "ab" followed by a digest, the body is "ab".
        String body = signed.substring(0, signed.length() - 32);
        assertEquals(md5(body), signed.substring(body.length()));
    }

    // Every call of both request builders yields a new request with its id, path and a form entry.
    @Test
    public void everyBuilderCallBuildsAFreshFormRequest() throws Exception {
        Object[][] builders = {{new LoginRequestBuilder(), UserApi.class}, {new SdkRequestImpl(), SdkRequestApi.class}};
        for (Object[] pair : builders) {
            Object builder = pair[0];
            for (Method m : ((Class<?>) pair[1]).getMethods()) {
                // Each argument is the string "payload"; this works only while every interface
                // method takes String parameters, otherwise invoke throws.
                Object[] args = new Object[m.getParameterCount()];
                Arrays.fill(args, "payload");
                ApiRequest a = (ApiRequest) m.invoke(builder, args);
                ApiRequest b = (ApiRequest) m.invoke(builder, args);
                // Two calls with the same arguments must give two objects, so a builder may not
                // hand back one shared request.
                assertNotSame(m.getName(), a, b);
                assertNotNull(m.getName(), a.getRequestID());
                assertNotNull(m.getName(), a.getAPIPath());
                assertFalse(m.getName(), a.getRequestFormParamMap().isEmpty());
            }
        }
    }

    // A form value is kept as given; the SDK version rides along URL-encoded, null as "".
    @Test
    public void formParamsKeepValueAndAddEncodedVersion() {
        SDKSettings.SDK_VERSION = "2.1 rc/1";
        ApiRequest r = new ApiRequest();
        r.addRequestFormParam("k", "a b&c");
        assertEquals("a b&c", r.getRequestFormParam("k"));
        // The version is found by value because its key is not named here; form encoding turns the
        // space into + and the slash into %2F.
        assertTrue(r.getRequestFormParamMap().containsValue("2.1+rc%2F1"));

        SDKSettings.SDK_VERSION = null;
        ApiRequest n = new ApiRequest();
        // After a null key and a null version, the map holds one entry whose value is "", so the
        // only value left is the version's.
        n.addRequestFormParam(null, "x");
        Map<String, String> map = n.getRequestFormParamMap();
        assertEquals(1, map.size());
        assertEquals("", map.values().iterator().next());
    }

    // Each signer output is body + MD5(body); getDecodeParams signs its text without the trailing separator.
    @Test
    public void signerAppendsMd5OfBody() throws Exception {
        assertSigned(RequestSigner.getRegisterAndLoginParams(new String[]{"g", "c"}, new String[]{"u", "p"}, new String[]{"d 1"}, true));
        assertSigned(RequestSigner.getMobileVerifyCode("13800000000", new String[]{"g", "c"}));
        assertSigned(RequestSigner.mobileLogin("13800000000", new String[]{"g", "c"}, "123456"));
        assertSigned(RequestSigner.getPhoneRegistParams(new String[]{"13800000000", "654321"}, new String[]{"g", "c"}, "m", false));

        String decode = RequestSigner.getDecodeParams(new String[]{"game", "token"});
        String body = decode.substring(0, decode.length() - 32);
        assertTrue(body.startsWith("game"));
        // Unlike assertSigned, the hash here covers the body minus its last character, one
        // separator.
        assertEquals(md5(body.substring(0, body.length() - 1)), decode.substring(body.length()));
    }

    // Public params go URL-encoded; secrets meant for the (failing) key encryption never go out in clear.
    @Test
    public void signerEncodesPublicParamsAndDropsUnencryptedSecrets() {
        // A null array gives the empty string rather than throwing.
        assertEquals("", RequestSigner.getURLEncoded(null));
        String joined = RequestSigner.getURLEncoded(new String[]{"a b", "x&y"});
        // Only a prefix and a contained part are checked, so the separator between values is left
        // open; "x&y" must show as "x%26".
        assertTrue(joined.startsWith("a+b") && joined.contains("x%26"));

        // The first array is null here and the public values come from the third array: "gid 7"
        // leads the output as "gid+7".
        String login = RequestSigner.getRegisterAndLoginParams(null, new String[]{"alice", "s3cret"}, new String[]{"gid 7", "cid"}, true);
        assertTrue(login.startsWith("gid+7"));
        assertFalse(login.contains("alice"));
        assertFalse(login.contains("s3cret"));

        String code = RequestSigner.getMobileVerifyCode("13912345678", new String[]{"gid", "cid"});
        String phoneLogin = RequestSigner.mobileLogin("13912345678", new String[]{"gid", "cid"}, "4711");
        String regist = RequestSigner.getPhoneRegistParams(new String[]{"13912345678", "24680"}, new String[]{"gid", "cid"}, "m&1", false);
        // The phone number is all digits, so it would read the same URL-encoded; its absence means
        // it is not sent in public form at all.
        assertFalse(code.contains("13912345678"));
        assertFalse(phoneLogin.contains("13912345678"));
        // The verify code 4711 is the one mobileLogin value expected in plain form.
        assertTrue(phoneLogin.startsWith("gid") && phoneLogin.contains("4711"));
        assertFalse(regist.contains("13912345678") || regist.contains("24680"));
        // The third argument "m&1" goes out public and URL-encoded, with & becoming %26.
        assertTrue(regist.contains("m%261"));
    }
}
