package com.welbelor.http.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The request signs rest on this MD5 in lower-case hex. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpCommonFunTest {
    @Test
    public void md5IsLowerCaseHexOfTheText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HttpCommonFun.genMD5String("abc"));
    }
}
