/*
 * Checks UserCard's JSON form of a friend relation, and that Friend objects are equal by user id.
 */
package cn.velmeria.common.yuwan.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

    @Test
    public void relationBecomesJsonAndANullRemarkLeavesNoKey() throws Exception {
        JSONObject json = UserCard.userRelationToJsonObj(new UserRelationFriend(7, Friend.UserType.FRIEND, "老同学"));
        // Compares the whole string, so the key order relationId, relationType, relationRemark is
        // part of what is checked.
        assertEquals("{\"relationId\":7,\"relationType\":" + Friend.UserType.FRIEND + ",\"relationRemark\":\"老同学\"}", json.toString());

        JSONObject noRemark = UserCard.userRelationToJsonObj(new UserRelationFriend(8, Friend.UserType.STRANGER, null));
        assertFalse(noRemark.has("relationRemark"));
    }

    @Test
    public void friendsWithOneUserIdCountOnceInASet() {
        // Two Friends built with the same id collapse to one set entry, which needs matching
        // equals and hashCode.
        assertEquals(1, new HashSet<>(Arrays.asList(new Friend(5), new Friend(5))).size());
    }
}
