/*
 * Stand-in for BGABanner (cn.bingoogolapple:bga-banner, not served): the largest and smallest size local
 * banner images are decoded at.
 */
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {

    private final int maxWidth;
    private final int maxHeight;
    private final float minWidth;
    private final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public int getMaxWidth() { return maxWidth; }
    public int getMaxHeight() { return maxHeight; }
    public float getMinWidth() { return minWidth; }
    public float getMinHeight() { return minHeight; }
}
