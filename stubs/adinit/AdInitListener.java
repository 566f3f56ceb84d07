// Stand-in for the Mobile Ads SDK (not served here): the listener told when its initialization completes.
package adinit;

public interface AdInitListener {
}
