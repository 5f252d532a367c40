/*
 * Stand-in for the map SDK's junction expand-view renderer (com.ellaza.navi.ExpandView3), which is
 * native code that Maven Central does not serve. Without the native core there is never a junction
 * to display, so nothing is rendered; it keeps the handlers, viewport and data address it is given.
 */
package com.ellaza.navi;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ExpandView3 {

    public interface EventHandler {
        void onExpandViewEvent(int what);
    }

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Rect screen = new Rect();
    private static final Rect viewport = new Rect();
    private static final String[] urlBases = new String[8];
    private static int initCount;

    private ExpandView3() {
    }

    public static synchronized void init() {
        initCount++;
    }

    public static synchronized void cleanup() {
        if (initCount > 0 && --initCount == 0) {
            handlers.clear();
        }
    }

    public static synchronized void addEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void removeEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void resizeScreen(Rect area) {
        screen.set(area);
    }

    public static void setViewport(Rect area) {
        viewport.set(area);
    }

    public static boolean shouldDisplay() {
        return false;
    }

    public static void render() {
    }

    public static void setUrlBase(int type, String urlBase) {
        if (type >= 0 && type < urlBases.length) {
            urlBases[type] = urlBase;
        }
    }
}
