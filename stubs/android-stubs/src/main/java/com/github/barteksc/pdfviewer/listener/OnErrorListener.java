/*
 * Stand-in for com.github.barteksc:android-pdf-viewer 2.8.2 (OnErrorListener), which no registry serves.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
