/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, not served; its PDFium
 * native code cannot be had). Renders with the platform's PdfRenderer: the document (a stream is first copied
 * to a cache file) is opened on load(), its page count goes to the load listener, the current page is drawn
 * fitted to the view's width, and a tap on the lower/upper half goes to the next/previous page. Failures go to
 * the error listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends View {

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private Bitmap pageBitmap;
    private int currentPage;
    private Configurator configurator;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    public void jumpTo(int page) {
        if (renderer == null || page < 0 || page >= renderer.getPageCount()) {
            return;
        }
        currentPage = page;
        pageBitmap = null;
        invalidate();
        if (configurator != null && configurator.onPageChangeListener != null) {
            configurator.onPageChangeListener.onPageChanged(page, renderer.getPageCount());
        }
    }

    public void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
                // already closed
            }
            descriptor = null;
        }
        pageBitmap = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && configurator != null && configurator.enableSwipe) {
            // Unlike the library, which scrolls and zooms with drags and pinches, this stub turns
            // pages only when a touch is lifted. The lower half of the view goes to the next page
            // and the upper half to the previous one.
            jumpTo(event.getY() > getHeight() / 2f ? currentPage + 1 : currentPage - 1);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        if (renderer == null || getWidth() == 0) {
            return;
        }
        if (pageBitmap == null) {
            try (PdfRenderer.Page page = renderer.openPage(currentPage)) {
                int width = getWidth();
                int height = Math.max(1, page.getHeight() * width / Math.max(1, page.getWidth()));
                pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                pageBitmap.eraseColor(Color.WHITE);
                page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            } catch (RuntimeException e) {
                if (configurator != null && configurator.onErrorListener != null) {
                    configurator.onErrorListener.onError(e);
                }
                return;
            }
        }
        canvas.drawBitmap(pageBitmap, null, new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight()), null);
        if (configurator != null && configurator.onDrawListener != null) {
            configurator.onDrawListener.onLayerDrawn(canvas, pageBitmap.getWidth(), pageBitmap.getHeight(), currentPage);
        }
    }

    private void open(Configurator c) {
        recycle();
        configurator = c;
        try {
            File file;
            if (c.stream != null) {
                file = new File(getContext().getCacheDir(), "pdfview_" + System.identityHashCode(this) + ".pdf");
                try (InputStream in = c.stream; OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            } else {
                // The library opens the URI through the content resolver. This stub reads the
                // URI's path as a file, so a content URI that is not a file path fails and goes to
                // the error listener.
                file = new File(c.uri.getPath());
            }
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            currentPage = Math.max(0, Math.min(c.defaultPage, renderer.getPageCount() - 1));
            invalidate();
            if (c.onLoadCompleteListener != null) {
                c.onLoadCompleteListener.loadComplete(renderer.getPageCount());
            }
        } catch (IOException | RuntimeException e) {
            recycle();
            if (c.onErrorListener != null) {
                c.onErrorListener.onError(e);
            }
        }
    }

    public class Configurator {

        private final InputStream stream;
        private final Uri uri;
        private boolean enableSwipe = true;
        /**
         * Horizontal swiping, double tap, annotation rendering, the password, the scroll handle
         * and the page-scroll listener are stored but never read by this stub, unlike the library,
         * which applies them.
         */
        private boolean swipeHorizontal = false;
        private boolean enableDoubletap = true;
        private boolean annotationRendering = false;
        private int defaultPage = 0;
        private String password;
        private ScrollHandle scrollHandle;
        private OnDrawListener onDrawListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageScrollListener onPageScrollListener;
        private OnErrorListener onErrorListener;

        private Configurator(InputStream stream, Uri uri) {
            this.stream = stream;
            this.uri = uri;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDrawListener = onDrawListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScrollListener) {
            this.onPageScrollListener = onPageScrollListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /**
         * The library decodes the document in the background and reports later. This stub copies
         * and opens it on the calling thread, so the load or error listener runs before load()
         * returns.
         */
        public void load() {
            open(this);
        }
    }
}
