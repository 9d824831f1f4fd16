/*
 * Stand-in for com.github.barteksc:android-pdf-viewer 2.8.2 (OnPageChangeListener), which no registry serves.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
