// Stand-in for the old support library's Fragment, which no registry here serves: Glide 3 names
// it in its with(...) overloads. No screen uses it.
package android.support.v4.app;

public class Fragment {}
