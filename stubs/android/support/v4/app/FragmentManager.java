// Stand-in for the Android Support Library's FragmentManager, which the registries here don't serve:
// it wraps the framework's fragment manager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}
