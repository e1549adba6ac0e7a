package com.tornevo.core.fragment;

/**
 * The connection settings a client is built with: its SSL trust setup.
 */
public class ClientConfig {
    public Object sslConfig;
}
