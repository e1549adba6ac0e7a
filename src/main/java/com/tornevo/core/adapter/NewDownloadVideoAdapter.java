/*
 * Keeps its own list of video downloads, each with the last reported time left and speed, and
 * draws one row per download. addDownload adds a new row, or hands over to update when that id is
 * already listed. update refreshes a row in place, or drops it when Fetch reports it removed or
 * deleted. Rows are matched by Fetch download id, not by URL. A row added or refreshed with
 * COMPLETED status is passed to the NewDownloadItemListener for encryption, and each row's buttons
 * send pause, resume, retry and remove requests to the ActionListener.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.tornevo.core.R;
import com.tornevo.core.listener.ActionListener;
import com.tornevo.core.listener.NewDownloadItemListener;
import com.tornevo.core.model.NewDownloadModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per video download: its name, status and progress, a button for what can be done next
 * (pause, resume or retry) and one to remove it. A finished download's file is handed on for
 * encryption.
 */
public class NewDownloadVideoAdapter extends RecyclerView.Adapter<NewDownloadVideoAdapter.ViewHolder> {

    private final Activity activity;
    private final ActionListener actionListener;
    private final NewDownloadItemListener itemListener;
    private final List<Row> rows = new ArrayList<>();

    /** A download with the time left and speed of its last progress. */
    private static class Row {
        Download download;
        long eta = -1;
        long bytesPerSecond;

        Row(Download download) {
            this.download = download;
        }
    }

    public NewDownloadVideoAdapter(Activity activity, ActionListener actionListener, NewDownloadItemListener itemListener) {
        this.activity = activity;
        this.actionListener = actionListener;
        this.itemListener = itemListener;
    }

    /** Adds the download, or updates its row if it has one. */
    public void addDownload(Download download) {
        // Linear scan by id. A known id is refreshed with no ETA and zero speed, which hides the
        // speed text until the next progress report.
        for (Row row : rows) {
            if (row.download.getId() == download.getId()) {
                update(download, -1, 0);
                return;
            }
        }
        // New rows go at the end, and the list is logged through the listener. A download that is
        // already completed when added is handed on for encryption at once.
        rows.add(new Row(download));
        notifyItemInserted(rows.size() - 1);
        itemListener.logDownloadList();
        encryptIfCompleted(download);
    }

    /** Updates the download's row with its time left and speed, or drops it once removed. */
    public void update(Download download, long eta, long bytesPerSecond) {
        // Ids not in the list are ignored, so progress for a download never passed to addDownload
        // changes nothing.
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            if (row.download.getId() == download.getId()) {
                // Only REMOVED and DELETED drop the row. Every other status, including FAILED and
                // CANCELLED, keeps the row so it can be retried.
                if (download.getStatus() == Status.REMOVED || download.getStatus() == Status.DELETED) {
                    rows.remove(i);
                    notifyItemRemoved(i);
                } else {
                    row.download = download;
                    row.eta = eta;
                    row.bytesPerSecond = bytesPerSecond;
                    notifyItemChanged(i);
                    // Runs on every refresh, so each update that arrives with COMPLETED status
                    // hands the download on again.
                    encryptIfCompleted(download);
                }
                return;
            }
        }
    }

    private void encryptIfCompleted(Download download) {
        if (download.getStatus() == Status.COMPLETED) {
            itemListener.encryptFile(download);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_download_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Row row = rows.get(position);
        Download download = row.download;
        // The display name comes from the listener's model for this URL; when there is no model,
        // the raw URL is shown.
        NewDownloadModel model = itemListener.getNewDownloadModel(download.getUrl());
        holder.title.setText(model != null ? model.getName() : download.getUrl());
        // Negative progress is shown as 0, both on the bar and in the percent text.
        int progress = Math.max(download.getProgress(), 0);
        holder.progressBar.setProgress(progress);
        String progressText = activity.getString(R.string.download_percent, progress);
        // Speed and time left are added only while downloading with a positive speed. For example,
        // an eta of 125000 ms becomes 125 s and is shown as 02:05. A negative eta is shown as "-".
        if (download.getStatus() == Status.DOWNLOADING && row.bytesPerSecond > 0) {
            progressText = activity.getString(R.string.download_speed, progressText, Formatter.formatShortFileSize(activity, row.bytesPerSecond),
                    row.eta >= 0 ? DateUtils.formatElapsedTime(row.eta / 1000) : "-");
        }
        holder.progressText.setText(progressText);
        // Reset to visible first, because a recycled row may have had it hidden by the COMPLETED
        // or default branch.
        holder.action.setVisibility(View.VISIBLE);
        switch (download.getStatus()) {
            case QUEUED:
            case DOWNLOADING:
                // QUEUED and DOWNLOADING share the pause action and differ only in their status
                // text.
                holder.status.setText(download.getStatus() == Status.QUEUED ? R.string.download_queued : R.string.download_downloading);
                holder.action.setText(R.string.pause);
                holder.action.setOnClickListener(v -> actionListener.onPauseDownload(download.getId()));
                break;
            case PAUSED:
                holder.status.setText(R.string.download_paused);
                holder.action.setText(R.string.resume);
                holder.action.setOnClickListener(v -> actionListener.onResumeDownload(download.getId()));
                break;
            case FAILED:
            case CANCELLED:
                holder.status.setText(R.string.download_failed);
                holder.action.setText(R.string.retry);
                holder.action.setOnClickListener(v -> actionListener.onRetryDownload(download.getId()));
                break;
            case COMPLETED:
                holder.status.setText(R.string.download_completed);
                holder.action.setVisibility(View.GONE);
                break;
            // Any other status shows the "added" text and no action button.
            default:
                holder.status.setText(R.string.download_added);
                holder.action.setVisibility(View.GONE);
        }
        // Remove passes the whole Download to the listener. The row itself disappears only when
        // update later receives REMOVED or DELETED for it.
        holder.remove.setOnClickListener(v -> actionListener.onRemoveDownload(download));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView status;
        final ProgressBar progressBar;
        final TextView progressText;
        final Button action;
        final Button remove;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            status = itemView.findViewById(R.id.status);
            progressBar = itemView.findViewById(R.id.progress_bar);
            progressText = itemView.findViewById(R.id.progress_text);
            action = itemView.findViewById(R.id.action);
            remove = itemView.findViewById(R.id.remove);
        }
    }
}
