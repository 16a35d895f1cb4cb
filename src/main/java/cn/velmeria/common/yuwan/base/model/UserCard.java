/*
 * Mutable profile snapshot for one user, covering base profile fields, room and call state,
 * network type and a list of relation entries. The copy constructor copies card type, chat and
 * call state, network type and the relation list. It then hands the profile fields to
 * setBaseProperty, which can also be called alone to refresh a card's profile without touching
 * those state fields. Online status is derived from the network type, and userRelationToJsonObj
 * turns one relation entry into JSON.
 */
package cn.velmeria.common.yuwan.base.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCard {
    private int mUserId;
    /**
     * User name, area and signature start empty; the label sign starts null.
     */
    private String mUserName = "";
    private int mGenderType;
    private int mBirthday;
    private String mArea = "";
    private String mSignature = "";
    private int mAvatarState;
    private int mVoiceIntroState;
    private int mOnlineMinutes;
    private int mToken;
    /**
     * Holds a Type code; the default 0 equals Type.NORMAL.
     */
    private int mCardType;
    private long mWealth;
    private int mLastLoginDT;

    private int mSuperAccount;
    private String mLabelSign;
    private int mCharm;
    private int mContribute;
    /**
     * The list is created once and its reference is not swapped. Setters and the copy constructor
     * refill it instead.
     */
    private ArrayList<UserRelationFriend> mUserRelationList = new ArrayList<>();
    private long mLastRefreshDT; //上次刷新时间

    private int mInRoomId; //在派派房间号
    //房间语音聊天状态
    private int mChatOpenState;
    //房间一对一通话状态
    private int mCallState;
    //主叫次数
    private int mCalleeCount;
    //接听他人次数
    private int mCalleeAnswerCount;

    /**
     * Read by isOnline; any positive value means online.
     */
    private int mNetworkType;
    private long mRegisterTime;

    public UserCard() {
    }

    public UserCard(int userId) {
        this();
        mUserId = userId;
    }

    /**
     * For example, network type 0 gives offline and 1 gives online. Negative values also count as
     * offline.
     */
    public boolean isOnline() {
        return mNetworkType > 0;
    }

    /**
     * A null source leaves a default card with id 0 and an empty relation list.
     */
    public UserCard(UserCard userCard) {
        this();
        if (userCard == null) {
            return;
        }
        mCardType = userCard.mCardType;
        mChatOpenState = userCard.mChatOpenState;
        mCallState = userCard.mCallState;
        mCalleeCount = userCard.mCalleeCount;
        mCalleeAnswerCount = userCard.mCalleeAnswerCount;
        mNetworkType = userCard.mNetworkType;
        // Elements are shared with the source list, not cloned, so editing a relation entry
        // affects both cards.
        mUserRelationList.clear();
        mUserRelationList.addAll(userCard.mUserRelationList);

        // Runs last so the profile fields also come from the source. mInRoomId is copied by
        // neither step and stays 0.
        setBaseProperty(userCard);
    }

    /**
     * The argument must not be null. Card type, chat and call state, callee counts, network type,
     * room id and the relation list are left untouched.
     */
    public void setBaseProperty(UserCard userCard) {
        mUserId = userCard.mUserId;
        mUserName = userCard.mUserName;
        mGenderType = userCard.mGenderType;
        mArea = userCard.mArea;
        mBirthday = userCard.mBirthday;
        mSignature = userCard.mSignature;
        mAvatarState = userCard.mAvatarState;
        mVoiceIntroState = userCard.mVoiceIntroState;
        mOnlineMinutes = userCard.mOnlineMinutes;
        mToken = userCard.mToken;
        mWealth = userCard.mWealth;
        mLastLoginDT = userCard.mLastLoginDT;
        mLabelSign = userCard.mLabelSign;
        mSuperAccount = userCard.mSuperAccount;
        mLastRefreshDT = userCard.mLastRefreshDT;
        mCharm = userCard.mCharm;
        mContribute = userCard.mContribute;
        mRegisterTime = userCard.mRegisterTime;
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

    public int getGenderType() {
        return mGenderType;
    }

    public void setGenderType(int genderType) {
        mGenderType = genderType;
    }

    public int getBirthday() {
        return mBirthday;
    }

    public void setBirthday(int birthday) {
        mBirthday = birthday;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        mArea = area;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public int getAvatarState() {
        return mAvatarState;
    }

    public void setAvatarState(int avatarState) {
        mAvatarState = avatarState;
    }

    public int getVoiceIntroState() {
        return mVoiceIntroState;
    }

    public void setVoiceIntroState(int voiceIntroState) {
        mVoiceIntroState = voiceIntroState;
    }

    public int getOnlineMinutes() {
        return mOnlineMinutes;
    }

    public void setOnlineMinutes(int onlineMinutes) {
        mOnlineMinutes = onlineMinutes;
    }

    public int getToken() {
        return mToken;
    }

    public void setToken(int token) {
        mToken = token;
    }

    public int getCardType() {
        return mCardType;
    }

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    public long getWealth() {
        return mWealth;
    }

    public void setWealth(long wealth) {
        this.mWealth = wealth;
    }

    public int getLastLoginDT() {
        return mLastLoginDT;
    }

    public void setLastLoginDT(int lastLoginDT) {
        this.mLastLoginDT = lastLoginDT;
    }



    public int getChatOpenState() {
        return mChatOpenState;
    }

    public void setChatOpenState(int chatOpenState) {
        mChatOpenState = chatOpenState;
    }

    public int getCallState() {
        return mCallState;
    }

    public void setCallState(int callState) {
        mCallState = callState;
    }

    public int getCalleeCount() {
        return mCalleeCount;
    }

    public void setCalleeCount(int calleeCount) {
        mCalleeCount = calleeCount;
    }

    public int getCalleeAnswerCount() {
        return mCalleeAnswerCount;
    }

    public void setCalleeAnswerCount(int calleeAnswerCount) {
        mCalleeAnswerCount = calleeAnswerCount;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int networkType) {
        mNetworkType = networkType;
    }

    public int getInRoomId() {
        return mInRoomId;
    }

    public void setInRoomId(int inRoomId) {
        mInRoomId = inRoomId;
    }

    public String getLabelSign() {
        return mLabelSign;
    }

    public void setLabelSign(String labelSign) {
        mLabelSign = labelSign;
    }

    public int getSuperAccount() {
        return mSuperAccount;
    }

    public void setSuperAccount(int superAccount) {
        mSuperAccount = superAccount;
    }

    public long getLastRefreshDT() {
        return mLastRefreshDT;
    }

    public void setLastRefreshDT(long mLastRefreshDT) {
        this.mLastRefreshDT = mLastRefreshDT;
    }


    /**
     * 用户身份
     */
    public static class Type {
        /**
         * Card type codes stored in mCardType; no code is defined for 1.
         */
        public static final int NORMAL = 0;
        public static final int IMPERFECT = 2;  //不完整，需要补全用户卡片
    }

    /**
     * Returns the live internal list, so changes made through it change this card.
     */
    public ArrayList<UserRelationFriend> getUserRelationList() {
        return mUserRelationList;
    }

    /**
     * Copies the elements into the card's own list. The argument must not be null, and later
     * changes to it do not reach the card.
     */
    public void setUserRelationList(ArrayList<UserRelationFriend> userRelationList) {
        mUserRelationList.clear();
        mUserRelationList.addAll(userRelationList);
    }

    /**
     * Writes the keys relationId, relationType and relationRemark; the argument must not be null.
     * A JSONException is printed and the possibly partial object is still returned, so callers
     * never see the exception.
     */
    public static JSONObject userRelationToJsonObj(UserRelationFriend userRelation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("relationId", userRelation.getRelationId());
            jsonObject.put("relationType", userRelation.getRelationType());
            jsonObject.put("relationRemark", userRelation.getRelationRemark());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getCharm() {
        return mCharm;
    }

    /**
     * Returns this so charm and contribute can be set in one chain.
     */
    public UserCard setCharm(int mCharm) {
        this.mCharm = mCharm;
        return this;
    }

    public int getContribute() {
        return mContribute;
    }

    public UserCard setContribute(int mContribute) {
        this.mContribute = mContribute;
        return this;
    }

    public long getRegisterTime() {
        return mRegisterTime;
    }

    public void setRegisterTime(long registerTime) {
        mRegisterTime = registerTime;
    }

    @Override
    public String toString() {
        // Lists every field, showing the relation list through each element's toString.
        return "UserCard{" +
                "mUserId=" + mUserId +
                ", mUserName='" + mUserName + '\'' +
                ", mGenderType=" + mGenderType +
                ", mBirthday=" + mBirthday +
                ", mArea='" + mArea + '\'' +
                ", mSignature='" + mSignature + '\'' +
                ", mAvatarState=" + mAvatarState +
                ", mVoiceIntroState=" + mVoiceIntroState +
                ", mOnlineMinutes=" + mOnlineMinutes +
                ", mToken=" + mToken +
                ", mCardType=" + mCardType +
                ", mWealth=" + mWealth +
                ", mLastLoginDT=" + mLastLoginDT +
                ", mSuperAccount=" + mSuperAccount +
                ", mLabelSign='" + mLabelSign + '\'' +
                ", mCharm=" + mCharm +
                ", mContribute=" + mContribute +
                ", mUserRelationList=" + mUserRelationList +
                ", mLastRefreshDT=" + mLastRefreshDT +
                ", mInRoomId=" + mInRoomId +
                ", mChatOpenState=" + mChatOpenState +
                ", mCallState=" + mCallState +
                ", mCalleeCount=" + mCalleeCount +
                ", mCalleeAnswerCount=" + mCalleeAnswerCount +
                ", mNetworkType=" + mNetworkType +
                ", mRegisterTime=" + mRegisterTime +
                '}';
    }
}
