/*
 * Stand-in for com.github.barteksc:android-pdf-viewer 2.8.2 (OnPageScrollListener), which no registry serves.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
