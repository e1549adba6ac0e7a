/*
 * Robolectric tests of the video and PDF download screens, each hosted in a plain
 * AppCompatActivity by open(). Video tests hand a pending model through NewDownloadViewModel and
 * then watch the first row's status as the download runs through the app's Fetch instance. They
 * check encryption, Wi-Fi-only waiting, pause, resume, removal, and cleanup of Fetch's group. PDF
 * tests list entries stored in TinyDb, open them through a content URI, and download files handed
 * in as fragment arguments. Expected file bytes come from the stub backend's files directory.
 */
package com.tornevo.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.fragment.DownloadPDFsFragment;
import com.tornevo.core.fragment.NewDownloadVideoFragment;
import com.tornevo.core.model.NewDownloadModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.FileEnDecryptManager;
import com.tornevo.core.viewmodel.NewDownloadViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The downloads screens have no route in the app: each opens in a plain activity, as when started directly. */
public class DownloadTest extends AppTestBase {

    /**
     * Key of the stored video download list in NewDownloadViewModel.
     */
    private static final String VIDEO_LIST = "VIDEO_DOWNLOAD_LIST";
    /** The Fetch group of the video downloads screen. */
    private static final int VIDEO_GROUP = -864271238;

    /**
     * Application context used for the base URL, strings and services.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * commitNow() attaches the fragment synchronously, and the idle that follows runs the work it
     * posts, so the host is ready to read when it is returned.
     */
    private static AppCompatActivity open(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Turns the API base URL into the stub file URL by replacing "/api/" with "/files/" plus the
     * name. For example, a base ending in "/api/" gives one ending in "/files/algebra-notes.pdf".
     */
    private String served(String name) {
        return context.getString(R.string.base_url).replace("/api/", "/files/" + name);
    }

    /**
     * The bytes the stub backend serves for a file, read relative to the working directory, which
     * serve as the expected content.
     */
    private static byte[] bytes(String name) throws Exception {
        return Files.readAllBytes(Path.of("stubs/backend/files", name));
    }

    /** A course screen asked for this video; the downloads screen takes it when it opens. */
    private NewDownloadModel pending() {
        NewDownloadModel model = new NewDownloadModel("Algebra lecture 1", served("algebra-lecture-1.mp4"),
                AppUtil.getSaveDir() + "/algebra-lecture-1.mp4", "0");
        // A fresh view model instance stores the model, and the test relies on that value being
        // shared with the instance the screen uses.
        new NewDownloadViewModel().setLatestVideoDownloadModel(model);
        return model;
    }

    /**
     * Returns null while the position is not laid out, so callers such as videoStatus() give null
     * until the row exists, and the null-safe equals checks keep waiting.
     */
    private static View row(AppCompatActivity host, int list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = ((RecyclerView) host.findViewById(list)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String videoStatus(AppCompatActivity host) {
        return text(row(host, R.id.recyclerView, 0), R.id.status);
    }

    @Test
    public void aPendingVideoDownloadsWithProgressAndIsEncrypted() throws Exception {
        NewDownloadModel model = pending();
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity host = open(new NewDownloadVideoFragment());
        // Polls until the first row reads Downloaded, which also covers the time before the row
        // exists.
        waitFor(() -> "Downloaded".equals(videoStatus(host)));
        assertEquals("Algebra lecture 1", text(row(host, R.id.recyclerView, 0), R.id.title));
        assertEquals("100%", text(row(host, R.id.recyclerView, 0), R.id.progress_text));
        byte[] served = bytes("algebra-lecture-1.mp4");
        byte[] saved = Files.readAllBytes(Path.of(model.getSavedPath()));
        assertEquals(served.length, saved.length);
        // The saved file has the served length but different bytes, so it was changed in place.
        // Applying doEncrypt to it again restores the served bytes.
        assertFalse(Arrays.equals(served, saved));
        assertEquals("1", new NewDownloadViewModel().getNewDownloadModelByUrl(model.getDownloadLink(), VIDEO_LIST).getEncryption());
        FileEnDecryptManager.getInstance().doEncrypt(model.getSavedPath());
        assertArrayEquals(served, Files.readAllBytes(Path.of(model.getSavedPath())));
        // The pending model is cleared once the screen has taken it.
        assertNull(new NewDownloadViewModel().getLatestVideoDownloadModel());
    }

    /** On mobile data with Wi-Fi only set, the download waits: it pauses, resumes, runs when the switch is off, and is removed. */
    @Test
    public void aWaitingVideoPausesResumesRunsAndIsRemoved() {
        NewDownloadModel model = pending();
        // Reports an active mobile network, so that with Wi-Fi only switched on, the download
        // cannot start.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppCompatActivity host = open(new NewDownloadVideoFragment());
        click(host, R.id.networkSwitch);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // Grants the permission requested by the switch tap, using the same request code, as the
        // system would.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "Queued".equals(videoStatus(host)));
        row(host, R.id.recyclerView, 0).findViewById(R.id.action).performClick();
        waitFor(() -> "Paused".equals(videoStatus(host)));
        row(host, R.id.recyclerView, 0).findViewById(R.id.action).performClick();
        waitFor(() -> "Queued".equals(videoStatus(host)));
        // Switching Wi-Fi only off lets the queued download run on mobile data.
        click(host, R.id.networkSwitch);
        waitFor(() -> "Downloaded".equals(videoStatus(host)));
        row(host, R.id.recyclerView, 0).findViewById(R.id.remove).performClick();
        waitFor(() -> ((RecyclerView) host.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.no_item_layout).getVisibility());
        // Removal deletes the saved file and the stored entry, as well as the row.
        assertFalse(new File(model.getSavedPath()).exists());
        assertEquals(0, new NewDownloadViewModel().getNewDownloadModelList(VIDEO_LIST).size());
    }

    /** The downloads of the screen's Fetch group, once Fetch hands them over. */
    private static List<Download> group() {
        List<List<Download>> got = new ArrayList<>();
        Appx.fetch.getDownloadsInGroup(VIDEO_GROUP, got::add);
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * Both callbacks are ignored, and completion is seen later through group().
     */
    private static void enqueue(String url, String path) {
        Request request = new Request(url, path);
        request.setGroupId(VIDEO_GROUP);
        Appx.fetch.enqueue(request, r -> { }, e -> { });
    }

    /** Removing a download with no stored entry takes a stored one whose file is gone out of Fetch, and leaves that download. */
    @Test
    public void removingAnUnstoredVideoDropsAStaleOneFromFetch() {
        // Stored in the list but never downloaded, so its saved file does not exist.
        NewDownloadModel stale = new NewDownloadModel("Algebra lecture 2", served("algebra-lecture-2.mp4"),
                AppUtil.getSaveDir() + "/algebra-lecture-2.mp4", "0");
        new NewDownloadViewModel().addToDownloadList(stale, VIDEO_LIST);
        enqueue(stale.getDownloadLink(), stale.getSavedPath());
        enqueue(served("geometry-lecture-1.mp4"), AppUtil.getSaveDir() + "/geometry-lecture-1.mp4");
        NewDownloadVideoFragment screen = new NewDownloadVideoFragment();
        open(screen);
        Download unstored = group().stream().filter(d -> d.getUrl().equals(served("geometry-lecture-1.mp4"))).findFirst().get();
        // Removes the download that has no stored entry. Afterwards only that download stays in
        // the group, while the stale stored one leaves both Fetch and the stored list.
        screen.onRemoveDownload(unstored);
        assertEquals(List.of(served("geometry-lecture-1.mp4")), group().stream().map(Download::getUrl).collect(Collectors.toList()));
        assertEquals(0, new NewDownloadViewModel().getNewDownloadModelList(VIDEO_LIST).size());
    }

    @Test
    public void downloadedPdfsListFromTinyDbAndOpen() throws Exception {
        File pdf = new File(AppUtil.getSaveDir(), "algebra-notes.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), bytes("algebra-notes.pdf"));
        TinyDb tinyDb = new TinyDb(context);
        // One PDF and one video are stored, and only the PDF row is expected in the PDF list.
        tinyDb.insertData("Algebra notes", "", served("algebra-notes.pdf"), pdf.getPath(), "1", "pdf", "0");
        tinyDb.insertData("Algebra lecture 1", "", served("algebra-lecture-1.mp4"), "", "1", "video", "0");
        AppCompatActivity host = open(new DownloadPDFsFragment());
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.rv_downloading_pdf)).getAdapter().getItemCount());
        View row = row(host, R.id.rv_downloading_pdf, 0);
        assertEquals("Algebra notes", text(row, R.id.title));
        row.performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is offered through the app's file provider as a content URI with a read grant,
        // so the viewer can open it.
        assertEquals("content://com.tornevo.core.fileprovider/downloads/algebra-notes.pdf", view.getData().toString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Passes the URL and title as fragment arguments, which the screen is expected to download.
     */
    private static AppCompatActivity handed(String url, String title) {
        DownloadPDFsFragment fragment = new DownloadPDFsFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return open(fragment);
    }

    /** Then one the backend lacks: its download fails once, with one message, and only the first stays listed. */
    @Test
    public void aPdfHandedToTheScreenDownloadsAndLists() throws Exception {
        AppCompatActivity host = handed(served("algebra-notes.pdf"), "Algebra notes");
        waitFor(() -> "Downloaded, tap to open".equals(text(row(host, R.id.rv_downloading_pdf, 0), R.id.status)));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rv_downloading_pdf).getVisibility());
        String path = new TinyDb(context).getDownloadedPath(served("algebra-notes.pdf"));
        assertArrayEquals(bytes("algebra-notes.pdf"), Files.readAllBytes(Path.of(path)));
        // The second screen gets a URL the stub backend does not serve.
        AppCompatActivity failing = handed(served("missing.pdf"), "Missing notes");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // After the first toast, the test waits half a second more so that any repeated error
        // toast would be counted before checking that there is exactly one.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.error_downloading), ShadowToast.getTextOfLatestToast());
        // The failing screen lists only the earlier finished PDF, so the failed one is not kept.
        assertEquals(1, ((RecyclerView) failing.findViewById(R.id.rv_downloading_pdf)).getAdapter().getItemCount());
        assertEquals("Algebra notes", text(row(failing, R.id.rv_downloading_pdf, 0), R.id.title));
    }
}
