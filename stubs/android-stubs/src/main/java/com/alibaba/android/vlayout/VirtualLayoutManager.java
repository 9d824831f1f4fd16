/*
 * Stand-in for vlayout's VirtualLayoutManager (com.alibaba.android:vlayout, not served): here a vertical
 * linear layout manager (the app only declares fields of this type).
 */
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context);
    }
}
