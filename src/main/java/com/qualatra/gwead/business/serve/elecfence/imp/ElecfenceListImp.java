/*
 * View contract used by ElecFenceListPresenter: editor arguments as a Bundle, the fences to show,
 * and hiding loading.
 */
package com.qualatra.gwead.business.serve.elecfence.imp;

import android.os.Bundle;

import com.qualatra.gwead.base.view.BaseImp;
import com.qualatra.gwead.net.beans.elecfence.ElecfenceBean;

import java.util.List;

public interface ElecfenceListImp extends BaseImp {
    void initArguments(Bundle args);

    void showFences(List<ElecfenceBean> fenceList);

    void hideLoading();
}
