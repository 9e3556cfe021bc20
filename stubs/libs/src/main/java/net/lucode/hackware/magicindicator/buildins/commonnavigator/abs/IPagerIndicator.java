// Stand-in for MagicIndicator (not served here): drawn over the titles, follows the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
