// Stand-in for Crashlytics, which no registry serves here: crash reporting has no server to report
// to on this machine, so the kit does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {}
