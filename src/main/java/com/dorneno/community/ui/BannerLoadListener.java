/*
 * Receives the banner list answer for a NeighbourLayout and passes it on only when it differs from
 * what the banner already shows. A null or empty answer falls back to the default banner.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class BannerLoadListener implements BaseData.Listener {
    
    BannerLoadListener(NeighbourLayout layout) {
        this.v = layout;
    }

    final NeighbourLayout v;
    
    @Override
    public void onResponse(Object object) {
        NeighbourData.CarouselInfo carouselInfo = (NeighbourData.CarouselInfo) object;
        onBannersLoaded(carouselInfo);
    }

    public void onBannersLoaded(NeighbourData.CarouselInfo carouselInfo) {
        //更新banner
        if (carouselInfo != null && carouselInfo.hasItems()) {
            boolean changed = true;
            
            // Equal size is not enough: items are compared in order with equals, so an identical
            // list leaves the running banner and its polling untouched.
            if (carouselInfo.listCarouselItems.size() == v.carouselItems.size()) {
                changed = false;
                for (int i = 0; i < carouselInfo.listCarouselItems.size(); i++) {
                    if (!carouselInfo.listCarouselItems.get(i).equals(v.carouselItems.get(i))) {
                       changed = true;
                       break;
                    }
                }
            }
            
            if (changed) {
                v.updateBanners(carouselInfo.listCarouselItems);
            }
        } else {
            v.showDefaultBanner();
        }
    }

    @Override
    public void onFailure(Throwable t, boolean internet) {
        // Failure only logs, and the banner keeps whatever it showed.
        t.printStackTrace();
    }
}
