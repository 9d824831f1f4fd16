/*
 * Stand-in for the Baidu location SDK's BDLocationListener (not served).
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
