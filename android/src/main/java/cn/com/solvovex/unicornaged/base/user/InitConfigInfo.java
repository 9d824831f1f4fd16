/*
 * Holds app-level configuration strings in static fields that act as a cache in front of FastPref.
 * Each getter loads its value from FastPref when it finds the field null. Each setter updates the
 * field and writes through to FastPref, so the two stay matched while values go through these
 * setters. clearData nulls most of them through the setters.
 */
package cn.com.solvovex.unicornaged.base.user;

import cn.com.solvovex.unicornaged.base.sp.FastPref;

public class InitConfigInfo {
    private static String appupdateurl;
    private static String weexpageurl;
    private static String weexfileurl;
    private static String lastbbh;
    private  static String zdjrbbh;
    private static String  serveraddress;
    private static String  updatetip;
    private static String updateflag;
    private static String updatecontent;
    private  static String yidonguash;
    private  static String aqguash;
    public  static String getAppupdateurl() {
        // A null field triggers a load, so as long as the field stays null each call reads
        // FastPref again rather than using a cached value.
        if(appupdateurl==null){
          appupdateurl=FastPref.getAppupdateurl();
        }
        return appupdateurl;
    }
    public  static String getAqgshurl() {
        if(aqguash==null){
            aqguash=FastPref.getAqgurl();
        }
        return aqguash;
    }

    public static void setAqgshurl(String aqgshurl) {
        // Writing the field first means a following getAqgshurl returns the new value without
        // reading FastPref.
        aqguash = aqgshurl;
        FastPref.setAqgurl(aqgshurl);
    }
    public static String getYdshurl() {
        if(yidonguash==null){
            yidonguash=FastPref.getYidongurl();
        }
        return yidonguash;
    }

    public static void setYdshurl(String ydshurl) {
        yidonguash = ydshurl;
        FastPref.setYidongeurl(ydshurl);
    }

    public static void setAppupdateurl(String appupdateurl) {
        InitConfigInfo.appupdateurl = appupdateurl;
        FastPref.setAppupdateurl(appupdateurl);
    }
    public static String getWeexpageurl() {
        if(weexpageurl==null){
            weexpageurl=FastPref.getWeexpageurl();
        }
        return weexpageurl;
    }
    public static void setWeexpageurl(String weexpageurl) {
        InitConfigInfo.weexpageurl = weexpageurl;
        FastPref.setWeexpageurl(weexpageurl);
    }
    /**
     * Unlike the other getters this one is an instance method, so it needs an InitConfigInfo
     * object, though it reads and fills the same static field.
     */
    public String getWeexfileurl() {
        if(weexfileurl==null){
            weexfileurl=FastPref.getWeexfileurl();
        }
        return weexfileurl;
    }
    public static void setWeexfileurl(String weexfileurl) {
        InitConfigInfo.weexfileurl = weexfileurl;
        FastPref.setWeexfileurl(weexfileurl);
    }
    public static String getLastbbh() {
        if(lastbbh==null){
            lastbbh=FastPref.getLastbbh();
        }
        return lastbbh;
    }

    public static void setLastbbh(String lastbbh) {
        InitConfigInfo.lastbbh = lastbbh;
        FastPref.setLastbbh(lastbbh);
    }

    public static String getZdjrbbh() {
        if(zdjrbbh==null){
            zdjrbbh=FastPref.getZdjrbbh();
        }
        return zdjrbbh;
    }

    public static void setZdjrbbh(String zdjrbbh) {
        InitConfigInfo.zdjrbbh = zdjrbbh;
        FastPref.setZdjrbbh(zdjrbbh);
    }
    public static String getUpdatetip() {
        if(updatetip==null){
            updatetip=FastPref.getUpdatetip();
        }
        return updatetip;
    }

    public static void setUpdatetip(String updatetip) {
        InitConfigInfo.updatetip = updatetip;
        FastPref.setUpdatetip(updatetip);
    }
    public static String getUpdateFlag() {
        if(updateflag==null){
            updateflag=FastPref.getUpdateFlag();
        }
        return updateflag;
    }

    public static void setUpdateFlag(String updateflag) {
        InitConfigInfo.updateflag = updateflag;
        FastPref.setUpdateFlag(updateflag);
    }
    public static String getServeraddress() {
        if(serveraddress==null){
            serveraddress=FastPref.getServeraddress();
        }
        return serveraddress;
    }

    public static void setServeraddress(String serveraddress) {
        InitConfigInfo.serveraddress = serveraddress;
        FastPref.setServeraddress(serveraddress);
    }
    public static String getUpdatecontent() {
        if(updatecontent==null){
            updatecontent=FastPref.getUpdatecontent();
        }
        return updatecontent;
    }
    public static void setUpdatecontent(String updatecontent) {
        InitConfigInfo.updatecontent = updatecontent;
        FastPref.setUpdatecontent(updatecontent);
    }
    /**
     * Resets eight values to null in memory and in FastPref; the two values behind getAqgshurl and
     * getYdshurl are not reset. After this, each cleared getter goes back to FastPref on its next
     * call.
     */
    public static void clearData(){
        InitConfigInfo.setAppupdateurl(null);
        InitConfigInfo.setLastbbh(null);
        InitConfigInfo.setServeraddress(null);
        InitConfigInfo.setUpdatetip(null);
        InitConfigInfo.setWeexfileurl(null);
        InitConfigInfo.setWeexpageurl(null);
        InitConfigInfo.setZdjrbbh(null);
        InitConfigInfo.setUpdateFlag(null);
    }

}
