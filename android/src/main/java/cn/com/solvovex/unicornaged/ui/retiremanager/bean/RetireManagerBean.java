/*
 * Holds a serializable tree of records. A RetireManagerBean owns a list of OrgnInfoBean, and each
 * of those holds lists of ProvideInfoBean and EmpInfoBean. Each EmpInfoBean in turn holds lists of
 * EmpPayHis, EmpRecBean and EmpAccountSumBean. Most members are plain getters and setters over
 * String fields. The exceptions are eleven setters for text fields ending in mc: besides storing
 * the text, each one gets a JSON code table from UserInfo.getDmbh under a fixed key, finds the
 * entry whose content equals the text and passes that entry's code to the setter of the paired
 * code field. EmpPayHis and EmpRecBean define an ascending order on their qsny string read as an
 * int.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;
import cn.com.solvovex.unicornaged.base.user.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the tree. Every nested type below also implements Serializable, which Java serialization
 * requires of each object it reaches through orgninfo and the nested lists.
 */
public class RetireManagerBean extends JavaBean implements Serializable {

    /**
     * Starts as an empty ArrayList, so getOrgninfo returns a non-null list until setOrgninfo
     * replaces it. setOrgninfo stores the reference it is given, null included, so changes made
     * through either reference are seen by both the caller and this bean.
     */
    private List<OrgnInfoBean> orgninfo = new ArrayList<>();


    /**
     * Returns the stored list itself, so adding or removing entries through it changes this bean
     * directly.
     */
    public List<OrgnInfoBean> getOrgninfo() {
        return orgninfo;
    }

    public void setOrgninfo(List<OrgnInfoBean> orgninfo) {
        this.orgninfo = orgninfo;
    }

    /**
     * One entry of orgninfo: the dwmc and dwbh strings, a selection flag, the suborgn text and two
     * child lists. Unlike orgninfo, provideinfo and empinfobean have no initial value, so their
     * getters return null until a setter runs.
     */
    public static class OrgnInfoBean implements Serializable {
        private String dwmc;//单位名称
        private String dwbh;

        /**
         * Defaults to false. The accessors drop the is prefix of the field and are named
         * isSelected and setSelected.
         */
        private boolean isSelected;

        private List<ProvideInfoBean> provideinfo;
        private List<EmpInfoBean> empinfobean;
        //二级单位
        private String suborgn;


        public String getDwmc() {
            return dwmc;
        }

        public void setDwmc(String dwmc) {
            this.dwmc = dwmc;
        }

        public String getDwbh() {
            return dwbh;
        }

        public void setDwbh(String dwbh) {
            this.dwbh = dwbh;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Returns null until setProvideinfo is called; otherwise it returns the caller's list as
         * it was stored.
         */
        public List<ProvideInfoBean> getProvideinfo() {
            return provideinfo;
        }

        public void setProvideinfo(List<ProvideInfoBean> provideinfo) {
            this.provideinfo = provideinfo;
        }

        /**
         * Returns null until setEmpinfobean is called; otherwise it returns the caller's list as
         * it was stored.
         */
        public List<EmpInfoBean> getEmpinfobean() {
            return empinfobean;
        }

        public void setEmpinfobean(List<EmpInfoBean> empinfobean) {
            this.empinfobean = empinfobean;
        }

        public String getSuborgn() {
            return suborgn;
        }

        public void setSuborgn(String suborgn) {
            this.suborgn = suborgn;
        }

        /**
         * A pair of strings with no logic; both setters store exactly what is passed, null
         * included.
         */
        public static class ProvideInfoBean implements Serializable {
            private String dfjgmc;//发放机构名称
            private String dfjgbh;//发放机构编号

            public String getDfjgmc() {
                return dfjgmc;
            }

            public void setDfjgmc(String dfjgmc) {
                this.dfjgmc = dfjgmc;
            }

            public String getDfjgbh() {
                return dfjgbh;
            }

            public void setDfjgbh(String dfjgbh) {
                this.dfjgbh = dfjgbh;
            }
        }

        /**
         * Holder for the dwbh, ejdwmc and ejdwbh strings. As a static nested type it is created
         * without an enclosing OrgnInfoBean instance.
         */
        public static class SubOrgnBean implements Serializable{
            private String dwbh;
            private String ejdwmc;
            private String ejdwbh;

            public String getEjdwmc() {
                return ejdwmc;
            }

            public void setEjdwmc(String ejdwmc) {
                this.ejdwmc = ejdwmc;
            }

            public String getDwbh() {
                return dwbh;
            }

            public void setDwbh(String dwbh) {
                this.dwbh = dwbh;
            }

            public String getEjdwbh() {
                return ejdwbh;
            }

            public void setEjdwbh(String ejdwbh) {
                this.ejdwbh = ejdwbh;
            }
        }

        /**
         * Record with dozens of String fields, three typed child lists that stay null until set,
         * and eleven lookup setters in total across itself and the nested EmpPayHis and
         * EmpRecBean. For each name field ending in mc that has a lookup, assigning the name can
         * also overwrite the matching code field.
         */
        public static class EmpInfoBean implements Serializable {
            private List<EmpPayHis> emppayhisList;
            private List<EmpRecBean> emprecList;
            private List<EmpAccountSumBean> empaccountsumList;
            /**
             * Defaults to false and is changed only through setChange.
             */
            private boolean change;
            private String brscjfrq;
            private String csrq;
            private String grbh;
            private String fsr;

            private String ydjzdbz;
            private String txzgshzt;

            private String yhzh;//银行帐户
            private String jbrq;
            private String xmpy;

            private String xzzw;
            private String xzzwmc;
            private String ltxrq;
            private String sfzhm;
            private String ffms;
            private String lmjb;
            private String dqmc;

            private String ltxlb;
            private String grsf;
            private String zyjszw;
            private String jzgzd;

            private String yzbm;
            private String dyxsksny;
            private String bz;
            private String zglb;
            private String ydjzxzqh;
            private String ejdwbh;
            private String ejdwmc;
            private String shrq;
            private String lxdh;
            private String drrq;
            private String xb;
            private String gjzyzgdj;
            private String txdz;
            private String cjgzrq;
            private String cbrq;
            private String pjzsqsny;
            private String ygxs;
            private String xm;
            private String dwbh;
            private String dfjgbh;
            private String jlgrzhrq;
            private String dqbh;
            /**
             * The string fields empaccountsum, emppayhis and emprec sit beside the typed lists
             * above. Their setters store each value on its own, and no method here converts
             * between the string and list forms.
             */
            private String empaccountsum;
            private String emppayhis;
            private String emprec;

            private String grsfmc;
            private String gjzyzgdjmc;
            private String lmjbmc;
            private String zglbmc;
            private String xbmc;
            private String jzgzdmc;

            private String dqbhmc;
            private String zyjszmc;

            private String ffmsmc;
            private String ltxlbmc;

            private String shr;
            private String fsrq;
            private String dhyh;
            private String shbtgyy;

            public String getZhzzny() {
                return zhzzny;
            }

            public void setZhzzny(String zhzzny) {
                this.zhzzny = zhzzny;
            }

            private String zhzzny;//最后正常年月

            public String getJjbz() {
                return jjbz;
            }

            public void setJjbz(String jjbz) {
                this.jjbz = jjbz;
            }

            private String jjbz;

            private String dacsrq;

            public String getDacsrq() {
                return dacsrq;
            }

            public void setDacsrq(String dacsrq) {
                this.dacsrq = dacsrq;
            }

            public boolean isChange() {
                return change;
            }

            public void setChange(boolean change) {
                this.change = change;
            }

            public String getJjly() {
                return jjly;
            }

            public void setJjly(String jjly) {
                this.jjly = jjly;
            }

            public String getKqlcbz() {
                return kqlcbz;
            }

            public void setKqlcbz(String kqlcbz) {
                this.kqlcbz = kqlcbz;
            }

            private String jjly;

            private String kqlcbz;

            public String getDsbm() {
                return dsbm;
            }

            public void setDsbm(String dsbm) {
                this.dsbm = dsbm;
            }

            private String dsbm;

            public List<String> getPersonList() {
                return personList;
            }

            public void setPersonList(List<String> personList) {
                this.personList = personList;
            }

            /**
             * Holder for seven strings: xh, path, sectionid, clcategory, clname, cltype and
             * clbase64. No setter checks or transforms its input.
             */
            public static class DsbmBean implements Serializable{
                private String xh;

                public String getClcategory() {
                    return clcategory;
                }

                public void setClcategory(String clcategory) {
                    this.clcategory = clcategory;
                }

                public String getClname() {
                    return clname;
                }

                public void setClname(String clname) {
                    this.clname = clname;
                }

                public String getCltype() {
                    return cltype;
                }

                public void setCltype(String cltype) {
                    this.cltype = cltype;
                }

                public String getClbase64() {
                    return clbase64;
                }

                public void setClbase64(String clbase64) {
                    this.clbase64 = clbase64;
                }

                public String getSectionid() {
                    return sectionid;
                }

                public void setSectionid(String sectionid) {
                    this.sectionid = sectionid;
                }

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                public String getXh() {
                    return xh;
                }

                public void setXh(String xh) {
                    this.xh = xh;
                }

                private String path;
                private String sectionid;
                private String clcategory;
                private String clname;
                private String cltype;
                private String clbase64;
            }

            private List<DsbmBean> dsbmList;

            /**
             * Has no initial value, so getPersonList returns null until setPersonList stores a
             * list reference.
             */
            private List<String> personList;

            public String getYgxsmc() {
                return ygxsmc;
            }

            /**
             * Stores the text, then looks it up in the YGXS table from UserInfo.getDmbh and passes
             * the matching code to setYgxs. If no entry matches, ygxs keeps whatever it held
             * before. A later direct call to setYgxs replaces the derived code without changing
             * ygxsmc.
             */
            public void setYgxsmc(String ygxsmc) {
                this.ygxsmc = ygxsmc;

                // The table is obtained and parsed again on every call; the bean keeps no cached
                // copy of it.
                String dmString = UserInfo.getDmbh("YGXS");
                // code表示代码，content表示含义
                List<String> codes = new ArrayList<>();
                // codes and dmTitles are parallel lists: index i in both comes from the same JSON
                // entry.
                List<String> dmTitles = new ArrayList<>();

                try {
                    // Expects JSON array text whose elements are objects with code and content
                    // members. If the text does not parse as an array, JSONException is thrown
                    // before the loop starts, the catch below takes it, and both lists stay empty,
                    // so no code is set.
                    JSONArray jsonArray = new JSONArray(dmString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // content is read before code is added. An entry missing either member
                        // therefore throws before anything from that entry is added, and the two
                        // lists never fall out of step.
                        String content = jsonObject.getString("content");

                        codes.add(jsonObject.getString("code"));
                        dmTitles.add(content);
                    }

                } catch (JSONException e) {
                    // The exception is only printed and is not rethrown. Pairs collected before
                    // the failing entry stay in the lists and are still matched below, while
                    // ygxsmc has already been stored.
                    e.printStackTrace();
                }
                // There is no break, so every matching entry calls setYgxs and the last match
                // wins. Example: with entries {1, A}, {2, B}, {3, B} and ygxsmc B, ygxs becomes 2
                // and then 3. The comparison is an exact String.equals, so case and whitespace
                // must agree.
                for (int i = 0; i < codes.size(); i++) {
                    // The argument is dereferenced here. A null ygxsmc therefore throws
                    // NullPointerException once the table has produced at least one entry; with an
                    // empty table a null is stored without error.
                    if (ygxsmc.equals(dmTitles.get(i))) {
                        setYgxs(codes.get(i));
                    }
                }


            }

            private String ygxsmc;

            public String getYjdwshzt() {
                return yjdwshzt;
            }

            public void setYjdwshzt(String yjdwshzt) {
                this.yjdwshzt = yjdwshzt;
            }

            //一级单位审核状态
            private String yjdwshzt;

            public String getLtxlbmc() {
                return ltxlbmc;
            }

            /**
             * Same lookup as setYgxsmc, but the table key is ZFRYLB, which differs from the field
             * name. The matched code is passed to setLtxlb.
             */
            public void setLtxlbmc(String ltxlbmc) {
                this.ltxlbmc = ltxlbmc;

                String dmString = UserInfo.getDmbh("ZFRYLB");
                // code表示代码，content表示含义
                List<String> codes = new ArrayList<>();
                List<String> dmTitles = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(dmString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String content = jsonObject.getString("content");

                        codes.add(jsonObject.getString("code"));
                        dmTitles.add(content);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < codes.size(); i++) {
                    // Exact text match where the last match wins. A null ltxlbmc throws here when
                    // the table is non-empty.
                    if (ltxlbmc.equals(dmTitles.get(i))) {
                        setLtxlb(codes.get(i));
                    }
                }


            }

            public String getXzzwmc() {
                return xzzwmc;
            }

            /**
             * Only stores the text. Unlike the lookup setters, it never touches xzzw, which
             * changes only through setXzzw.
             */
            public void setXzzwmc(String xzzwmc) {
                this.xzzwmc = xzzwmc;
            }

            public String getFfmsmc() {
                return ffmsmc;
            }

            /**
             * Only stores the text. ffms is left as it was and is set only through setFfms.
             */
            public void setFfmsmc(String ffmsmc) {
                this.ffmsmc = ffmsmc;
            }

            public String getGjzyzgdjmc() {
                return gjzyzgdjmc;
            }

            /**
             * Stores the text and derives gjzyzgdj from the GJZYZGDJ table through setGjzyzgdj,
             * following the same steps and edge cases as setYgxsmc.
             */
            public void setGjzyzgdjmc(String gjzyzgdjmc) {
                this.gjzyzgdjmc = gjzyzgdjmc;
                String dmString = UserInfo.getDmbh("GJZYZGDJ");
                // code表示代码，content表示含义
                List<String> codes = new ArrayList<>();
                List<String> dmTitles = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(dmString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String content = jsonObject.getString("content");

                        codes.add(jsonObject.getString("code"));
                        dmTitles.add(content);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < codes.size(); i++) {
                    if (gjzyzgdjmc.equals(dmTitles.get(i))) {
                        setGjzyzgdj(codes.get(i));
                    }
                }

            }

            public String getGrsfmc() {
                return grsfmc;
            }

            /**
             * Stores the text, then matches it against the GRSF table and passes the code to
             * setGrsf. If the argument matches no entry, grsf is left unchanged.
             */
            public void setGrsfmc(String grsfmc) {
                this.grsfmc = grsfmc;

                String dmString = UserInfo.getDmbh("GRSF");
                // code表示代码，content表示含义
                List<String> codes = new ArrayList<>();
                List<String> dmTitles = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(dmString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String content = jsonObject.getString("content");

                        codes.add(jsonObject.getString("code"));
                        dmTitles.add(content);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < codes.size(); i++) {
                    if (grsfmc.equals(dmTitles.get(i))) {
                        setGrsf(codes.get(i));
                    }
                }
            }

            public String getLmjbmc() {
                return lmjbmc;
            }

            /**
             * Stores the text, then matches it against the LMJB table and passes the code to
             * setLmjb. Duplicate content values leave the last matching code in place.
             */
            public void setLmjbmc(String lmjbmc) {
                this.lmjbmc = lmjbmc;
                String dmString = UserInfo.getDmbh("LMJB");
                // code表示代码，content表示含义
                List<String> codes = new ArrayList<>();
                List<String> dmTitles = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(dmString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String content = jsonObject.getString("content");

                        codes.add(jsonObject.getString("code"));
                        dmTitles.add(content);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < codes.size(); i++) {
                    if (lmjbmc.equals(dmTitles.get(i))) {
                        setLmjb(codes.get(i));
                    }
                }
            }

            public String getZglbmc() {
                return zglbmc;
            }

            /**
             * Only stores the text. zglb is set only through setZglb.
             */
            public void setZglbmc(String zglbmc) {
                this.zglbmc = zglbmc;
            }

            public String getXbmc() {
                return xbmc;
            }

            /**
             * Looks the text up in the XB table. Example: with the table
             * [{"code":"1","content":"A"},{"code":"2","content":"B"}], setXbmc("B") builds codes
             * [1, 2] and dmTitles [A, B]. Index 1 matches, so xb becomes "2" while xbmc stays "B".
             */
            public void setXbmc(String xbmc) {
                this.xbmc = xbmc;

                String dmString = UserInfo.getDmbh("XB");
                // code表示代码，content表示含义
                List<String> codes = new ArrayList<>();
                List<String> dmTitles = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(dmString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String content = jsonObject.getString("content");

                        codes.add(jsonObject.getString("code"));
                        dmTitles.add(content);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < codes.size(); i++) {
                    if (xbmc.equals(dmTitles.get(i))) {
                        setXb(codes.get(i));
                    }
                }
            }

            public String getJzgzdmc() {
                return jzgzdmc;
            }

            /**
             * Only stores the text. jzgzd is left alone.
             */
            public void setJzgzdmc(String jzgzdmc) {
                this.jzgzdmc = jzgzdmc;
            }

            public String getDqbhmc() {
                return dqbhmc;
            }

            /**
             * Only stores the text. dqbh is left alone.
             */
            public void setDqbhmc(String dqbhmc) {
                this.dqbhmc = dqbhmc;
            }

            public String getZyjszmc() {
                return zyjszmc;
            }

            /**
             * The table key is ZYJSZWJB, and the matched code goes into zyjszw, whose name differs
             * from this text field's stem. The rest of the lookup behaves as in setYgxsmc.
             */
            public void setZyjszmc(String zyjszmc) {
                this.zyjszmc = zyjszmc;
                String dmString = UserInfo.getDmbh("ZYJSZWJB");
                // code表示代码，content表示含义
                List<String> codes = new ArrayList<>();
                List<String> dmTitles = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(dmString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String content = jsonObject.getString("content");

                        codes.add(jsonObject.getString("code"));
                        dmTitles.add(content);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < codes.size(); i++) {
                    if (zyjszmc.equals(dmTitles.get(i))) {
                        setZyjszw(codes.get(i));
                    }
                }
            }

            public String getEmprec() {
                return emprec;
            }

            public void setEmprec(String emprec) {
                this.emprec = emprec;
            }

            public String getEmppayhis() {
                return emppayhis;
            }

            public void setEmppayhis(String emppayhis) {
                this.emppayhis = emppayhis;
            }

            public String getEmpaccountsum() {
                return empaccountsum;
            }

            public void setEmpaccountsum(String empaccountsum) {
                this.empaccountsum = empaccountsum;
            }

            /**
             * Returns the list as stored, or null until setEmprecList runs.
             */
            public List<EmpRecBean> getEmprecList() {
                return emprecList;
            }

            public void setEmprecList(List<EmpRecBean> emprecList) {
                this.emprecList = emprecList;
            }

            public List<EmpAccountSumBean> getEmpaccountsumList() {
                return empaccountsumList;
            }

            public void setEmpaccountsumList(List<EmpAccountSumBean> empaccountsumList) {
                this.empaccountsumList = empaccountsumList;
            }

            /**
             * Returns the list as stored, or null until setEmppayhisList runs. Sorting it in place
             * relies on EmpPayHis.compareTo.
             */
            public List<EmpPayHis> getEmppayhisList() {
                return emppayhisList;
            }

            public void setEmppayhisList(List<EmpPayHis> emppayhisList) {
                this.emppayhisList = emppayhisList;
            }

            /**
             * Entry whose natural order is ascending qsny. hisList starts as an empty ArrayList,
             * so callers can add to it without a null check, unlike the lists held by EmpInfoBean.
             */
            public static class EmpPayHis implements Serializable,Comparable<EmpPayHis> {
                private List<String> hisList=new ArrayList<>();

                public List<String> getHisList() {
                    return hisList;
                }

                public void setHisList(List<String> hisList) {
                    this.hisList = hisList;
                }

                private String dyjrfsmc;
                private String jfjs;
                private String dyjrfs;
                private String jflslbmc;
                private String dwjfe;
                private String zzny;
                private String grjfe;
                private String jflslb;
                private String qsny;

                public String getDyjrfsmc() {
                    return dyjrfsmc;
                }

                /**
                 * Stores the text, then matches it against the DYJRFS table and passes the code to
                 * setDyjrfs. It parses the table and handles errors the same way as setYgxsmc.
                 */
                public void setDyjrfsmc(String dyjrfsmc) {
                    this.dyjrfsmc = dyjrfsmc;

                    String dmString = UserInfo.getDmbh("DYJRFS");
                    // code表示代码，content表示含义
                    List<String> codes = new ArrayList<>();
                    List<String> dmTitles = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(dmString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String content = jsonObject.getString("content");

                            codes.add(jsonObject.getString("code"));
                            dmTitles.add(content);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < codes.size(); i++) {
                        if (dyjrfsmc.equals(dmTitles.get(i))) {
                            setDyjrfs(codes.get(i));
                        }
                    }
                }

                public String getJfjs() {
                    return jfjs;
                }

                public void setJfjs(String jfjs) {
                    this.jfjs = jfjs;
                }

                public String getDyjrfs() {
                    return dyjrfs;
                }

                /**
                 * Also called by setDyjrfsmc with a matched code. A direct call afterwards
                 * replaces that code without touching dyjrfsmc.
                 */
                public void setDyjrfs(String dyjrfs) {
                    this.dyjrfs = dyjrfs;
                }

                public String getJflslbmc() {
                    return jflslbmc;
                }

                /**
                 * Stores the text, then matches it against the JFLSLB table and passes the code to
                 * setJflslb. A null argument throws when the table has entries.
                 */
                public void setJflslbmc(String jflslbmc) {
                    this.jflslbmc = jflslbmc;
                    String dmString = UserInfo.getDmbh("JFLSLB");
                    // code表示代码，content表示含义
                    List<String> codes = new ArrayList<>();
                    List<String> dmTitles = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(dmString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String content = jsonObject.getString("content");

                            codes.add(jsonObject.getString("code"));
                            dmTitles.add(content);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < codes.size(); i++) {
                        if (jflslbmc.equals(dmTitles.get(i))) {
                            setJflslb(codes.get(i));
                        }
                    }
                }

                public String getDwjfe() {
                    return dwjfe;
                }

                public void setDwjfe(String dwjfe) {
                    this.dwjfe = dwjfe;
                }

                public String getZzny() {
                    return zzny;
                }

                public void setZzny(String zzny) {
                    this.zzny = zzny;
                }

                public String getGrjfe() {
                    return grjfe;
                }

                public void setGrjfe(String grjfe) {
                    this.grjfe = grjfe;
                }

                public String getJflslb() {
                    return jflslb;
                }

                /**
                 * Also the target of setJflslbmc. Whichever of the two setters runs last decides
                 * the stored code, unless the name matched no entry.
                 */
                public void setJflslb(String jflslb) {
                    this.jflslb = jflslb;
                }

                public String getQsny() {
                    return qsny;
                }

                public void setQsny(String qsny) {
                    this.qsny = qsny;
                }

                /**
                 * Reads this entry's own grbh field, declared below. Because EmpPayHis is a static
                 * nested class, it has no link to the grbh of any EmpInfoBean.
                 */
                public String getGrbh() {
                    return grbh;
                }

                public void setGrbh(String grbh) {
                    this.grbh = grbh;
                }

                private String grbh;


                @Override
                public int compareTo(EmpPayHis o) {
                    // Both qsny values must parse as decimal ints. Null or non-numeric text throws
                    // NumberFormatException, which propagates out of any sort using this order.
                    // Example: qsny "7" against "3" gives 7 - 3 = 4, so this entry sorts after the
                    // other. Subtracting keeps the correct sign for any two non-negative ints.
                    // Equal values return 0, so a stable sort such as Collections.sort keeps their
                    // original order.
                    int now=Integer.parseInt(getQsny());
                    int old=Integer.parseInt(o.getQsny());
                    return now-old;
                }
            }


            /**
             * Holder for the grjze, nf, grbh and dwjze strings plus accountList. Unlike hisList
             * and recList, accountList has no initial value and is null until setAccountList runs.
             */
            public static class EmpAccountSumBean implements Serializable{
                private String grjze;
                private String nf;
                private String grbh;
                private String dwjze;

                public List<String> getAccountList() {
                    return accountList;
                }

                public void setAccountList(List<String> accountList) {
                    this.accountList = accountList;
                }

                private List<String> accountList;

                public String getDwjze() {
                    return dwjze;
                }

                public void setDwjze(String dwjze) {
                    this.dwjze = dwjze;
                }

                public String getNf() {
                    return nf;
                }

                public void setNf(String nf) {
                    this.nf = nf;
                }

                public String getGrjze() {
                    return grjze;
                }

                public void setGrjze(String grjze) {
                    this.grjze = grjze;
                }

                public String getGrbh() {
                    return grbh;
                }

                public void setGrbh(String grbh) {
                    this.grbh = grbh;
                }

            }

            /**
             * Has the same shape as EmpPayHis: recList starts empty, and compareTo orders entries
             * by qsny read as an int. The tsgzmc and glzdlbmc setters derive tsgz and glzdlb from
             * code tables.
             */
            public static class EmpRecBean implements Serializable,Comparable<EmpRecBean> {
                private List<String> recList=new ArrayList<>();

                public List<String> getRecList() {
                    return recList;
                }

                public void setRecList(List<String> recList) {
                    this.recList = recList;
                }

                private String zzny;
                private String glzdlbmc;
                private String gw;
                private String tsgzmc;
                private String qsny;
                private String dwmc;
                private String bz;
                private String glzdlb;
                private String grbh;
                private String tsgz;

                public String getTsgzmc() {
                    return tsgzmc;
                }

                /**
                 * Stores the text, matches it against the TSGZBS table and passes the code to
                 * setTsgz. The key differs from the field name.
                 */
                public void setTsgzmc(String tsgzmc) {
                    this.tsgzmc = tsgzmc;

                    String dmString = UserInfo.getDmbh("TSGZBS");
                    // code表示代码，content表示含义
                    List<String> codes = new ArrayList<>();
                    List<String> dmTitles = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(dmString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String content = jsonObject.getString("content");

                            codes.add(jsonObject.getString("code"));
                            dmTitles.add(content);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < codes.size(); i++) {
                        if (tsgzmc.equals(dmTitles.get(i))) {
                            setTsgz(codes.get(i));
                        }
                    }
                }

                public String getGw() {
                    return gw;
                }

                public void setGw(String gw) {
                    this.gw = gw;
                }

                public String getDwmc() {
                    return dwmc;
                }

                public void setDwmc(String dwmc) {
                    this.dwmc = dwmc;
                }

                public String getTsgz() {
                    return tsgz;
                }

                /**
                 * Also called by setTsgzmc. A direct call afterwards replaces the derived code,
                 * while tsgzmc keeps the old text.
                 */
                public void setTsgz(String tsgz) {
                    this.tsgz = tsgz;
                }

                public String getGlzdlbmc() {
                    return glzdlbmc;
                }

                /**
                 * Stores the text, matches it against the GLZDLB table and passes the code to
                 * setGlzdlb. There is no break, so the last match wins.
                 */
                public void setGlzdlbmc(String glzdlbmc) {
                    this.glzdlbmc = glzdlbmc;

                    String dmString = UserInfo.getDmbh("GLZDLB");
                    // code表示代码，content表示含义
                    List<String> codes = new ArrayList<>();
                    List<String> dmTitles = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(dmString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String content = jsonObject.getString("content");

                            codes.add(jsonObject.getString("code"));
                            dmTitles.add(content);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < codes.size(); i++) {
                        if (glzdlbmc.equals(dmTitles.get(i))) {
                            setGlzdlb(codes.get(i));
                        }
                    }
                }

                public String getBz() {
                    return bz;
                }

                public void setBz(String bz) {
                    this.bz = bz;
                }

                public String getZzny() {
                    return zzny;
                }

                public void setZzny(String zzny) {
                    this.zzny = zzny;
                }

                public String getGlzdlb() {
                    return glzdlb;
                }

                /**
                 * Also the target of setGlzdlbmc, so the call order of the two setters decides the
                 * stored value.
                 */
                public void setGlzdlb(String glzdlb) {
                    this.glzdlb = glzdlb;
                }

                public String getQsny() {
                    return qsny;
                }

                public void setQsny(String qsny) {
                    this.qsny = qsny;
                }

                /**
                 * Returns EmpRecBean's own grbh, independent of the enclosing record's grbh.
                 */
                public String getGrbh() {
                    return grbh;
                }

                public void setGrbh(String grbh) {
                    this.grbh = grbh;
                }

                @Override
                public int compareTo(EmpRecBean o) {
                    // Same rules as EmpPayHis.compareTo. Both qsny values must be parseable ints
                    // or NumberFormatException propagates. Example: "3" against "7" gives -4, so
                    // this entry sorts first. Equal values return 0.
                    int now=Integer.parseInt(getQsny());
                    int old=Integer.parseInt(o.getQsny());
                    return now-old;
                }
            }


            public String getBrscjfrq() {
                return brscjfrq;
            }

            public void setBrscjfrq(String brscjfrq) {
                this.brscjfrq = brscjfrq;
            }

            public String getCsrq() {
                return csrq;
            }

            public void setCsrq(String csrq) {
                this.csrq = csrq;
            }


            public String getGrbh() {
                return grbh;
            }

            public void setGrbh(String grbh) {
                this.grbh = grbh;
            }

            public String getFsr() {
                return fsr;
            }

            public void setFsr(String fsr) {
                this.fsr = fsr;
            }


            public String getYdjzdbz() {
                return ydjzdbz;
            }

            public void setYdjzdbz(String ydjzdbz) {
                this.ydjzdbz = ydjzdbz;
            }

            public String getTxzgshzt() {
                return txzgshzt;
            }

            public void setTxzgshzt(String txzgshzt) {
                this.txzgshzt = txzgshzt;
            }

            public String getYhzh() {
                return yhzh;
            }

            public void setYhzh(String yhzh) {
                this.yhzh = yhzh;
            }

            public String getJbrq() {
                return jbrq;
            }

            public void setJbrq(String jbrq) {
                this.jbrq = jbrq;
            }

            public String getXmpy() {
                return xmpy;
            }

            public void setXmpy(String xmpy) {
                this.xmpy = xmpy;
            }

            public String getXzzw() {
                return xzzw;
            }

            public void setXzzw(String xzzw) {
                this.xzzw = xzzw;
            }

            public String getLtxrq() {
                return ltxrq;
            }

            public void setLtxrq(String ltxrq) {
                this.ltxrq = ltxrq;
            }

            public String getSfzhm() {
                return sfzhm;
            }

            public void setSfzhm(String sfzhm) {
                this.sfzhm = sfzhm;
            }

            public String getFfms() {
                return ffms;
            }

            public void setFfms(String ffms) {
                this.ffms = ffms;
            }

            public String getLmjb() {
                return lmjb;
            }

            /**
             * Also called by setLmjbmc with a matched code. A direct call afterwards replaces that
             * code without touching lmjbmc.
             */
            public void setLmjb(String lmjb) {
                this.lmjb = lmjb;
            }

            public String getDqmc() {
                return dqmc;
            }

            public void setDqmc(String dqmc) {
                this.dqmc = dqmc;
            }

            public String getLtxlb() {
                return ltxlb;
            }

            /**
             * Also called by setLtxlbmc. The value that stays is the one from whichever of the two
             * setters ran last with a match.
             */
            public void setLtxlb(String ltxlb) {
                this.ltxlb = ltxlb;
            }

            public String getGrsf() {
                return grsf;
            }

            /**
             * Also called by setGrsfmc. A direct call here leaves grsfmc unchanged, so the two
             * fields can disagree.
             */
            public void setGrsf(String grsf) {
                this.grsf = grsf;
            }

            public String getZyjszw() {
                return zyjszw;
            }

            /**
             * Also called by setZyjszmc, the text setter that pairs with this field.
             */
            public void setZyjszw(String zyjszw) {
                this.zyjszw = zyjszw;
            }

            public String getJzgzd() {
                return jzgzd;
            }

            public void setJzgzd(String jzgzd) {
                this.jzgzd = jzgzd;
            }

            public String getYzbm() {
                return yzbm;
            }

            public void setYzbm(String yzbm) {
                this.yzbm = yzbm;
            }

            public String getDyxsksny() {
                return dyxsksny;
            }

            public void setDyxsksny(String dyxsksny) {
                this.dyxsksny = dyxsksny;
            }

            public String getBz() {
                return bz;
            }

            public void setBz(String bz) {
                this.bz = bz;
            }

            public String getZglb() {
                return zglb;
            }

            public void setZglb(String zglb) {
                this.zglb = zglb;
            }

            public String getYdjzxzqh() {
                return ydjzxzqh;
            }

            public void setYdjzxzqh(String ydjzxzqh) {
                this.ydjzxzqh = ydjzxzqh;
            }

            public String getEjdwbh() {
                return ejdwbh;
            }

            public void setEjdwbh(String ejdwbh) {
                this.ejdwbh = ejdwbh;
            }

            public String getEjdwmc() {
                return ejdwmc;
            }

            public void setEjdwmc(String ejdwmc) {
                this.ejdwmc = ejdwmc;
            }

            public String getShrq() {
                return shrq;
            }

            public void setShrq(String shrq) {
                this.shrq = shrq;
            }

            public String getLxdh() {
                return lxdh;
            }

            public void setLxdh(String lxdh) {
                this.lxdh = lxdh;
            }

            public String getDrrq() {
                return drrq;
            }

            public void setDrrq(String drrq) {
                this.drrq = drrq;
            }

            public String getXb() {
                return xb;
            }

            /**
             * Also called by setXbmc with a matched code. A direct call afterwards replaces that
             * code without touching xbmc.
             */
            public void setXb(String xb) {
                this.xb = xb;
            }

            public String getGjzyzgdj() {
                return gjzyzgdj;
            }

            /**
             * Also called by setGjzyzgdjmc. Setting the code after the text overrides the
             * looked-up value.
             */
            public void setGjzyzgdj(String gjzyzgdj) {
                this.gjzyzgdj = gjzyzgdj;
            }

            public String getTxdz() {
                return txdz;
            }

            public void setTxdz(String txdz) {
                this.txdz = txdz;
            }

            public String getCjgzrq() {
                return cjgzrq;
            }

            public void setCjgzrq(String cjgzrq) {
                this.cjgzrq = cjgzrq;
            }

            public String getCbrq() {
                return cbrq;
            }

            public void setCbrq(String cbrq) {
                this.cbrq = cbrq;
            }

            public String getPjzsqsny() {
                return pjzsqsny;
            }

            public void setPjzsqsny(String pjzsqsny) {
                this.pjzsqsny = pjzsqsny;
            }

            public String getYgxs() {
                return ygxs;
            }

            /**
             * Also called by setYgxsmc. If that lookup finds no match, this field keeps its
             * earlier value.
             */
            public void setYgxs(String ygxs) {
                this.ygxs = ygxs;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            /**
             * Returns the record's own dwbh, stored separately from the OrgnInfoBean that holds
             * this record in its list.
             */
            public String getDwbh() {
                return dwbh;
            }

            public void setDwbh(String dwbh) {
                this.dwbh = dwbh;
            }

            /**
             * Returns dfjgbh as stored. No code here checks it against the ProvideInfoBean entries
             * of the owning OrgnInfoBean.
             */
            public String getDfjgbh() {
                return dfjgbh;
            }

            public void setDfjgbh(String dfjgbh) {
                this.dfjgbh = dfjgbh;
            }

            public String getJlgrzhrq() {
                return jlgrzhrq;
            }

            public void setJlgrzhrq(String jlgrzhrq) {
                this.jlgrzhrq = jlgrzhrq;
            }

            public String getDqbh() {
                return dqbh;
            }

            public void setDqbh(String dqbh) {
                this.dqbh = dqbh;
            }

            public String getShr() {
                return shr;
            }

            public void setShr(String shr) {
                this.shr = shr;
            }

            public String getFsrq() {
                return fsrq;
            }

            public void setFsrq(String fsrq) {
                this.fsrq = fsrq;
            }

            public String getDhyh() {
                return dhyh;
            }

            public void setDhyh(String dhyh) {
                this.dhyh = dhyh;
            }

            public String getShbtgyy() {
                return shbtgyy;
            }

            public void setShbtgyy(String shbtgyy) {
                this.shbtgyy = shbtgyy;
            }
        }
    }


}
