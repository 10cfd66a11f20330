/*
 * Maps the ORMLite "account" table: login state, credentials and tickets, profile numbers, and
 * city, subdistrict and room, each held as a plain column with a getter and setter. A few helpers
 * read several columns at once to answer common questions without changing anything. hasToken and
 * hasSubdistrict test whether a value is present, getDisplayName picks a name to show, and
 * getFullRoomName builds an address line. Their emptiness checks all go through
 * StringUtils.isNotEmpty, so its rule for null and empty text is the rule here too.
 */
package com.dorneno.community.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorravel.frame.util.StringUtils;

/**
 * The signed-in account, kept in one row: login state, tickets and token, the member info and
 * the default home.
 */
@DatabaseTable(tableName = "account")
public class AccountBean extends BaseBean {

    /**
     * Kept apart from the token, so nothing here keeps login and hasToken in agreement; a row can
     * be marked logged in with no token, or the other way round.
     */
    @DatabaseField
    private boolean login;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String password;

    @DatabaseField
    private String ticketGrant;

    @DatabaseField
    private String ticketService;

    @DatabaseField
    private String token;

    /**
     * A primitive int, so a new bean holds 0 until the setter is called.
     */
    @DatabaseField
    private int identityType;

    @DatabaseField
    private String userId;

    @DatabaseField
    private double balance;

    @DatabaseField
    private int point;

    @DatabaseField
    private String nickname;

    @DatabaseField
    private String avatarUrl;

    /**
     * The city id, code and name are three independent columns, and no setter touches the others,
     * so keeping them in step is up to the caller.
     */
    @DatabaseField
    private String cityId;

    @DatabaseField
    private String cityCode;

    @DatabaseField
    private String cityName;

    /**
     * A primitive boolean, false on a new bean until set.
     */
    @DatabaseField
    private boolean accessEnabled;

    /**
     * hasSubdistrict looks only at this id, so a row with a subdistrict name or code but no id
     * still counts as having none.
     */
    @DatabaseField
    private String subdistrictId;

    @DatabaseField
    private String subdistrictCode;

    @DatabaseField
    private String subdistrictName;

    /**
     * getFullRoomName uses only the names, never this id, so setting the id alone changes nothing
     * it returns.
     */
    @DatabaseField
    private String roomId;

    @DatabaseField
    private String roomName;

    @DatabaseField
    private String buildingName;

    /**
     * An empty token string counts the same as no token at all.
     */
    public boolean hasToken() {
        return StringUtils.isNotEmpty(token);
    }

    public boolean hasSubdistrict() {
        return StringUtils.isNotEmpty(subdistrictId);
    }

    /**
     * The nickname, or the phone number while no nickname is set.
     */
    public String getDisplayName() {
        // Example: with nickname "Sam" it returns "Sam"; with an empty nickname it returns the
        // phone, which itself may be null if never set.
        return StringUtils.isNotEmpty(nickname) ? nickname : phone;
    }

    /**
     * Joins the non-empty subdistrict, building and room names with no separator.
     */
    public String getFullRoomName() {
        // Example: subdistrict "Garden", building "B2" and room "301" give "GardenB2301", always
        // in that order. Any part that is empty is simply skipped, and if all three are empty the
        // result is "".
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotEmpty(subdistrictName)) {
            sb.append(subdistrictName);
        }
        if (StringUtils.isNotEmpty(buildingName)) {
            sb.append(buildingName);
        }
        if (StringUtils.isNotEmpty(roomName)) {
            sb.append(roomName);
        }
        return sb.toString();
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTicketGrant() {
        return ticketGrant;
    }

    public void setTicketGrant(String ticketGrant) {
        this.ticketGrant = ticketGrant;
    }

    public String getTicketService() {
        return ticketService;
    }

    public void setTicketService(String ticketService) {
        this.ticketService = ticketService;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isAccessEnabled() {
        return accessEnabled;
    }

    public void setAccessEnabled(boolean accessEnabled) {
        this.accessEnabled = accessEnabled;
    }

    public String getSubdistrictId() {
        return subdistrictId;
    }

    public void setSubdistrictId(String subdistrictId) {
        this.subdistrictId = subdistrictId;
    }

    public String getSubdistrictCode() {
        return subdistrictCode;
    }

    public void setSubdistrictCode(String subdistrictCode) {
        this.subdistrictCode = subdistrictCode;
    }

    public String getSubdistrictName() {
        return subdistrictName;
    }

    public void setSubdistrictName(String subdistrictName) {
        this.subdistrictName = subdistrictName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }
}
