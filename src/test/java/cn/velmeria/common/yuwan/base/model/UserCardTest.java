package cn.velmeria.common.yuwan.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

    @Test
    public void relationBecomesJsonAndANullRemarkLeavesNoKey() throws Exception {
        JSONObject json = UserCard.userRelationToJsonObj(new UserRelationFriend(7, Friend.UserType.FRIEND, "老同学"));
        assertEquals(7, json.getInt("relationId"));
        assertEquals(Friend.UserType.FRIEND, json.getInt("relationType"));
        assertEquals("老同学", json.getString("relationRemark"));

        JSONObject noRemark = UserCard.userRelationToJsonObj(new UserRelationFriend(8, Friend.UserType.STRANGER, null));
        assertEquals(8, noRemark.getInt("relationId"));
        assertFalse(noRemark.has("relationRemark"));
    }
}
