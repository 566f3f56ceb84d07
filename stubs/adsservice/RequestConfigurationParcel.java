// Stand-in for the Mobile Ads SDK (not served here): the request configuration as sent to its service.
package adsservice;

import adsapi.RequestConfiguration;

public final class RequestConfigurationParcel {
    public final RequestConfiguration configuration;

    public RequestConfigurationParcel(RequestConfiguration configuration) {
        this.configuration = configuration;
    }
}
