/*
 * Callback that receives each MaintainEvaluateModel result along with its progress dialog.
 */
package com.qualatra.gwead.net.model.evaluate.maintain;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

public interface MaintainEvaluateListener {
    void onResult(MaintainEvaluateResponse response, NetProgressDialog dialog);
}
