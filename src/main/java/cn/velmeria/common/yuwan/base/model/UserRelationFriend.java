/*
 * Value for one relation on a user card: the related id, the type and the remark. All three are
 * set once in the constructor and read through getters, and no setter changes them.
 */
package cn.velmeria.common.yuwan.base.model;

/**
 * 用户卡片上的一条关系：关系对象id、关系类型和备注
 */
public class UserRelationFriend {
    private int mRelationId;
    private int mRelationType;
    private String mRelationRemark;

    public UserRelationFriend(int relationId, int relationType, String relationRemark) {
        mRelationId = relationId;
        mRelationType = relationType;
        mRelationRemark = relationRemark;
    }

    public int getRelationId() {
        return mRelationId;
    }

    public int getRelationType() {
        return mRelationType;
    }

    public String getRelationRemark() {
        return mRelationRemark;
    }
}
