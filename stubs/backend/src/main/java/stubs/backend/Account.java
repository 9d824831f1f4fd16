/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): one user account as the
 * stand-in keeps it, with the records the app saves for that user.
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Account {

    final String userid;
    String cellphone;
    String sfzhm;
    String xm;
    String nickname;
    /** MD5 hex of the password, as the app sends it. */
    String passwordMd5;
    String photoUrl = "";
    String authenticationflag = "0";
    String vipflag = "0";
    String viplevel = "0";
    int integral;
    String yqm;
    String sbszdq = "";
    String dwbh = "";
    String ejdwbh = "";
    String yhqx = "";
    String xb = "";
    String csrq = "";
    String homeaddress = "";
    String pushToken = "";
    String phoneType = "";

    /** Agency (代办) quota: times used and times allowed. */
    int dbUsed;
    int dbCount = 3;

    /** Module ids the user put on the home workbench, in order; null until the user saves a choice. */
    List<String> moduleIds;

    /** Steps per day, key yyyyMMdd. */
    final Map<String, Integer> steps = new TreeMap<>();
    /** Heart-rate readings, key epoch milliseconds. */
    final Map<Long, Integer> heartRates = new TreeMap<>();
    /** Blood-pressure readings, key epoch milliseconds, value {systolic, diastolic}. */
    final Map<Long, int[]> bloodPressures = new TreeMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    /** Uploaded avatars by file name. */
    final Map<String, byte[]> photos = new LinkedHashMap<>();
    /** Last uploaded location: phone lon, lat, bracelet lon, lat. */
    String[] location = {"", "", "", ""};
    final List<Family> family = new ArrayList<>();
    /** Heart-rate range the user wants to be reminded outside of: lower, higher. */
    int[] hrRange = {60, 100};
    /** Blood-pressure range: systolic lower, higher, diastolic lower, higher. */
    int[] bpRange = {90, 140, 60, 90};
    /** Memory album: {photoid, file name, path on the phone, upload time}. */
    final List<String[]> album = new ArrayList<>();
    /** Delivery addresses by aid: {provincecode, citycode, districtcode, detailaddress, sjrxm, sjrdh, kpxx}. */
    final Map<String, String[]> addresses = new LinkedHashMap<>();
    /** Agency checks this user made for others: {sfzhm, time}. */
    final List<String[]> audits = new ArrayList<>();

    Account(String userid) {
        this.userid = userid;
    }

    int unreadCount() {
        int n = 0;
        for (Message m : messages) {
            if (!m.read) {
                n++;
            }
        }
        return n;
    }

    static final class Family {
        final String userid;
        final String xm;
        final String relation;
        final String phone;
        final String bz;
        final String sfzhm;

        Family(String userid, String xm, String relation, String phone, String bz, String sfzhm) {
            this.userid = userid;
            this.xm = xm;
            this.relation = relation;
            this.phone = phone;
            this.bz = bz;
            this.sfzhm = sfzhm;
        }
    }

    static final class Message {
        final String title;
        final String content;
        final long time;
        boolean read;

        Message(String title, String content, long time) {
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }
}
