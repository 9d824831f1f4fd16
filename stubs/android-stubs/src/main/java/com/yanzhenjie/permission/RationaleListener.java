/*
 * Stand-in for AndPermission 1.x's RationaleListener: asked to explain before permissions asked before are
 * asked again.
 */
package com.yanzhenjie.permission;

public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
