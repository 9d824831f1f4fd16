/*
 * Stand-in for BlurView (com.eightbitlab:blurview, not served): a blur algorithm.
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {

    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();
}
