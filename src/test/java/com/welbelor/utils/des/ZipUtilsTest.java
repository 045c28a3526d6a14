package com.welbelor.utils.des;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C8/B15: group member lists travel packed by ZipUtils and come back unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipUtilsTest {

    @Test
    public void uncompressGivesBackWhatCompressPacked() throws Exception {
        String payload = "{\"groupid\":\"g1\",\"groupName\":\"三年级2班\",\"members\":"
                + "[{\"xuexinid\":\"10001\",\"name\":\"张三\"},{\"xuexinid\":\"10002\",\"name\":\"李四\"}]}";
        String packed = ZipUtils.compress(payload);
        assertFalse(packed.contains("\n"));
        assertEquals(payload, ZipUtils.uncompress(packed));
        assertEquals("10001,10002", ZipUtils.uncompress(ZipUtils.compress("10001,10002")));
    }
}
