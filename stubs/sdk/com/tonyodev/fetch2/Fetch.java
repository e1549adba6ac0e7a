// Stand-in for the fetch2 download manager (com.tonyodev:fetch2 is not served here): keeps a record
// of each download's file; removeAll forgets the records, deleteAll also deletes the files.
package com.tonyodev.fetch2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Fetch {

    private final List<File> downloads = new ArrayList<>();

    public synchronized Fetch removeAll() {
        downloads.clear();
        return this;
    }

    public synchronized Fetch deleteAll() {
        for (File file : downloads) {
            file.delete();
        }
        return removeAll();
    }
}
