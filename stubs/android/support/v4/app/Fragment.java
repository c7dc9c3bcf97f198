// Stand-in for the Android Support Library's Fragment, which the registries here don't serve:
// the framework's own fragment does the work.
package android.support.v4.app;

/**
 * Unlike the library's, extends the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
