/*
 * Named constants, each holding a non-null string key. current() returns the first constant, in
 * declaration order, whose match() holds. match() compares the constant's own key with "nymph", so
 * current() yields NYMPH.
 */
package cn.com.solvovex.mhsc.utils;

public enum Flavor {

    KXB("kxb"),
    KXB_BETA("kxbBeta"),

    NYMPH("nymph"),
    NYMPHT("nympht"),

    YYT("yyt"),

    BACCHUS("bacchus"),

    SALESOA("salesoa"),

    SALESOA_YANSHI("salesoaYanshi");

    Flavor(String flavor) {
        if (flavor == null) throw new NullPointerException("flavor can't be null");
        this.flavor = flavor;
    }

    public static Flavor current() {
        for (Flavor flavor : Flavor.values()) {
            if (flavor.match()) return flavor;
        }
        return BACCHUS;
    }

    public boolean match() {
        return "nymph".equals(flavor);
    }

    private String flavor;
}
