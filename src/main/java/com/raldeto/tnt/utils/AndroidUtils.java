package com.raldeto.tnt.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public final class AndroidUtils {
    private AndroidUtils() {
    }

    /**
     * True on Android TV, where the UI mode type is television.
     */
    public static boolean isAndroidTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
