// Stand-in for the unserved Banner library: tap callback with the shown image's index.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
