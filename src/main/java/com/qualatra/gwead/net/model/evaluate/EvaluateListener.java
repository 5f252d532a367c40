/*
 * Callback through which EvaluateModel hands back each evaluation result with its dialog.
 */
package com.qualatra.gwead.net.model.evaluate;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

public interface EvaluateListener {
    void onResult(EvaluateResponse response, NetProgressDialog dialog);
}
