// Stand-in for the fetch2 download manager (com.tonyodev:fetch2 is not served here). Downloads run
// one at a time on a worker thread through OkHttp; a paused one goes on from its saved bytes with a
// Range request. Listeners and callbacks are called on the main thread. The records are kept in a
// JSON file in the app's files dir, and queued ones start again when the app does. With
// WIFI_ONLY, downloads wait in the queue while the active network is not Wi-Fi.
package com.tonyodev.fetch2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class Fetch {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    private final File records;
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "fetch");
        thread.setDaemon(true);
        return thread;
    });
    private NetworkType networkType = NetworkType.ALL;

    /**
     * fetch2 gets its instance from Fetch.Impl.getInstance with a FetchConfiguration and keeps its
     * records in a database, not in a file as here.
     */
    public Fetch(Context context) {
        this.context = context.getApplicationContext();
        records = new File(context.getFilesDir(), "fetch2-downloads.json");
        if (records.exists()) {
            try (Reader in = new FileReader(records)) {
                List<Download> saved = new Gson().fromJson(in, new TypeToken<List<Download>>() {
                }.getType());
                for (Download download : saved) {
                    if (download.status == Status.DOWNLOADING) {
                        download.status = Status.QUEUED;
                    }
                    downloads.put(download.id, download);
                    if (download.status == Status.QUEUED) {
                        worker.execute(() -> run(download));
                    }
                }
            } catch (IOException e) {
                downloads.clear();
            }
        }
    }

    public synchronized Fetch setGlobalNetworkType(NetworkType networkType) {
        this.networkType = networkType;
        for (Download download : downloads.values()) {
            if (download.status == Status.QUEUED) {
                worker.execute(() -> run(download));
            }
        }
        return this;
    }

    public synchronized Fetch enqueue(Request request, Func<Request> func, Func<Error> funcError) {
        if (downloads.containsKey(request.getId())) {
            main.post(() -> funcError.call(Error.REQUEST_ALREADY_EXIST));
            return this;
        }
        Download download = new Download();
        download.id = request.getId();
        download.url = request.url;
        download.file = request.file;
        download.group = request.groupId;
        download.created = System.currentTimeMillis();
        download.status = Status.ADDED;
        downloads.put(download.id, download);
        notify(download, FetchListener::onAdded);
        queue(download);
        main.post(() -> func.call(request));
        return this;
    }

    public synchronized Fetch pause(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.QUEUED || download.status == Status.DOWNLOADING)) {
            download.status = Status.PAUSED;
            notify(download, FetchListener::onPaused);
        }
        return this;
    }

    public synchronized Fetch resume(int id) {
        Download download = downloads.get(id);
        if (download != null && download.status == Status.PAUSED) {
            download.status = Status.QUEUED;
            notify(download, FetchListener::onResumed);
            queue(download);
        }
        return this;
    }

    public synchronized Fetch retry(int id) {
        Download download = downloads.get(id);
        // Nothing in this stub sets CANCELLED, since it has no cancel call like fetch2's, so in
        // practice only FAILED downloads are retried.
        if (download != null && (download.status == Status.FAILED || download.status == Status.CANCELLED)) {
            download.error = Error.NONE;
            queue(download);
        }
        return this;
    }

    /** Forgets the download; its file stays. */
    public synchronized Fetch remove(int id) {
        Download download = downloads.remove(id);
        if (download != null) {
            download.status = Status.REMOVED;
            notify(download, FetchListener::onRemoved);
        }
        return this;
    }

    public synchronized Fetch removeAll() {
        for (Integer id : new ArrayList<>(downloads.keySet())) {
            remove(id);
        }
        return this;
    }

    /** Forgets every download and deletes its file. */
    public synchronized Fetch deleteAll() {
        for (Download download : new ArrayList<>(downloads.values())) {
            downloads.remove(download.id);
            download.status = Status.DELETED;
            new File(download.file).delete();
            notify(download, FetchListener::onDeleted);
        }
        return this;
    }

    public synchronized Fetch getDownloadsInGroup(int group, Func<List<Download>> func) {
        List<Download> list = new ArrayList<>();
        for (Download download : downloads.values()) {
            if (download.group == group) {
                list.add(download.copy());
            }
        }
        main.post(() -> func.call(list));
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    private void queue(Download download) {
        download.status = Status.QUEUED;
        boolean waiting = !networkAllowed();
        notify(download, (l, d) -> l.onQueued(d, waiting));
        worker.execute(() -> run(download));
    }

    private boolean networkAllowed() {
        if (networkType != NetworkType.WIFI_ONLY) {
            return true;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Saves the records and hands a copy of the download, as it is now, to the listeners. */
    private synchronized void notify(Download download, BiConsumer<FetchListener, Download> event) {
        save();
        Download copy = download.copy();
        main.post(() -> listeners.forEach(l -> event.accept(l, copy)));
    }

    private synchronized void save() {
        try (Writer out = new FileWriter(records)) {
            new Gson().toJson(new ArrayList<>(downloads.values()), out);
        } catch (IOException e) {
            records.delete();
        }
    }

    private synchronized boolean isRunning(Download download) {
        return download.status == Status.DOWNLOADING;
    }

    private void run(Download download) {
        synchronized (this) {
            // A download refused here stays QUEUED with nothing watching the network: fetch2
            // starts waiting downloads when a fitting network comes back, while this stub tries
            // again only when setGlobalNetworkType runs or a new Fetch loads the records.
            if (download.status != Status.QUEUED || !networkAllowed()) {
                return;
            }
            // fetch2 calls onStarted as a download begins; this stub has no such event, so
            // listeners first hear of a running download through onProgress.
            download.status = Status.DOWNLOADING;
        }
        File file = new File(download.file);
        long saved = file.exists() ? file.length() : 0;
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(download.url);
        if (saved > 0) {
            request.header("Range", "bytes=" + saved + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                fail(download, Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            boolean append = response.code() == 206;
            long done = append ? saved : 0;
            long length = response.body().contentLength();
            synchronized (this) {
                download.downloaded = done;
                download.total = length < 0 ? -1 : done + length;
            }
            file.getParentFile().mkdirs();
            long started = System.currentTimeMillis();
            long startBytes = done;
            long reported = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (!isRunning(download)) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    Download progress;
                    synchronized (this) {
                        download.downloaded = done;
                        progress = download.copy();
                    }
                    if (now - reported >= PROGRESS_INTERVAL_MS) {
                        reported = now;
                        long bytesPerSecond = (done - startBytes) * 1000 / Math.max(1, now - started);
                        long eta = progress.total < 0 || bytesPerSecond == 0 ? -1 : (progress.total - done) * 1000 / bytesPerSecond;
                        main.post(() -> listeners.forEach(l -> l.onProgress(progress, eta, bytesPerSecond)));
                    }
                }
            }
            synchronized (this) {
                if (!isRunning(download)) {
                    return;
                }
                download.total = done;
                download.status = Status.COMPLETED;
                notify(download, FetchListener::onCompleted);
            }
        } catch (IOException e) {
            fail(download, Error.UNKNOWN_IO_ERROR, e);
        }
    }

    private synchronized void fail(Download download, Error error, Throwable throwable) {
        if (isRunning(download)) {
            download.status = Status.FAILED;
            download.error = error;
            notify(download, (l, d) -> l.onError(d, error, throwable));
        }
    }
}
