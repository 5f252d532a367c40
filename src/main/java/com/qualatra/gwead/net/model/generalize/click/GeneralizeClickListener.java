/*
 * Receives the one GeneralizeClickResponse produced for each click request.
 */
package com.qualatra.gwead.net.model.generalize.click;

public interface GeneralizeClickListener {
   void onResult(GeneralizeClickResponse response);
}
