/*
 * Stand-in for AndPermission 1.x's Rationale (com.yanzhenjie:permission 1.1.2 is served but built on the old
 * support library, which cannot sit beside androidx here): after explaining, go on with or cancel the request.
 */
package com.yanzhenjie.permission;

public interface Rationale {

    void cancel();

    void resume();
}
