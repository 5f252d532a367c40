/*
 * Declares an empty class with no fields or methods.
 */
package com.qualatra.gwead.business.serve.elecfence.widget;

public class ActivityResultCode {
}
