/*
 * Holds the favorites returned after a sync as FavoritePOIBean objects, on top of
 * JsonBaseResponse; null until set.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseResponse;
import java.util.List;

/**
 * 同步后服务器上的全部收藏地点
 */
public class SyncFavoritePOIResponse extends JsonBaseResponse {
    private List<FavoritePOIBean> favoriteList;

    public List<FavoritePOIBean> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(List<FavoritePOIBean> favoriteList) {
        this.favoriteList = favoriteList;
    }
}
