// Stand-in for the ZendeNo integration library: what takes the profiler's navigation requests.
package com.zendeno.integrations.protocol;

public interface NavigationHandler {
    boolean navigateTo(NavigationRequest request);
}
