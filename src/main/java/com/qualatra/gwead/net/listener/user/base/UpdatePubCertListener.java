/*
 * Reports the result of updating the vehicle-control public key certificate, with no dialog.
 */
package com.qualatra.gwead.net.listener.user.base;

import com.qualatra.gwead.net.beans.user.base.UpdatePubCertResponse;

public interface UpdatePubCertListener {

	/**
	 * 更新证书车控公钥
	 * @param response
	 */
	public void onUpdatePubCert(UpdatePubCertResponse response);
}
