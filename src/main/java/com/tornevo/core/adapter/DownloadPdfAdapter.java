/*
 * Shows PDF rows from the download table kept by TinyDb and starts new PDF downloads through the
 * app-wide Fetch instance. setToDownload records a row, asks the fragment to reload its list, and
 * registers a Fetch listener that reacts to its own URL only. On completion that listener marks
 * the row saved; on error it deletes the row. The fragment's updateList refreshes the rows after
 * each change, and this adapter only reads items. A saved file is opened through a FileProvider
 * URI that grants the viewer read access.
 */
package com.tornevo.core.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Request;
import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.fragment.DownloadPDFsFragment;
import com.tornevo.core.model.DownloadModel;
import com.tornevo.core.utils.AppUtil;

import java.io.File;
import java.util.List;

/**
 * The PDFs of TinyDb's download table. A saved one opens in the device's PDF viewer; one still
 * downloading says so. setToDownload downloads a new one into the table and has the screen list
 * it again.
 */
public class DownloadPdfAdapter extends RecyclerView.Adapter<DownloadPdfAdapter.ViewHolder> {

    private final Context context;
    /**
     * Owned by the fragment; rows are read from it and never changed here.
     */
    private final List<DownloadModel> items;
    private final RecyclerView recyclerView;
    private final DownloadPDFsFragment fragment;
    private final TinyDb tinyDb;

    public DownloadPdfAdapter(Context context, List<DownloadModel> items, RecyclerView recyclerView, DownloadPDFsFragment fragment) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        tinyDb = new TinyDb(context);
    }

    /** Downloads the PDF at url under title, unless the table already has it. */
    public void setToDownload(String title, String url) {
        // Null input, or a URL the table already holds, returns early. Tapping the same PDF again
        // therefore neither inserts a second row nor starts a second download.
        if (title == null || url == null || tinyDb.checkIsUrlAdded(url)) {
            return;
        }
        // The file is named after the URL's last path segment, inside the app save directory. For
        // example, a URL ending in /notes/unit1.pdf is saved as unit1.pdf there.
        String path = new File(AppUtil.getSaveDir(), Uri.parse(url).getLastPathSegment()).getPath();
        // The row is written before the download starts, so the list can show it as in progress
        // straight away. onBindViewHolder treats any IS_DOWNLOADED value other than "1" as still
        // downloading.
        tinyDb.insertData(title, "", url, path, "0", "pdf", "0");
        // Posting runs updateList on the view's UI thread once the current work has finished.
        recyclerView.post(fragment::updateList);
        // One listener per download. It ignores events for other URLs and removes itself on the
        // first completion or error for its own URL.
        Appx.fetch.addListener(new AbstractFetchListener() {
            @Override
            public void onCompleted(Download download) {
                if (url.equals(download.getUrl())) {
                    Appx.fetch.removeListener(this);
                    // Marks the row as saved using the file path Fetch reports, then has the
                    // fragment reload so the row becomes tappable.
                    tinyDb.updateDownloadStatus(download.getFile(), url);
                    fragment.updateList();
                }
            }

            @Override
            public void onError(Download download, Error error, Throwable throwable) {
                if (url.equals(download.getUrl())) {
                    Appx.fetch.removeListener(this);
                    // On error the download is removed from Fetch and its table row is deleted.
                    // Without the deletion, checkIsUrlAdded would block any later request for the
                    // same URL.
                    Appx.fetch.remove(download.getId());
                    tinyDb.deleteData(url);
                    Toast.makeText(context, R.string.error_downloading, Toast.LENGTH_SHORT).show();
                    fragment.updateList();
                }
            }
        }).enqueue(new Request(url, path), request -> {
        }, error -> {
        });
    }

    /**
     * Builds a content URI whose authority is the package name plus ".fileprovider" and grants the
     * viewer read access. If no app can handle a PDF, a toast is shown instead of letting the
     * exception escape.
     */
    private void open(DownloadModel model) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(model.getSAVED_PATH()));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_pdf_viewer, Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_pdf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadModel model = items.get(position);
        holder.title.setText(model.getNAME());
        // Only an IS_DOWNLOADED value of exactly "1" counts as saved. Unsaved rows get a null
        // click listener, so a recycled row cannot open another row's file.
        boolean saved = "1".equals(model.getIS_DOWNLOADED());
        holder.status.setText(saved ? R.string.tap_to_open : R.string.download_downloading);
        holder.itemView.setOnClickListener(saved ? v -> open(model) : null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            status = itemView.findViewById(R.id.status);
        }
    }
}
