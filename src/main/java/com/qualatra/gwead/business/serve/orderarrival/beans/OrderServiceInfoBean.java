/*
 * Declares an empty bean class with no fields or methods.
 */
package com.qualatra.gwead.business.serve.orderarrival.beans;

public class OrderServiceInfoBean {
}
