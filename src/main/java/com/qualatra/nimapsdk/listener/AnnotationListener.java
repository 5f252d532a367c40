/*
 * Callback contract for a click on one map annotation or on several at once.
 */
package com.qualatra.nimapsdk.listener;

import com.ellaza.map.Annotation;

public interface AnnotationListener {
	void onAnnotationClick(Annotation annotation);
	void onAnnotationsClick(Annotation[] annotations);
}
