// Stand-in for fetch2's Request (see Fetch): what to download and where to save it. Its id, like
// fetch2's, comes from the url and the file, so the same request always has the same id.
package com.tonyodev.fetch2;

public class Request {

    final String url;
    final String file;
    int groupId;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return (url.hashCode() * 31) + file.hashCode();
    }
}
