/*
 * Stand-in for AndroidPdfViewer's OnDrawListener (com.github.barteksc:android-pdf-viewer, not served): a page has been drawn (for drawing over it).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnDrawListener {

    void onLayerDrawn(android.graphics.Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
