/*
 * Reply of the photo list call; getPhotoList returns vds, which stays null when the reply does not
 * fill it.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.bean;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class GetMemoryPhotoListOut extends RequestOutBase {
    private List<PhotoBean> vds;

    public List<PhotoBean> getPhotoList() {
        return vds;
    }

    private String userid;
}
