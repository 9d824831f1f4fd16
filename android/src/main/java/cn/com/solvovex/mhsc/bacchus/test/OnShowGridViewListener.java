/*
 * Single-method callback that hands an implementer three double values.
 */
package cn.com.solvovex.mhsc.bacchus.test;

public interface OnShowGridViewListener {

    void onShowGridView(double data1, double data2, double data3);
}
