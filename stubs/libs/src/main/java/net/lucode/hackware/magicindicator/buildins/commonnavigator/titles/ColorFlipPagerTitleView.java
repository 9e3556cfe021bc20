// Stand-in for MagicIndicator (not served here): the colour changes with the selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }
}
