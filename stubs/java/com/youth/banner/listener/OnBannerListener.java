// Stand-in for youth Banner 1.4.x (OnBannerListener), written for this project.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index of the tapped image in the list given to setImages. */
    void OnBannerClick(int position);
}
