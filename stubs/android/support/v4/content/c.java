// Stand-in for a class of the Android Support Library, which the registries here don't serve.
// The app only declares a field of it.
package android.support.v4.content;

public class c {
}
