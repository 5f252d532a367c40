/*
 * Receives the one GeneralizeActiveResponse produced for each request.
 */
package com.qualatra.gwead.net.model.generalize;

public interface GeneralizeActiveListener {
	 void onResult(GeneralizeActiveResponse response);
}
