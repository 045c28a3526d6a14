package com.welbelor.utils.des;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A2: the login password is DES(md5 + "_android_" + …) with the app key, as the server decodes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DesUtilsTest {

    private static final String PASSWORD = Md5.getMD5Str("123456") + "_android_uuid_3.2_welbelor";

    @Test
    public void encodeGivesDesEcbOfTheAppKeyInBase64() throws Exception {
        // Value from: openssl enc -des-ecb -K 5762236b32303135 -nosalt -base64 -A
        assertEquals("a1Vn7LMowuqNpQBX2nzY0miyWTP7doxfUPWIlucFqXNIyuVQF0eWMJthWC3q8XgSWbXj9RRaNaCSENzWNKDi1A==",
                DesUtils.getDes().encode(PASSWORD));
    }

    @Test
    public void decodeReversesEncodeAndLoginKeepsTheMd5Part() throws Exception {
        DesUtils des = new DesUtils("Wb#k2015");
        String sealed = des.encode(PASSWORD);
        assertEquals(PASSWORD, DesUtils.getDes().decode(sealed));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", des.decode(sealed).split("_")[0]);
    }
}
