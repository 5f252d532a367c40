/*
 * Orders city beans by their sort-letter strings with "#" placed after all others; compare casts
 * both arguments, so anything but OrderGetCityListBean throws ClassCastException.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        return compareCity((OrderGetCityListBean) o1, (OrderGetCityListBean) o2);
    }

    public int compareCity(OrderGetCityListBean o1, OrderGetCityListBean o2) {
        if ("#".equals(o2.getSortLetters())) {
            // 使#在最后
            return -1;
        } else if ("#".equals(o1.getSortLetters())) {
            return 1;
        } else {
            // Plain String.compareTo, so ordering follows UTF-16 code values.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
