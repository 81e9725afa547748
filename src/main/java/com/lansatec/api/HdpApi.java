/*
 * Host-side interface with a single query that returns the region as a string.
 */
package com.lansatec.api;

/**
 * Service of the host program, registered in ServiceLocator.
 */
public interface HdpApi {
    String getRegion();
}
