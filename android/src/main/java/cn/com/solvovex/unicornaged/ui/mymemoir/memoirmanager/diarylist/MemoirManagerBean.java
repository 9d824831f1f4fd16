/*
 * Carries one diary entry of the memoir list as plain get/set pairs. Nothing is checked or derived
 * here: each string stays null until it is set, and width starts at 0.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager.diarylist;

/**
 * A diary entry of the memoir list.
 */
public class MemoirManagerBean {
    private int width;
    private String date;
    private String week;
    private String time;
    private String diary;
    private String image;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDiary() {
        return diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
