// Stand-in for the Mobile Ads SDK (not served here): its remote ads service.
package adsservice;

import android.os.RemoteException;

public interface AdsServiceProxy {
    void setRequestConfiguration(RequestConfigurationParcel parcel) throws RemoteException;
}
