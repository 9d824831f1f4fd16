/*
 * Stand-in for com.github.barteksc:android-pdf-viewer 2.8.2 (OnLoadCompleteListener), which no registry serves.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
