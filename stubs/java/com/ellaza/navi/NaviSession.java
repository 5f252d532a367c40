/*
 * Stand-in for the map SDK's navigation session (com.ellaza.navi.NaviSession), whose route planner
 * is native code that Maven Central does not serve. It keeps the last plan and rule it was asked to
 * route; no route is computed.
 */
package com.ellaza.navi;

public class NaviSession {
    private static final NaviSession INSTANCE = new NaviSession();
    private RoutePlan plan;
    private int rule;

    private NaviSession() {
    }

    public static NaviSession getInstance() {
        return INSTANCE;
    }

    public void startRoute(RoutePlan plan, int rule) {
        this.plan = plan;
        this.rule = rule;
    }
}
