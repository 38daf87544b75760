package com.raldeto.tnt.mvp.common.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public final class TextUtils {
    private TextUtils() {
    }

    /**
     * HTML text, such as "Programme TV de &lt;b&gt;TF1&lt;/b&gt;", as styled text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned getSpannedText(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
