/*
 * Request body holding phone and bracelet coordinates as four strings set only by the constructor.
 */
package cn.com.solvovex.unicornaged.httpcalls.uploadlocation.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class UploadLocationIn extends RequestInBase {
    private String phonelongitude;
    private String phonelatitude;
    private String braceletlongitude;
    private String braceletlatitude;

    /**
     * Order is phone pair, then bracelet pair, with longitude before latitude in each; all four
     * are strings, so a swap still compiles.
     */
    public UploadLocationIn(String phonelongitude, String phonelatitude, String braceletlongitude, String braceletlatitude){
        this.phonelongitude = phonelongitude;
        this.phonelatitude = phonelatitude;
        this.braceletlongitude = braceletlongitude;
        this.braceletlatitude = braceletlatitude;
    }
}
