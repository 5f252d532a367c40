/*
 * Request body for favorite sync: addList and updateList carry whole FavoritePOIBean objects,
 * while delList carries only id strings. Each list is null until set, and nothing here requires
 * any of them or checks that one place is not in two lists.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseRequest;
import java.util.List;

/**
 * 同步收藏地点请求：本地新增、修改与删除（删除的是收藏 id）
 */
public class SyncFavoritePOIRequest extends JsonBaseRequest {
    private List<FavoritePOIBean> addList;
    private List<FavoritePOIBean> updateList;
    private List<String> delList;

    public List<FavoritePOIBean> getAddList() {
        return addList;
    }

    public void setAddList(List<FavoritePOIBean> addList) {
        this.addList = addList;
    }

    public List<FavoritePOIBean> getUpdateList() {
        return updateList;
    }

    public void setUpdateList(List<FavoritePOIBean> updateList) {
        this.updateList = updateList;
    }

    public List<String> getDelList() {
        return delList;
    }

    public void setDelList(List<String> delList) {
        this.delList = delList;
    }
}
