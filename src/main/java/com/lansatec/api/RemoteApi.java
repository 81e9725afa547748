/*
 * Host-side interface with a single query that returns the remote port number.
 */
package com.lansatec.api;

/**
 * Service of the host program, registered in ServiceLocator.
 */
public interface RemoteApi {
    int getRemotePort();
}
