/*
 * Downloads the PDF on a worker thread with OkHttp, then, back on the main thread, opens it with
 * PdfRenderer and lists its pages in a RecyclerView. The renderer is shared with the adapter and
 * stays open until onDestroy closes it. Each page is rendered only when its row is bound. The
 * status text shows please wait until the list appears, and on any failure it says the PDF could
 * not be opened.
 */
package com.tornevo.core.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a PDF: extras "url" (downloaded first), "title" and "save_flag" ("1": the file is kept in
 * the downloads folder, else in the cache).
 */
public class PdfViewerActivity extends CustomAppCompatActivity {

    private static final String TAG = "PdfViewerActivity";
    private TextView status;
    private RecyclerView pages;
    /**
     * Stays null until a file opens; the adapter is set only after it is assigned, so getItemCount
     * never sees null.
     */
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        status = findViewById(R.id.pdf_status);
        pages = findViewById(R.id.pdf_pages);
        status.setText(R.string.please_wait_);

        String url = String.valueOf(getIntent().getStringExtra("url"));
        // The file is named after the URL's last path segment and goes in the downloads folder or
        // the cache directory.
        File dir = "1".equals(getIntent().getStringExtra("save_flag")) ? new File(AppUtil.getSaveDir()) : getCacheDir();
        File file = new File(dir, String.valueOf(Uri.parse(url).getLastPathSegment()));
        // The blocking download runs off the main thread, where Android forbids network I/O.
        new Thread(() -> {
            boolean downloaded = download(url, file);
            runOnUiThread(() -> {
                // The activity may have closed while the download ran; its views are then left
                // alone.
                if (!isDestroyed()) {
                    showPages(downloaded ? file : null);
                }
            });
        }).start();
    }

    private static boolean download(String url, File file) {
        // try-with-resources closes the response and its body on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // Creates the target folder if it does not exist yet.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // The whole body is read into memory before it is written.
                out.write(response.body().bytes());
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "download: " + e);
            return false;
        }
    }

    /** The pages in a list, each drawn when it shows; a file that is missing or no PDF leaves a message. */
    private void showPages(File file) {
        if (file == null) {
            status.setText(R.string.pdf_not_opened);
            return;
        }
        try {
            // A file that is empty or not a PDF makes the PdfRenderer constructor throw, which the
            // catch below handles.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "showPages: " + e);
            status.setText(R.string.pdf_not_opened);
            return;
        }
        pages.setLayoutManager(new LinearLayoutManager(this));
        pages.setAdapter(new PageAdapter());
        status.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            renderer.close();
        }
    }

    /** One image per page, as wide as the screen. */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setAdjustViewBounds(true);
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // PdfRenderer allows only one open page at a time, so the page is closed right after
            // rendering, before another row binds.
            PdfRenderer.Page page = renderer.openPage(position);
            int width = getResources().getDisplayMetrics().widthPixels;
            // The height keeps the page's aspect ratio with integer division: a 612×792 page on a
            // 1080-pixel-wide screen gives 1080*792/612 = 1397 pixels.
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            // Rendering draws only the page content, so the bitmap is filled with white first;
            // otherwise blank areas would stay transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return renderer.getPageCount();
        }
    }
}
