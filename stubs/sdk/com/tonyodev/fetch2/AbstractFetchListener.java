// Stand-in for fetch2's AbstractFetchListener (see Fetch): a FetchListener that ignores every event.
package com.tonyodev.fetch2;

public abstract class AbstractFetchListener implements FetchListener {

    @Override
    public void onAdded(Download download) {
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
    }

    @Override
    public void onCompleted(Download download) {
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    @Override
    public void onPaused(Download download) {
    }

    @Override
    public void onResumed(Download download) {
    }

    @Override
    public void onCancelled(Download download) {
    }

    @Override
    public void onRemoved(Download download) {
    }

    @Override
    public void onDeleted(Download download) {
    }
}
