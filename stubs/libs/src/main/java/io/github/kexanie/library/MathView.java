// Stand-in for MathView (not served here): a WebView that shows its text as an HTML page; no TeX
// engine is loaded.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private String text;

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        loadDataWithBaseURL(null, "<html><body>" + (text == null ? "" : text) + "</body></html>",
                "text/html", "utf-8", null);
    }

    /** For Kotlin's verticalScrollBarEnabled property; View has only the is- getter. */
    public boolean getVerticalScrollBarEnabled() {
        return isVerticalScrollBarEnabled();
    }
}
