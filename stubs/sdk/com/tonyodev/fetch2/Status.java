// Stand-in for fetch2's Status (see Fetch), in fetch2's order.
package com.tonyodev.fetch2;

public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
