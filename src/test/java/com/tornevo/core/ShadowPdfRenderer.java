/*
 * Replaces the platform PdfRenderer under Robolectric so PDF screens can open a file in tests. The
 * constructor reads the whole descriptor as text, rejects input that does not start with %PDF or
 * has no MediaBox of the form [0 0 w h], and counts "/Type /Page" markers as the page count.
 * openPage builds a Page whose ShadowPage looks up this renderer's shadow and reports the
 * document's width and height, so every page has the size of the first matching MediaBox. Closing,
 * finalizing and rendering do nothing.
 */
package com.tornevo.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the device's PDF renderer, which Robolectric has not: it counts the file's pages
 * and gives each the size of the first MediaBox; rendering leaves the bitmap as it is.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    /**
     * The real renderer is handed to each Page's constructor so the page's shadow can find this
     * one.
     */
    @RealObject
    private PdfRenderer real;
    private int pageCount;
    private int width;
    private int height;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so binary streams in the file never fail
        // to decode and the patterns see every byte.
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        // Only a box with origin 0 0 and whole-number sizes matches; "/MediaBox [0 0 612 792]"
        // gives width 612 and height 792, while a nonzero origin or a decimal size finds nothing
        // and throws.
        Matcher box = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)]").matcher(pdf);
        if (!pdf.startsWith("%PDF") || !box.find()) {
            throw new IOException("not a PDF");
        }
        width = Integer.parseInt(box.group(1));
        height = Integer.parseInt(box.group(2));
        // The \b keeps "/Type /Pages" from counting, since its "s" continues the word; a file with
        // three page objects and one page tree gives 3.
        for (Matcher page = Pattern.compile("/Type /Page\\b").matcher(pdf); page.find(); ) {
            pageCount++;
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Goes through Page's (PdfRenderer, int) constructor, which ShadowPage intercepts; the
        // index is not kept, so all pages report the same size.
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{real, index});
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void finalize() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private ShadowPdfRenderer document;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Shadow.extract returns the ShadowPdfRenderer bound to this renderer, whose width and
            // height the getters read directly.
            document = Shadow.extract(renderer);
        }

        @Implementation
        protected int getWidth() {
            return document.width;
        }

        @Implementation
        protected int getHeight() {
            return document.height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
