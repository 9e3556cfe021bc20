// Stand-in for MagicIndicator (not served here): what a MagicIndicator shows.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    /** Builds the navigator's views. */
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
