/*
 * Empty interface that declares no callback methods.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

public interface MainGuideCarModelListener {
}
