package com.ixnoza.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    @Test
    public void handsBackWhatWasStoredByTypeAndTheDefaultForUnstoredKeys() {
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        assertEquals(true, sp.getParams("is_first_open", true));

        sp.setParams("is_first_open", false);
        sp.setParams("server_index", 2);
        sp.setParams("user_ccount", "13800000001");

        // 另一个实例（如重启后的UserSetting）读到同样的值，类型与默认值相同
        SPUtil again = new SPUtil(RuntimeEnvironment.getApplication());
        assertEquals(false, again.getParams("is_first_open", true));
        assertEquals(2, again.getParams("server_index", 0));
        assertEquals("13800000001", again.getParams("user_ccount", ""));
    }
}
