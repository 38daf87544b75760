// Stand-in for the old support library's FragmentActivity, which no registry here serves: Glide 3
// names it in its with(...) overloads and checks contexts against it. No screen is one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {}
