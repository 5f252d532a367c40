package com.qualatra.gwead.business.find.presenter;

import com.qualatra.gwead.net.beans.find.InformationData;

import java.util.List;

/**
 * What FindPresenter reports back to a find page or the detail page.
 */
public interface FindInfoListener {

    /** One page of items; null when the request failed. */
    void setData(List<InformationData> result);

    /** The read count of the item the detail page shows. */
    void setReadCount(String count);

    /** The answer to a like or unlike of one item, with its new like count. */
    void onLikeResult(boolean isLike, String newsId, String likeNumber);
}
