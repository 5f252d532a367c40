/*
 * Declares an empty final class with no fields or methods.
 */
package com.qualatra.util;

public final class Constants2 {
}
