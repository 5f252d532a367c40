/*
 * Callback reporting a progress value together with its maximum.
 */
package com.qualatra.gwead.business.serve.mapupdate.widget.progresbar;

public interface OnProgressBarListener {

    public void onProgressChanged(int progress, int max);

}
