/*
 * Stand-in for AndroidPdfViewer's ScrollHandle (com.github.barteksc:android-pdf-viewer, not served): a scroll
 * handle beside the pages (none is used by the app).
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {

    void setPageNum(int pageNum);
}
