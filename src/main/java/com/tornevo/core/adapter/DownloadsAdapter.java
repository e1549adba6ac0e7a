/*
 * Lists download rows in a RecyclerView. Each row pairs a download record with its last ETA and
 * speed, and is drawn from the record's status and from the stored model that DownloadManager
 * returns for its URL. allItems holds every row, and visibleItems holds what the list shows:
 * either all rows, or the name matches that filter copies in through searchResults.
 * addOrUpdateItem adds or refreshes rows, and updateProgress restores the full list before
 * refreshing or dropping one row. Binding a finished row may also start a zip extraction once per
 * saved path, ask the fragment to remove course downloads, ask the manager to encrypt the file, or
 * post a delayed RetryPostRunnable for a tiny file.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;
import callbacks.DownloadManager;
import config.AppConfig;
import databinding.DoubtFilterListener;
import databinding.DownloadItemBinding;
import downloadinfo.DownloadInfo;
import downloads.Download;
import downloads.DownloadStatus;
import files.FileHelper;
import format.FormatUtils;
import views.ViewBinder;

import com.tornevo.core.fragment.CourseFragment;
import com.tornevo.core.model.NewDownloadModel;
import com.tornevo.core.utils.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

public final class DownloadsAdapter extends RecyclerView.Adapter {
    /**
     * Every row in arrival order. filter and updateProgress rebuild visibleItems from it, and
     * updateProgress removes from it at the same index as from visibleItems.
     */
    public final ArrayList allItems;
    /**
     * Scratch list that each non-empty filter clears, fills with matches and copies into
     * visibleItems.
     */
    public final ArrayList searchResults;
    /**
     * The rows the RecyclerView counts and binds; every position passed to a notify call is an
     * index into this list.
     */
    public final ArrayList visibleItems;
    public final DownloadManager downloadManager;
    public final CourseFragment fragment;
    public final Boolean offlinePlayEnabled;
    /**
     * Course ids checked for finished rows whose type holds no "1"; see the removal step in
     * onBindViewHolder.
     */
    public final List nonPaidIds;
    /**
     * Course ids checked for finished rows whose type contains "1".
     */
    public final List paidIds;
    public final String retryLabel;
    /**
     * When false, binding leaves the cancel text and icon as they are for every status.
     */
    public final boolean showActions;
    /**
     * Handed to each zip extraction as its callback.
     */
    public final CourseFragment unzipCallback;
    /** Saved paths of the archives extracted while this list lives, so a rebind starts no second extraction. */
    public final Set<String> extracting = new HashSet<>();

    public DownloadsAdapter(CourseFragment courseFragment, DownloadManager downloadManager, List nonPaidIdList, List paidIdList, CourseFragment unzipCallback) {
        // All three lists start empty; rows arrive only through addOrUpdateItem.
        ArrayList<DownloadRow> rows = new ArrayList<>();
        this.visibleItems = rows;
        this.searchResults = new ArrayList<>();
        this.allItems = new ArrayList<>();
        this.fragment = courseFragment;
        this.downloadManager = downloadManager;
        this.nonPaidIds = nonPaidIdList;
        this.paidIds = paidIdList;
        this.unzipCallback = unzipCallback;
        this.retryLabel = AppConfig.getRetryLabel();
        // With no loaded config the flag defaults to true; otherwise it is true only for the
        // string "1".
        this.offlinePlayEnabled = AppConfig.hasConfig() ? "1".equals(AppConfig.getConfig().getBasic().getOFFLINE_DOWNLOAD_VIDEO_PLAY()) : true;
        this.showActions = AppConfig.shouldShowActions();
    }

    /**
     * A blank expiration, "0" or "0000-00-00" means the download never expires. Any other value is
     * parsed as a yyyy-MM-dd date, and the item counts as expired only once the current time is
     * strictly past the parsed instant.
     */
    public static boolean isExpired(NewDownloadModel downloadModel) {
        if (AppUtils.isBlank(downloadModel.getExpiration()) || downloadModel.getExpiration().equals("0") || downloadModel.getExpiration().equals("0000-00-00")) {
            return false;
        }
        // The expiry date is taken as the end of that day at +05:30.
        long expiryMillis = AppUtils.parseDateToMillis(downloadModel.getExpiration() + " 23:59:59 +05:30", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z"));
        downloadModel.getName();
        TimeUnit.MILLISECONDS.toHours(expiryMillis);
        AnalyticsTracker.track();
        return System.currentTimeMillis() > expiryMillis;
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Draws one row from its DownloadInfo status and the stored model for its URL. It then
        // wires the action button by status, and wires the delete text for every row that has a
        // model.
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) viewHolder;
        // Cleared first so a recycled holder never keeps the previous row's action listener;
        // statuses that set none below leave the button without one.
        downloadViewHolder.binding.actionButton.setOnClickListener(null);

        DownloadRow downloadRow = (DownloadRow) visibleItems.get(position);
        DownloadInfo downloadInfo = (DownloadInfo) downloadRow.download;

        NewDownloadModel downloadModel = downloadManager.getDownloadModel(downloadInfo.url);
        // With no stored model the bind stops here. The holder keeps the text and images of its
        // previous row and gets no delete listener.
        if (downloadModel == null) return;

        downloadModel.toString();
        AnalyticsTracker.track();

        DownloadStatus downloadStatus = downloadInfo.status;
        DownloadItemBinding binding = downloadViewHolder.binding;
        Context context = binding.root.getContext();

        boolean nameBlank = AppUtils.isBlank(downloadModel.getName());
        TextView titleText = binding.titleText;
        if (!nameBlank) {
            titleText.setText(downloadModel.getName());
        } else {
            titleText.setText(AppUtils.getStringResource(2132018722));
        }

        String statusLabel = "Unknown";
        // Statuses are labelled by ordinal; ordinals 5 and 8, and any beyond 7, keep "Unknown".
        switch (downloadStatus.ordinal()) {
            case 0:
                statusLabel = "Not Queued";
                break;
            case 1:
                statusLabel = "Waiting in Queue";
                break;
            case 2:
                statusLabel = "Downloading";
                break;
            case 3:
                statusLabel = "Paused";
                break;
            case 4:
                statusLabel = "Done";
                break;
            case 6:
                statusLabel = "Error";
                break;
            case 7:
                statusLabel = "Removed";
                break;
        }

        TextView statusText = binding.statusText;
        statusText.setText(statusLabel);

        boolean imageBlank = AppUtils.isBlank(downloadModel.getImageLink());
        ImageView imageView = binding.thumbnail;
        if (!imageBlank) {
            // A link containing "http" anywhere is loaded as a remote image, any other as a local
            // one. A blank link passes an empty string to loadImage.
            if (downloadModel.getImageLink().contains("http")) {
                AppUtils.loadImage(context, imageView, downloadModel.getImageLink());
            } else {
                AppUtils.loadLocalImage(context, imageView, downloadModel.getImageLink());
            }
        } else {
            AppUtils.loadImage(context, imageView, "");
        }

        int progress = downloadInfo.getProgress();
        // -1 is shown as 0, so both the bar and the formatted percentage start at 0 for such a
        // download.
        if (progress == -1) progress = 0;

        ProgressBar progressBar = binding.progressBar;
        progressBar.setProgress(progress);
        TextView progressText = binding.progressText;
        progressText.setText(context.getString(2132018283, Integer.valueOf(progress)));

        long eta = downloadRow.eta;
        TextView etaText = binding.etaText;
        // New rows start with eta -1 and speed 0 (see addOrUpdateItem), so both texts stay empty
        // until updateProgress supplies real values.
        if (eta == -1L) {
            etaText.setText("");
        } else {
            etaText.setText(FormatUtils.getEtaText(context, eta));
        }

        long speed = downloadRow.speed;
        TextView speedText = binding.speedText;
        if (speed == 0L) {
            speedText.setText("");
        } else {
            speedText.setText(FormatUtils.getSpeedText(context, speed));
        }

        int ordinal = downloadStatus.ordinal();
        // A recycled holder may still show a preparing zip's loader or an expired item's overlay;
        // the statuses below set them again where they need them.
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        speedText.setVisibility(View.VISIBLE);
        binding.loaderGif.setVisibility(View.GONE);
        binding.expiredView.setVisibility(View.GONE);
        ImageView cancelIcon = binding.cancelIcon;
        TextView cancelText = binding.cancelText;
        LinearLayout progressLayout = binding.progressLayout;
        TextView actionText = binding.actionText;
        View actionButton = binding.actionButton;

        // Ordinals 0, 5, 7 and 8 match no case. Such a row keeps the cleared action listener, and
        // its alpha, progress layout and cancel views stay as the layout or an earlier bind left
        // them.
        switch (ordinal) {
            case 1:
            case 2:
                imageView.setAlpha(0.5f);
                progressLayout.setVisibility(View.VISIBLE);
                actionText.setText(2132018268);
                if (showActions) {
                    cancelText.setVisibility(View.GONE);
                    cancelIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231676));
                }
                // The code passed to ItemActionListener depends on status: 2 here, 1 for ordinal
                // 3, 0 for ordinal 6 and 3 for ordinal 9.
                actionButton.setOnClickListener(new ItemActionListener(this, downloadRow, 2));
                break;
            case 3:
                imageView.setAlpha(0.5f);
                progressLayout.setVisibility(View.VISIBLE);
                actionText.setText(2132018477);
                if (showActions) {
                    cancelText.setVisibility(View.GONE);
                    cancelIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231704));
                }
                actionButton.setOnClickListener(new ItemActionListener(this, downloadRow, 1));
                break;
            case 4:
                titleText.setMinLines(2);
                imageView.setAlpha(1.0f);
                // Any download link containing ".zip" is handled as an archive that must be
                // extracted before use.
                if (downloadModel.getDownloadLink().contains(".zip")) {
                    File parentFile = new File(downloadModel.getSavedPath()).getParentFile();
                    // The extracted folder sits beside the saved file and is named by the model
                    // id: a saved path dir/a.zip with id 42 gives dir/42.
                    File extractedDir = new File(parentFile, downloadModel.getId());
                    GifImageView loaderGif = binding.loaderGif;

                    // While the folder is absent, the button is disabled with a no-op listener and
                    // extraction starts, once per archive while this list lives: a rebind while it
                    // runs starts no other.
                    if (!extractedDir.exists()) {
                        progressLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        loaderGif.setVisibility(View.VISIBLE);
                        speedText.setVisibility(View.GONE);
                        statusText.setText("Preparing");
                        progressText.setVisibility(View.GONE);
                        actionText.setText(2132018802);
                        actionButton.setBackgroundResource(2131231211);
                        actionText.setEnabled(false);
                        actionButton.setOnClickListener(new NoOpClickListener());
                        // Set.add returns false for a saved path already recorded, which is what
                        // skips a second run. The target folder built here is the same
                        // parent-plus-id folder as extractedDir.
                        if (extracting.add(downloadModel.getSavedPath())) new DoubtFilterListener(1).extract(
                                new File(downloadModel.getSavedPath()),
                                new File(new File(downloadModel.getSavedPath()).getParent() + "/" + downloadModel.getId()),
                                unzipCallback,
                                downloadRow.download,
                                context
                        );
                    } else if (FileHelper.findExtractedFile(extractedDir) != null) {
                        // A non-null result from FileHelper.findExtractedFile marks extraction as
                        // finished, so the button is enabled with a ResumeClickListener of code 1.
                        actionText.setText(2132018802);
                        actionButton.setBackgroundResource(2131232297);
                        progressLayout.setVisibility(View.GONE);
                        progressText.setVisibility(View.VISIBLE);
                        actionText.setEnabled(true);
                        // Expired items keep their click listener but show the retry label and the
                        // expired overlay. Otherwise the label is set again and the overlay
                        // hidden, undoing an earlier expired bind of this holder.
                        if (isExpired(downloadModel)) {
                            resetItemState(downloadViewHolder);
                        } else {
                            downloadViewHolder.binding.actionText.setText(AppUtils.getStringResource(2132018802));
                            downloadViewHolder.binding.expiredView.setVisibility(View.GONE);
                        }
                        actionButton.setOnClickListener(new ResumeClickListener(this, context, downloadViewHolder, downloadModel, 1));
                    } else {
                        // The folder exists but no extracted file was found. This is handled the
                        // same as a missing folder: extracted again, unless this list started it.
                        progressLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        loaderGif.setVisibility(View.VISIBLE);
                        speedText.setVisibility(View.GONE);
                        statusText.setText("Preparing");
                        actionText.setText(2132018802);
                        actionButton.setBackgroundResource(2131231211);
                        actionText.setEnabled(false);
                        actionButton.setOnClickListener(new NoOpClickListener());
                        if (extracting.add(downloadModel.getSavedPath())) new DoubtFilterListener(1).extract(
                                new File(downloadModel.getSavedPath()),
                                new File(new File(downloadModel.getSavedPath()).getParent() + "/" + downloadModel.getId()),
                                unzipCallback,
                                downloadRow.download,
                                context
                        );
                    }
                } else {
                    actionText.setText(2132018802);
                    if (showActions) {
                        cancelText.setVisibility(View.VISIBLE);
                        cancelIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231704));
                    }
                    progressLayout.setVisibility(View.GONE);
                    actionText.setEnabled(true);
                    actionButton.setBackgroundResource(2131232297);
                    if (isExpired(downloadModel)) {
                        resetItemState(downloadViewHolder);
                    } else {
                        downloadViewHolder.binding.actionText.setText(AppUtils.getStringResource(2132018802));
                        downloadViewHolder.binding.expiredView.setVisibility(View.GONE);
                    }
                    // Non-archive downloads use ResumeClickListener code 0, after the same expiry
                    // handling as extracted archives.
                    actionButton.setOnClickListener(new ResumeClickListener(this, context, downloadViewHolder, downloadModel, 0));
                }

                // These checks run on every bind of a finished row. A type containing "1" is
                // matched against paidIds, and a match asks the fragment to drop this download and
                // that course's downloads with true. Any other type is matched against nonPaidIds
                // and passes false. An id list that AppUtils.isListEmpty reports empty removes
                // nothing.
                if (downloadModel.getType().contains("1") && !AppUtils.isListEmpty(paidIds) && paidIds.contains(downloadModel.getCourseId())) {
                    fragment.removeDownload(downloadRow.download);
                    fragment.removeCourseDownloads(downloadModel.getCourseId(), true);
                } else if (!downloadModel.getType().contains("1") && !AppUtils.isListEmpty(nonPaidIds) && nonPaidIds.contains(downloadModel.getCourseId())) {
                    fragment.removeDownload(downloadRow.download);
                    fragment.removeCourseDownloads(downloadModel.getCourseId(), false);
                }

                // Only an encryption value of exactly "0" asks the manager to encrypt; any other
                // value, null included, leaves the file as it is.
                if ("0".equals(downloadModel.getEncryption())) {
                    downloadManager.encryptDownload(downloadRow.download);
                }

                // A finished download under 1024 bytes shows a message. One second later it runs
                // RetryPostRunnable with code 1 on the current thread's Looper, which the
                // no-argument Handler binds to.
                if (((DownloadInfo) downloadRow.download).total < 1024L) {
                    Toast.makeText(binding.root.getContext(), AppUtils.getStringResource(2132017609), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new RetryPostRunnable(this, downloadRow, 1), 1000L);
                    break;
                }
                break;
            case 6:
                imageView.setAlpha(0.5f);
                progressLayout.setVisibility(View.VISIBLE);
                actionText.setText(2132018481);
                if (showActions) {
                    cancelText.setVisibility(View.GONE);
                }
                actionButton.setOnClickListener(new ItemActionListener(this, downloadRow, 0));
                break;
            case 9:
                imageView.setAlpha(0.5f);
                progressLayout.setVisibility(View.VISIBLE);
                actionText.setText(2132017505);
                if (showActions) {
                    cancelText.setVisibility(View.VISIBLE);
                    cancelIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231704));
                }
                actionButton.setOnClickListener(new ItemActionListener(this, downloadRow, 3));
                break;
        }

        // The delete text gets a ClickDispatcher with code 2 for every status, on each bind that
        // reached this point.
        ClickDispatcher clickDispatcher = new ClickDispatcher(this, context, downloadRow, 2);
        TextView deleteText = binding.deleteText;
        deleteText.setOnClickListener(clickDispatcher);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates the row without attaching it to the parent, then looks up each required child
        // by id in a fixed order before building the binding.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558783, viewGroup, false);
        DownloadViewHolder downloadViewHolder = new DownloadViewHolder(view);

        // missingId always holds the id being looked up, so when a lookup returns null the
        // exception below names that first missing view.
        int missingId = 2131361867;
        LinearLayout linearLayout = (LinearLayout) ViewBinder.findChildView(2131361867, view);
        if (linearLayout != null) {
            missingId = 2131361879;
            TextView textView = (TextView) ViewBinder.findChildView(2131361879, view);
            if (textView != null) {
                missingId = 2131362486;
                LinearLayout linearLayout2 = (LinearLayout) ViewBinder.findChildView(2131362486, view);
                if (linearLayout2 != null) {
                    missingId = 2131362490;
                    TextView textView2 = (TextView) ViewBinder.findChildView(2131362490, view);
                    if (textView2 != null) {
                        missingId = 2131362625;
                        TextView textView3 = (TextView) ViewBinder.findChildView(2131362625, view);
                        if (textView3 != null) {
                            missingId = 2131362886;
                            ImageView imageView = (ImageView) ViewBinder.findChildView(2131362886, view);
                            if (imageView != null) {
                                missingId = 2131362908;
                                GifImageView gifImageView = (GifImageView) ViewBinder.findChildView(2131362908, view);
                                if (gifImageView != null) {
                                    missingId = 2131362975;
                                    ImageView imageView2 = (ImageView) ViewBinder.findChildView(2131362975, view);
                                    if (imageView2 != null) {
                                        // The inflated root itself becomes the binding's root and
                                        // must be a LinearLayout, or this cast throws.
                                        LinearLayout linearLayout3 = (LinearLayout) view;
                                        missingId = 2131363669;
                                        TextView textView4 = (TextView) ViewBinder.findChildView(2131363669, view);
                                        if (textView4 != null) {
                                            missingId = 2131363673;
                                            ProgressBar progressBar = (ProgressBar) ViewBinder.findChildView(2131363673, view);
                                            if (progressBar != null) {
                                                missingId = 2131363807;
                                                TextView textView5 = (TextView) ViewBinder.findChildView(2131363807, view);
                                                if (textView5 != null) {
                                                    missingId = 2131363812;
                                                    TextView textView6 = (TextView) ViewBinder.findChildView(2131363812, view);
                                                    if (textView6 != null) {
                                                        missingId = 2131364133;
                                                        TextView textView7 = (TextView) ViewBinder.findChildView(2131364133, view);
                                                        if (textView7 != null) {
                                                            missingId = 2131364461;
                                                            TextView textView8 = (TextView) ViewBinder.findChildView(2131364461, view);
                                                            if (textView8 != null) {
                                                                missingId = 2131364554;
                                                                TextView textView9 = (TextView) ViewBinder.findChildView(2131364554, view);
                                                                if (textView9 != null) {
                                                                    // Reached only when all fifteen children were found;
                                                                    // the holder's binding is set before it is returned.
                                                                    downloadViewHolder.binding = new DownloadItemBinding(linearLayout3, linearLayout, textView, linearLayout2, textView2, textView3, imageView, gifImageView, imageView2, textView4, progressBar, textView5, textView6, textView7, textView8, textView9);
                                                                    return downloadViewHolder;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * A known download id updates its row in place, shown or hidden by the filter. An unknown id
     * is appended as a new row.
     */
    public final void addOrUpdateItem(Download download) {
        for (int index = 0; index < allItems.size(); index++) {
            // Rows are matched by the download id copied into each row when it was added.
            if (((DownloadRow) allItems.get(index)).id == ((DownloadInfo) download).id) {
                DownloadRow downloadRow = (DownloadRow) allItems.get(index);
                // visibleItems holds the same row objects, so replacing the download here also
                // updates a shown row. notifyItemChanged is sent only when the row is currently
                // shown, at its index in visibleItems.
                downloadRow.download = download;
                if (visibleItems.contains(downloadRow)) notifyItemChanged(visibleItems.indexOf(downloadRow));
                return;
            }
        }

        DownloadRow newRow = new DownloadRow();
        // eta -1 and speed 0 make onBindViewHolder show empty ETA and speed texts.
        newRow.eta = -1L;
        newRow.speed = 0L;
        newRow.id = ((DownloadInfo) download).id;
        newRow.download = download;
        // The new row goes to the end of both lists and is shown even while a filter is active.
        visibleItems.add(newRow);
        allItems.add(newRow);
        notifyItemInserted(visibleItems.size() - 1);
    }

    /**
     * Marks a bound row as expired: the configured retry label, an enabled button and the expired
     * overlay. Callers in onBindViewHolder still attach their click listener afterwards.
     */
    public final void resetItemState(DownloadViewHolder downloadViewHolder) {
        downloadViewHolder.binding.root.getContext();
        downloadViewHolder.binding.actionText.setText(this.retryLabel);
        downloadViewHolder.binding.actionButton.setEnabled(true);
        downloadViewHolder.binding.expiredView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty query restores every row. Otherwise only COMPLETED rows whose name contains the
     * query, ignoring case under the default locale, are kept; a row with no stored model or no
     * name matches no query.
     */
    public final void filter(String query) {
        visibleItems.clear();
        // A null query throws NullPointerException here.
        if (query.isEmpty()) {
            visibleItems.addAll(allItems);
        } else {
            searchResults.clear();
            for (int index = 0; index < allItems.size(); index++) {
                NewDownloadModel model = downloadManager.getDownloadModel(((DownloadInfo) ((DownloadRow) allItems.get(index)).download).url);
                if (model != null && model.getName() != null && model.getName().toLowerCase().contains(query.toLowerCase()) && ((DownloadInfo) ((DownloadRow) allItems.get(index)).download).status == DownloadStatus.COMPLETED) {
                    ((DownloadRow) allItems.get(index)).toString();
                    AnalyticsTracker.track();
                    searchResults.add((DownloadRow) allItems.get(index));
                }
            }
            visibleItems.addAll(searchResults);
        }
        // The manager is told the new visible count before the whole list is redrawn.
        downloadManager.onItemCountChanged(visibleItems.size());
        notifyDataSetChanged();
    }

    /**
     * Each progress update drops any search. The manager's query is set to "" and visibleItems is
     * refilled from allItems, so both lists share one order and one index addresses a row in each.
     */
    public final void updateProgress(Download download, long eta, long speed) {
        downloadManager.setSearchQuery("");
        visibleItems.clear();
        visibleItems.addAll(allItems);
        // A download id not in the list changes no row and sends no notification, though the full
        // list has been restored.
        for (int index = 0; index < visibleItems.size(); index++) {
            DownloadInfo downloadInfo = (DownloadInfo) download;
            if (((DownloadRow) visibleItems.get(index)).id == downloadInfo.id) {
                int ordinal = downloadInfo.status.ordinal();
                // Ordinals 7 and 8 remove the row from both lists and report the new count. Any
                // other status stores the download, ETA and speed and redraws that row alone.
                if (ordinal != 7 && ordinal != 8) {
                    DownloadRow downloadRow = (DownloadRow) visibleItems.get(index);
                    downloadRow.download = download;
                    downloadRow.eta = eta;
                    downloadRow.speed = speed;
                    notifyItemChanged(index);
                    return;
                }
                visibleItems.remove(index);
                allItems.remove(index);
                notifyItemRemoved(index);
                downloadManager.onItemCountChanged(visibleItems.size());
                return;
            }
        }
    }
}
