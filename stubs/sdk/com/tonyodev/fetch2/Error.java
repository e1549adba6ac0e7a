// Stand-in for fetch2's Error (see Fetch): why a download or a request failed.
package com.tonyodev.fetch2;

public enum Error {
    NONE, REQUEST_ALREADY_EXIST, REQUEST_NOT_SUCCESSFUL, UNKNOWN_IO_ERROR
}
