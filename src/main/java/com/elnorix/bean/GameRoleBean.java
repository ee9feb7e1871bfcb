/*
 * Holds one game role's details as plain strings, read and written through getters and setters.
 * Six public type constants, each taken from StringDecryptor.decrypt, are there for callers to
 * compare against or assign to the type field. toString joins nine of the fields behind label
 * strings; hasGold and vip are stored but left out of it.
 */
package com.elnorix.bean;

import com.elnorix.stringfog.StringDecryptor;

public class GameRoleBean {
    /**
     * Static initializers run once when the class is first initialized, so each constant is
     * computed once and shared by every instance.
     */
    public static final String TYPE_CREATE_ROLE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String TYPE_LEVEL_UP = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String TYPE_ENTER_SERVER = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String TYPE_LOGIN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String TYPE_LOGOUT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String TYPE_SWITCH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * All fields start null and nothing here checks or converts them; a numeric-looking value such
     * as level stays a String, so callers must parse it themselves.
     */
    private String ext;
    private String hasGold;
    private String level;
    private String roleCreateTime;
    private String roleid;
    private String rolename;
    private String server_id;
    private String server_name;
    private String sword;
    /**
     * setType accepts any string; nothing here limits it to the TYPE_ constants.
     */
    private String type;
    private String vip;

    public String getExt() {
        return ext;
    }

    public String getHasGold() {
        return hasGold;
    }

    public String getLevel() {
        return level;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getSword() {
        return sword;
    }

    public String getType() {
        return type;
    }

    public String getVip() {
        return vip;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setHasGold(String hasGold) {
        this.hasGold = hasGold;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setSword(String sword) {
        this.sword = sword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Each field comes after a label string from StringDecryptor.decrypt, in declaration order
        // from ext to type, with hasGold and vip skipped. A null field appears as the text "null"
        // through string concatenation, and all nine decrypt calls run on every call.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ext
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + level
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + roleCreateTime
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + roleid
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + rolename
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + server_id
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + server_name
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sword
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type;
    }
}
