/*
 * Stand-in for com.github.barteksc:android-pdf-viewer 2.8.2 (ScrollHandle): the page scroll handle type.
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
