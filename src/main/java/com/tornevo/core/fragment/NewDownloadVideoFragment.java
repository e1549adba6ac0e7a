/*
 * Shows and controls the app's video downloads, using the shared Fetch instance and the stored
 * NewDownloadModel entries under the "VIDEO_DOWNLOAD_LIST" key. When the view is created it wires
 * up the list and the Wi-Fi switch, then asks for storage permission. Once permission is granted,
 * or on older Android, it enqueues the one pending model the view model holds, tagged with
 * GROUP_VIDEO_ID. While the fragment is resumed it loads that group's downloads into the adapter
 * and listens to Fetch events, passing an event on to the adapter mostly when its URL matches a
 * stored entry. The adapter calls back through ActionListener and NewDownloadItemListener to
 * pause, resume, retry, remove and encrypt downloads.
 */
package com.tornevo.core.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.adapter.NewDownloadVideoAdapter;
import com.tornevo.core.listener.ActionListener;
import com.tornevo.core.listener.NewDownloadItemListener;
import com.tornevo.core.listener.NewDownloadListener;
import com.tornevo.core.model.NewDownloadModel;
import com.tornevo.core.utils.FileEnDecryptManager;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.NewDownloadViewModel;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class NewDownloadVideoFragment extends Fragment implements ActionListener, NewDownloadItemListener {

    private NewDownloadViewModel newDownloadViewModel;
    /**
     * Sentinels sent to the adapter when an event has no timing data: -1 for remaining time and 0
     * for bytes per second.
     */
    private static final long UNKNOWN_REMAINING_TIME = -1L;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0L;
    /**
     * Group id set on the request this fragment enqueues; onResume uses it to fetch back only
     * those downloads.
     */
    private static final int GROUP_VIDEO_ID = -864271238;

    private Fetch fetch;
    private NewDownloadVideoAdapter fileAdapter;
    /**
     * Request code that onRequestPermissionsResult checks to recognise this storage request.
     */
    private static final int STORAGE_PERMISSION_CODE = 200;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.networkSwitch)
    SwitchCompat networkSwitch;

    @BindView(R.id.layout)
    LinearLayout layout;

    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;

    private Activity mainActivity;
    private LoginManager loginManager;
    /**
     * Holds this same fragment so it can be passed to the adapter as its third constructor
     * argument.
     */
    private NewDownloadVideoFragment newDownloadVideoFragment;
    private NewDownloadListener newDownloadListener;

    public NewDownloadVideoFragment() {
    }

    public NewDownloadVideoFragment(NewDownloadListener newDownloadListener) {
        this.newDownloadListener = newDownloadListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_download_video, container, false);
        ButterKnife.bind(this, v);

        // The host activity serves as the context for the layout manager, the adapter, the toasts
        // and LoginManager.
        mainActivity = getActivity();
        loginManager = new LoginManager(mainActivity);
        newDownloadVideoFragment = this;
        // Scoped to this fragment through ViewModelProviders.of(this).
        newDownloadViewModel = ViewModelProviders.of(this).get(NewDownloadViewModel.class);

        // Views are set up before fetch is assigned below; the switch lambda reads the fetch field
        // only when the switch is toggled, not here.
        setUpViews();
        fetch = Appx.fetch;

        // Enqueueing depends on the permission outcome, so a pending download can only start from
        // this call onward.
        checkStoragePermissions();

        Timber.e("GROUP_VIDEO_ID : " + GROUP_VIDEO_ID);

        Timber.e("onCreateView");

        return v;
    }

    private void setUpViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        // Checked limits Fetch to Wi-Fi and unchecked allows any network. The setting is global on
        // the shared Fetch instance, not limited to this group.
        networkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                fetch.setGlobalNetworkType(NetworkType.WIFI_ONLY);
            } else {
                fetch.setGlobalNetworkType(NetworkType.ALL);
            }
        });
        // The fragment goes in as both the second and the third argument.
        fileAdapter = new NewDownloadVideoAdapter(mainActivity, this, newDownloadVideoFragment);
        recyclerView.setAdapter(fileAdapter);
    }

    private void checkStoragePermissions() {
        // On API 23 and above the runtime prompt is shown, and enqueueDownloads runs only from
        // onRequestPermissionsResult after a grant. Below API 23 it enqueues at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            enqueueDownloads();
        }
    }

    @Override
    public void logDownloadList() {
        // Debug aid that logs every stored entry in the video list.
        for (NewDownloadModel download : newDownloadViewModel.getNewDownloadModelList("VIDEO_DOWNLOAD_LIST")) {
            Timber.e("enqueueDownloads : " + download.toString());
        }
    }

    private void enqueueDownloads() {
        // The view model holds a single pending model. Null means nothing was handed over, and the
        // method does nothing.
        NewDownloadModel newDownloadModel = newDownloadViewModel.getLatestVideoDownloadModel();

        if (newDownloadModel != null) {

            Timber.e(newDownloadModel.toString());

            // The duplicate check uses the download link only, so the same link with a different
            // saved path still counts as present.
            if (newDownloadViewModel.isDownloadAlreadyPresent(newDownloadModel.getDownloadLink(), "VIDEO_DOWNLOAD_LIST")) {
                Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.already_in_downloads), Toast.LENGTH_SHORT).show();
            } else {
                newDownloadViewModel.addToDownloadList(newDownloadModel, "VIDEO_DOWNLOAD_LIST");

                // Refreshes the empty-state layout now that the stored list has at least one
                // entry.
                setLayout();

                // Fetch downloads the link to the model's saved path.
                final Request request = new Request(newDownloadModel.getDownloadLink(), newDownloadModel.getSavedPath());
                request.setGroupId(GROUP_VIDEO_ID);

                // The success callback is empty; rows come from the onAdded callback or from the
                // group query in onResume.
                fetch.enqueue(request, updatedRequest -> {

                }, error -> {
                    Timber.e(error.toString());
                });
            }
            // Cleared in both branches, so a later view creation neither enqueues the same model
            // again nor shows the duplicate toast again.
            newDownloadViewModel.setLatestVideoDownloadModel(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code enqueues. A denial, an empty result array, or any
        // other request code shows the permission toast.
        if (requestCode == STORAGE_PERMISSION_CODE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enqueueDownloads();
        } else {
            Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.permission_not_enabled), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onPauseDownload(int id) {
        Timber.e("onPauseDownload : " + id);
        fetch.pause(id);
    }

    @Override
    public void onResumeDownload(int id) {
        Timber.e("onResumeDownload : " + id);
        fetch.resume(id);
    }

    @Override
    public void onRemoveDownload(Download download) {
        // Entries are matched by URL. A download with no stored entry is not removed itself; it
        // triggers the stale-entry sweep instead.
        NewDownloadModel newDownloadModel = getNewDownloadModel(download.getUrl());
        if (newDownloadModel != null) {
            Timber.e(download.toString());
            fetch.remove(download.getId());
            // Besides fetch.remove, the file itself is deleted here, and then the entry leaves the
            // stored list.
            File file = new File(download.getFile());
            if (file.exists()) {
                file.delete();
            }
            newDownloadViewModel.deleteFileFromDownloadList(download.getUrl(), "VIDEO_DOWNLOAD_LIST");
        } else {
            deleteFileWhichDoesNotExists(download);
        }
        // Runs in both branches, so the empty-state view appears once the last entry is gone.
        setLayout();
    }

    /**
     * Acts once for each stored entry whose saved file no longer exists: the stale entry's
     * download leaves Fetch and the stale entry leaves the stored list.
     */
    private void deleteFileWhichDoesNotExists(Download download) {
        for (NewDownloadModel newDownloadModel : newDownloadViewModel.getNewDownloadModelList("VIDEO_DOWNLOAD_LIST")) {
            if (!new File(newDownloadModel.getSavedPath()).exists()) {
                Timber.e("%s is being removed from sharedpreferences", newDownloadModel.getName());
                // A fresh Request built from the stored link and path is used only for its id,
                // which is what fetch.remove takes.
                fetch.remove(new Request(newDownloadModel.getDownloadLink(), newDownloadModel.getSavedPath()).getId());
                newDownloadViewModel.deleteFileFromDownloadList(newDownloadModel.getDownloadLink(), "VIDEO_DOWNLOAD_LIST");
            }
        }
    }

    @Override
    public void onRetryDownload(int id) {
        Timber.e("onRetryDownload : " + id);
        fetch.retry(id);
    }

    /**
     * Forwards a status change to the adapter with unknown timing, and only for URLs that have a
     * stored entry. The queued, error, paused, resumed and cancelled callbacks all route through
     * here.
     */
    public void callUpdate(Download download) {
        NewDownloadModel newDownloadModel = getNewDownloadModel(download.getUrl());
        if (newDownloadModel != null) {
            Timber.e(download.toString());
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }
    }

    /**
     * Added in onResume and removed in onPause, so the adapter receives Fetch events only while
     * the fragment is resumed.
     */
    private final FetchListener fetchVideoListener = new AbstractFetchListener() {

        @Override
        public void onAdded(@NonNull Download download) {
            Timber.e("onAdded");

            NewDownloadModel newDownloadModel = getNewDownloadModel(download.getUrl());
            if (newDownloadModel != null) {
                // Adds a row only for downloads with a stored video entry; other downloads on the
                // shared Fetch instance are skipped.
                fileAdapter.addDownload(download);
            }
        }

        @Override
        public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {
            Timber.e("onQueued");
            callUpdate(download);
        }

        @Override
        public void onCompleted(@NonNull Download download) {
            Timber.e("onCompleted : "+download.getId());
            NewDownloadModel newDownloadModel = getNewDownloadModel(download.getUrl());
            if (newDownloadModel != null) {
                Timber.e(download.toString());
                fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

                // Empty File Cleanup
                if (download.getDownloaded() < 1024) {
                    Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.error_downloading), Toast.LENGTH_SHORT).show();
                    onRemoveDownload(download);
                }

            }
        }

        @Override
        public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
            Timber.e("onError");
            super.onError(download, error, throwable);
            callUpdate(download);
        }

        @Override
        public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            Timber.e("onProgress");
            NewDownloadModel newDownloadModel = getNewDownloadModel(download.getUrl());
            if (newDownloadModel != null) {
                // Progress is the only event that passes real ETA and speed values to the adapter.
                fileAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond);
            }
        }

        @Override
        public void onPaused(@NonNull Download download) {
            Timber.e("onPaused");
            callUpdate(download);
        }

        @Override
        public void onResumed(@NonNull Download download) {
            Timber.e("onResumed");
            callUpdate(download);

        }

        @Override
        public void onCancelled(@NonNull Download download) {
            Timber.e("onCancelled");
            callUpdate(download);
        }

        @Override
        public void onRemoved(@NonNull Download download) {
            Timber.e("onRemoved");
            // Unlike the other callbacks, onRemoved and onDeleted update the adapter without
            // looking up a stored entry.
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onDeleted(@NonNull Download download) {
            Timber.e("onDeleted");
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }
    };

    public void setLayout() {
        // Visibility follows the stored list, not the adapter's rows, so an entry that Fetch has
        // not yet reported still hides the empty view.
        if (newDownloadViewModel.getNewDownloadModelList("VIDEO_DOWNLOAD_LIST").size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noItemLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noItemLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.e("onResume");
        // Gets this group's downloads, sorts them oldest-created first, and adds rows only for
        // those with a stored entry. The listener is added on the same Fetch call chain.
        fetch.getDownloadsInGroup(GROUP_VIDEO_ID, downloads -> {
            final ArrayList<Download> list = new ArrayList<>(downloads);
            Collections.sort(list, (first, second) -> Long.compare(first.getCreated(), second.getCreated()));
            for (Download download : list) {
                if (getNewDownloadModel(download.getUrl()) != null) {
                    fileAdapter.addDownload(download);
                }
            }
        }).addListener(fetchVideoListener);

        setLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addListener in onResume, so no Fetch callbacks reach the adapter while the
        // fragment is paused.
        fetch.removeListener(fetchVideoListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public NewDownloadModel getNewDownloadModel(String url) {
        // Every URL lookup in this class goes through here, and searches the video list only.
        return newDownloadViewModel.getNewDownloadModelByUrl(url, "VIDEO_DOWNLOAD_LIST");
    }

    @Override
    public void encryptFile(Download download) {
        Timber.e("Encrypted : Called");
        NewDownloadModel newDownloadModel = getNewDownloadModel(download.getUrl());
        // Encryption is skipped for tester accounts and runs only when the stored entry's
        // encryption flag is "0". After encrypting, setEncryptFile updates the stored entry for
        // that URL.
        if (!loginManager.getIsTester() && newDownloadModel != null && "0".equals(newDownloadModel.getEncryption())) {
            FileEnDecryptManager.getInstance().doEncrypt(download.getFile());
            newDownloadViewModel.setEncryptFile(download.getUrl(), "VIDEO_DOWNLOAD_LIST");
            Timber.e("Encrypted : " + download.getFile());
        }
    }
}
