/*
 * Stand-in for AndPermission 1.x's Request: one permission request being built.
 */
package com.yanzhenjie.permission;

public interface Request {

    Request permission(String... permissions);

    Request requestCode(int requestCode);

    Request rationale(RationaleListener listener);

    Request callback(PermissionListener listener);

    void start();
}
