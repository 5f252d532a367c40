/*
 * Empty final class: it declares no fields, constructors or methods.
 */
package com.qualatra.nitcpsdk;

public final class NITcpSdk {
}
