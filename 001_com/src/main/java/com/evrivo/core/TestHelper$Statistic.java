/*
 * Holds public success and failure counters, both starting at zero.
 */
package com.evrivo.core;

public class TestHelper$Statistic {
    public int successCount;
    public int failureCount;

    public TestHelper$Statistic() {
        successCount = 0;
        failureCount = 0;
    }
}
