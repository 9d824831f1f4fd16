/*
 * Stand-in for AndroidPdfViewer's OnPageChangeListener (com.github.barteksc:android-pdf-viewer, not served): the shown page changed.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
