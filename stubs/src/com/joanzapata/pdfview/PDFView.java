// Stand-in for android-pdfview's com.joanzapata.pdfview.PDFView.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one page of a PDF file at a time; a horizontal fling turns the page. The page count is
 * read from the file's page objects. Pages are drawn with the platform PdfRenderer (the
 * library's own rendering engine is not used), so nothing is drawn where no renderer runs.
 * Page numbers given to the listener count from 1.
 */
public class PDFView extends View {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private File file;
    private int pageCount;
    private int currentPage;
    private int maskColor;
    private int maskAlpha;
    private OnPageChangeListener onPageChangeListener;

    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private Bitmap pageBitmap;
    private int pageBitmapIndex = -1;
    private final GestureDetector gestureDetector;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub handles only horizontal flings that turn the page, while the library also
        // zooms with a pinch and lets a zoomed page be dragged.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                jumpTo(velocityX < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    /** Starts configuring the document to show. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private int maskColor = Color.BLACK;
        private int maskAlpha = 0;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        /** The page shown first, counting from 1 (0 also means the first). */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** There is no minimap here, so only the page is ever shown. */
        public Configurator showMinimap(boolean showMinimap) {
            // The argument is ignored in this stub, unlike the library, where true shows a minimap
            // over the page.
            return this;
        }

        /** A color laid over the page with the given alpha (0 leaves the page as is). */
        public Configurator mask(int maskColor, int maskAlpha) {
            this.maskColor = maskColor;
            this.maskAlpha = maskAlpha;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /** Opens the document at the default page. */
        public void load() {
            PDFView.this.load(file, defaultPage, maskColor, maskAlpha, onPageChangeListener);
        }
    }

    private void load(File file, int defaultPage, int maskColor, int maskAlpha, OnPageChangeListener listener) {
        closeRenderer();
        this.file = file;
        this.maskColor = maskColor;
        this.maskAlpha = maskAlpha;
        this.onPageChangeListener = listener;
        // This stub reads and counts the whole file on the calling thread, while the library
        // decodes the document in a background task and takes the page count from its decoder.
        this.pageCount = countPages(file);
        this.currentPage = 0;
        jumpTo(defaultPage);
    }

    /** Shows page (counting from 1), kept within the document. */
    private void jumpTo(int page) {
        int target = Math.max(1, Math.min(page, pageCount));
        if (pageCount == 0 || target == currentPage) {
            return;
        }
        currentPage = target;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private static int countPages(File file) {
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            Matcher matcher = PAGE_OBJECT.matcher(bytes.toString("ISO-8859-1"));
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (file == null || currentPage == 0 || getWidth() == 0) {
            return;
        }
        Bitmap bitmap = renderPage(currentPage - 1);
        if (bitmap != null) {
            float top = Math.max(0, (getHeight() - bitmap.getHeight()) / 2f);
            canvas.drawBitmap(bitmap, 0, top, null);
        }
        if (maskAlpha > 0) {
            canvas.drawColor(Color.argb(maskAlpha, Color.red(maskColor), Color.green(maskColor), Color.blue(maskColor)));
        }
    }

    /** The page drawn to the view's width, or null when the file cannot be rendered. */
    private Bitmap renderPage(int index) {
        if (pageBitmapIndex == index && pageBitmap != null) {
            return pageBitmap;
        }
        try {
            if (renderer == null) {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
            }
            if (index >= renderer.getPageCount()) {
                return null;
            }
            PdfRenderer.Page page = renderer.openPage(index);
            int width = getWidth();
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            pageBitmap = bitmap;
            pageBitmapIndex = index;
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private void closeRenderer() {
        pageBitmap = null;
        pageBitmapIndex = -1;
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
    }

    @Override
    protected void onDetachedFromWindow() {
        closeRenderer();
        super.onDetachedFromWindow();
    }
}
