// Stand-in for fetch2's Download (see Fetch): one download's record as it was when handed out.
package com.tonyodev.fetch2;

public class Download {

    int id;
    String url;
    String file;
    int group;
    Status status;
    Error error = Error.NONE;
    long downloaded;
    long total = -1;
    long created;

    Download copy() {
        Download copy = new Download();
        copy.id = id;
        copy.url = url;
        copy.file = file;
        copy.group = group;
        copy.status = status;
        copy.error = error;
        copy.downloaded = downloaded;
        copy.total = total;
        copy.created = created;
        return copy;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Status getStatus() {
        return status;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /** -1 while the size is unknown. */
    public long getTotal() {
        return total;
    }

    public long getCreated() {
        return created;
    }

    /** Percent downloaded, or -1 while the size is unknown. */
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    @Override
    public String toString() {
        return "Download(id=" + id + ", url=" + url + ", file=" + file + ", status=" + status
                + ", downloaded=" + downloaded + ", total=" + total + ", error=" + error + ")";
    }
}
