/*
 * Mutable state of the signed-in account: user id and login credentials, two sets of Pes IP and
 * port values, location, coin and point balances, and phone-binding flags. Setters fill it field
 * by field, and MasterManager holds one instance. A fresh object has user id 0 and account type 0,
 * which equals Type.GUEST. Gold and bound coins have no getters of their own and are read only as
 * their sum.
 */
package cn.velmeria.common.yuwan.base.model;

public class Master {
    private int mUserId;
    private int mAccountType;
    /**
     * Account, auth key, session id and the Pes address start empty rather than null, so a fresh
     * Master returns "" for them.
     */
    private String mAccount = "";
    private String mAuthKey = "";
    private String mSessionId = "";

    /**
     * The IP is held as a long with a separate port. The Real fields below form a second IP and
     * port pair that is set independently.
     */
    private long mPesIP;
    private int mPesPort;
    private String mPesAddr = "";

    private long mRealPesIP;
    private int mRealPesPort;

    /**
     * Location fields start unset, with null strings and 0.0 coordinates.
     */
    private String mLocation;
    private double mLatitude;
    private double mLongitude;
    private String mGeoHash;

    private long mGoldCoinCount;
    private long mBindCoin;
    private long mExpireCoin;
    private long mGoldBeanCount;
    private int mPointsCount;
    private int mFreeCallCount;
    private int mFreeCallTotal;
    private String mBindPhone;
    private boolean mNeedBindMobile;
    private boolean mNeedBindMobileOpen;
    /**
     * Defaults to true, so the name counts as legal until it is set otherwise.
     */
    private boolean mNameIsLegal = true;

    /**
     * Applies the same test as MasterManager.isNormal: true only for a positive user id.
     */
    public boolean isNormal() {
        return mUserId > 0;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public int getAccountType() {
        return mAccountType;
    }

    public void setAccountType(int accountType) {
        mAccountType = accountType;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getAuthKey() {
        return mAuthKey;
    }

    public void setAuthKey(String authKey) {
        mAuthKey = authKey;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public long getPesIP() {
        return mPesIP;
    }

    public void setPesIP(long pesIP) {
        mPesIP = pesIP;
    }

    public int getPesPort() {
        return mPesPort;
    }

    public void setPesPort(int pesPort) {
        mPesPort = pesPort;
    }

    public String getPesAddr() {
        return mPesAddr;
    }

    public void setPesAddr(String pesAddr) {
        mPesAddr = pesAddr;
    }

    public long getRealPesIP() {
        return mRealPesIP;
    }

    public void setRealPesIP(long realPesIP) {
        mRealPesIP = realPesIP;
    }

    public int getRealPesPort() {
        return mRealPesPort;
    }

    public void setRealPesPort(int realPesPort) {
        mRealPesPort = realPesPort;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getGeoHash() {
        return mGeoHash;
    }

    public void setGeoHash(String geoHash) {
        mGeoHash = geoHash;
    }

    public void setGoldCoinCount(long goldCoinCount) {
        mGoldCoinCount = goldCoinCount;
    }

    /**
     * Stores the bound coins that getTotalCoinCount adds in.
     */
    public void setBindCoinCount(long mBindCoin) {
        this.mBindCoin = mBindCoin;
    }

    public long getExpireCoinCount() {
        return mExpireCoin;
    }

    public void setExpireCoinCount(long expireCoin) {
        this.mExpireCoin = expireCoin;
    }

    /**
     * Adds gold and bound coins but not expiring ones; for example, gold 100, bound 20 and
     * expiring 5 gives 120.
     */
    public long getTotalCoinCount() {
        return mGoldCoinCount + mBindCoin;
    }

    public long getGoldBeanCount() {
        return mGoldBeanCount;
    }

    public void setGoldBeanCount(long goldBeanCount) {
        mGoldBeanCount = goldBeanCount;
    }

    public int getPointsCount() {
        return mPointsCount;
    }

    public void setPointsCount(int pointsCount) {
        mPointsCount = pointsCount;
    }

    public void setFreeCallCount(int count) {
        mFreeCallCount = count;
    }

    public void setFreeCallTotal(int count) {
        mFreeCallTotal = count;
    }

    public String getBindPhone() {
        return mBindPhone;
    }

    public void setBindPhone(String bindPhone) {
        mBindPhone = bindPhone;
    }

    public void setNeedBindMobile(boolean needBindMobile) {
        mNeedBindMobile = needBindMobile;
    }

    public void setNeedBindMobileOpen(boolean needBindMobileOpen) {
        mNeedBindMobileOpen = needBindMobileOpen;
    }

    public boolean getNeedBindMobileOpen() {
        return mNeedBindMobileOpen;
    }

    public boolean isNameIsLegal() {
        return mNameIsLegal;
    }

    public void setNameIsLegal(boolean mNameIsLegal) {
        this.mNameIsLegal = mNameIsLegal;
    }

    /**
     * 获取登录类型
     */
    public static final class Type {
        /**
         * Login type codes. GUEST is 0, the int default, so an account type that was never set
         * reads as GUEST.
         */
        public static final int WECHAT = 1;
        public static final int QQ = 2;
        public static final int WEIBO = 3;
        public static final int PHONENUMBER = 4;
        public static final int YUWAN = 5;
        public static final int GUEST = 0;
    }

    @Override
    public String toString() {
        // Builds a one-line summary of id, account, auth key, session id, account type, and the
        // first Pes IP, port and address. Location and balances are left out.
        return Master.class.getSimpleName() + "userId(" + mUserId + ") account(" + mAccount + ") authKey(" + mAuthKey + ") sessionId(" + mSessionId + ") accountType(" + mAccountType + ") pesIp(" + mPesIP + ") pesPort(" + mPesPort + ") pesAddr(" + mPesAddr + ")";
    }
}
