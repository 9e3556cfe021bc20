// Stand-in for RxTools 1.x (not served here): styled text; only strikethrough is used.
package com.vondear.rxtools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

public class RxTextTool {
    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    /**
     * Unlike the RxTools builder, which can append further segments that each carry their own
     * styles, this one holds a single text and can only strike it through as a whole.
     */
    public static class Builder {
        private final CharSequence text;
        private boolean strikethrough;

        Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setStrikethrough() {
            strikethrough = true;
            return this;
        }

        public SpannableStringBuilder create() {
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            if (strikethrough) sb.setSpan(new StrikethroughSpan(), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
    }
}
