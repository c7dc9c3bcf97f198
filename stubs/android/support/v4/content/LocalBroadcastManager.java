// Stand-in for the Android Support Library's LocalBroadcastManager, which the registries here don't
// serve. The app only declares a field of it.
package android.support.v4.content;

public class LocalBroadcastManager {
}
