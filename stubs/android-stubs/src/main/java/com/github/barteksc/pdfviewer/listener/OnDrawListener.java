/*
 * Stand-in for com.github.barteksc:android-pdf-viewer 2.8.2 (OnDrawListener), which no registry serves.
 */
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
