/*
 * Plain data holder for a home page group: a per-row count plus its list of options, each carrying
 * only a title; nothing here fills the fields or checks the count against the list size.
 */
package cn.com.solvovex.unicornaged.ui.main.home.bean;

import java.util.List;

/**
 * The options of a home page group and how many per row.
 */
public class Homestylebean {
    private int count;
    private List<Optionbean> optionbeans;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Optionbean> getOptionbeans() {
        return optionbeans;
    }

    public void setOptionbeans(List<Optionbean> optionbeans) {
        this.optionbeans = optionbeans;
    }

    public static class Optionbean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
