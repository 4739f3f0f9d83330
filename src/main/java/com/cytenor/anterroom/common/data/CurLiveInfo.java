/*
 * Holds one process-wide int counter in a static field, starting at zero, and reads or replaces it
 * through static accessors; it has no instance state.
 */
package com.cytenor.anterroom.common.data;

public class CurLiveInfo {
    private static int currentRequestCount = 0;

    public static int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }
}
