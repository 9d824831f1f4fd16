/*
 * Declares a package-private callback that reports a rotation and its focus point.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.utils;

interface OnRotateListener {
    void onRotate(float rotation, float focusX, float focusY);
}
