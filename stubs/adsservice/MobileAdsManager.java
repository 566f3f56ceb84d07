// Stand-in for the Mobile Ads SDK (not served here): its global settings holder; there is no ads service here.
package adsservice;

import adsapi.RequestConfiguration;

public final class MobileAdsManager {
    private static final MobileAdsManager INSTANCE = new MobileAdsManager();

    public final Object lock = new Object();
    public RequestConfiguration requestConfiguration = new RequestConfiguration(-1, -1, null, new java.util.ArrayList<>());
    public AdsServiceProxy adsService;

    public static MobileAdsManager getInstance() {
        return INSTANCE;
    }
}
