/*
 * Serializable value object for one friend-list entry, holding identity, names, relation, sort
 * keys and update markers. Identity is the user id alone: equals and hashCode use only mUserId, so
 * hash-based collections treat two entries with the same id as one whatever their other fields
 * hold. The copy constructor and copyCommonData copy the same subset of fields. The nested classes
 * hold int code tables.
 */
package cn.velmeria.common.yuwan.base.model;

import java.io.Serializable;

public class Friend implements Serializable {
    /**
     * Fixed version for Java serialization; changing it makes previously serialized instances fail
     * to load.
     */
    private static final long serialVersionUID = 1L;

    private int mUserId;
    /**
     * Starts empty rather than null, unlike the other string fields.
     */
    private String mUserName = "";
    private String mNewUserName;
    private int mFriendType;
    private int mUserType;
    private long mAddFriendTime;
    private String mSortKey;
    private int isXingFriend;
    private int isXingFriendNew;
    private int mRelationType;
    private String mRelationRemark;
    private String mXingSortKey;
    private long mLastUpdateUserCardDT;
    private int mUpdateType;
    private String mUpdateValue;

    public Friend() {
    }

    public Friend(int userId) {
        this();
        mUserId = userId;
    }

    /**
     * A null source leaves a default Friend with id 0.
     */
    public Friend(Friend friend) {
        this();
        if (friend == null) {
            return;
        }

        mUserId = friend.mUserId;
        mUserName = friend.mUserName;
        // The copy's new name starts as the source's current name, not as the source's
        // mNewUserName.
        mNewUserName = friend.mUserName;
        mFriendType = friend.mFriendType;
        mAddFriendTime = friend.mAddFriendTime;
        mUpdateType = friend.mUpdateType;
        mUpdateValue = friend.mUpdateValue;
        mRelationType = friend.mRelationType;
        mRelationRemark = friend.mRelationRemark;
    }

    /**
     * Overwrites the same fields as the copy constructor. User type, both sort keys, the two Xing
     * flags and the last card update time keep their existing values.
     */
    public void copyCommonData(Friend friend) {
        if (friend == null) {
            return;
        }

        mUserId = friend.mUserId;
        mUserName = friend.mUserName;
        mNewUserName = friend.mUserName;
        mFriendType = friend.mFriendType;
        mAddFriendTime = friend.mAddFriendTime;
        mUpdateType = friend.mUpdateType;
        mUpdateValue = friend.mUpdateValue;
        mRelationType = friend.mRelationType;
        mRelationRemark = friend.mRelationRemark;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public int getFriendType() {
        return mFriendType;
    }

    public void setFriendType(int friendType) {
        mFriendType = friendType;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    public long getAddFriendTime() {
        return mAddFriendTime;
    }

    public void setAddFriendTime(long addFriendTime) {
        mAddFriendTime = addFriendTime;
    }

    public String getSortKey() {
        return mSortKey;
    }

    public void setSortKey(String sortKey) {
        // A null key is ignored, so once a sort key is set this setter cannot clear it back to
        // null.
        if (sortKey != null) {
            mSortKey = sortKey;
        }
    }

    public String getNewUserName() {
        return mNewUserName;
    }

    public void setNewUserName(String newUserName) {
        mNewUserName = newUserName;
    }

    public int getIsXingFriend() {
        return isXingFriend;
    }

    public void setIsXingFriend(int isXingFriend) {
        this.isXingFriend = isXingFriend;
    }

    public int getIsXingFriendNew() {
        return isXingFriendNew;
    }

    public void setIsXingFriendNew(int isXingFriendNew) {
        this.isXingFriendNew = isXingFriendNew;
    }

    public String getXingSortKey() {
        return mXingSortKey;
    }

    public void setXingSortKey(String xingSortKey) {
        // Follows the same null rule as setSortKey.
        if (xingSortKey != null) {
            mXingSortKey = xingSortKey;
        }
    }

    public int getRelationType() {
        return mRelationType;
    }

    public void setRelationType(int relationType) {
        mRelationType = relationType;
    }

    public String getRelationRemark() {
        return mRelationRemark;
    }

    public void setRelationRemark(String relationRemark) {
        mRelationRemark = relationRemark;
    }

    public int getUpdateType() {
        return mUpdateType;
    }

    /**
     * Returns this so update type and value can be chained, as in new
     * Friend(id).setUpdateType(t).setUpdateValue(v).
     */
    public Friend setUpdateType(int updateType) {
        mUpdateType  = updateType;
        return this;
    }

    public String getUpdateValue() {
        return mUpdateValue;
    }

    public Friend setUpdateValue(String updateValue) {
        mUpdateValue = updateValue;
        return this;
    }

    public long getLastUpdateUserCardDT() {
        return mLastUpdateUserCardDT;
    }

    public void setLastUpdateUserCardDT(long lastUpdateUserCardDT) {
        mLastUpdateUserCardDT = lastUpdateUserCardDT;
    }

    @Override
    public boolean equals(Object obj) {
        // Any two Friends with the same user id are equal. The same object, null or a non-Friend
        // falls through to Object.equals, which is true only for the same object.
        if (obj != this && obj instanceof Friend) {
            Friend f2 = (Friend) obj;
            return f2.getUserId() == this.mUserId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the id itself, matching equals, so a Friend with id 7 hashes to 7.
        return mUserId;
    }

    @Override
    public String toString() {
        return "Friend{" +
                "mUserId=" + mUserId +
                ", mUserName='" + mUserName + '\'' +
                ", mFriendType=" + mFriendType +
                ", mAddFriendTime=" + mAddFriendTime +
                ", mNewUserName='" + mNewUserName + '\'' +
                ", mSortKey='" + mSortKey + '\'' +
                ", isXingFriend=" + isXingFriend +
                ", isXingFriendNew=" + isXingFriendNew +
                ", mRelationType=" + mRelationType +
                ", mRelationRemark='" + mRelationRemark + '\'' +
                ", mXingSortKey='" + mXingSortKey + '\'' +
                ", mLastUpdateUserCardDT=" + mLastUpdateUserCardDT +
                ", mUpdateType=" + mUpdateType +
                ", mUpdateValue='" + mUpdateValue + '\'' +
                '}';
    }

    /**
     * User type codes start at 1, so a fresh Friend's default mUserType of 0 matches none of them.
     */
    public static class UserType {
        public static final int BLACKLIST = 1;
        public static final int STRANGER = 2;
        public static final int FRIEND = 3;
        public static final int XING_FRIEND = 4;
    }

    /**
     * The default mFriendType of 0 equals NORMAL. BLACKLIST is 2 here but 1 in UserType, so values
     * from the two tables are not interchangeable.
     */
    public static class Type {
        public static final int NORMAL = 0;
        public static final int DELETED = 1;
        public static final int BLACKLIST = 2;
    }
}
