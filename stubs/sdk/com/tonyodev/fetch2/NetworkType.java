// Stand-in for fetch2's NetworkType (see Fetch): the networks downloads may use.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL, WIFI_ONLY
}
