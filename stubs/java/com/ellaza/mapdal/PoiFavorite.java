/*
 * Stand-in for the map SDK's POI record (com.ellaza.mapdal.PoiFavorite), which Maven Central does
 * not serve: a place with its position and entry point in map coordinates (degrees x 100000).
 */
package com.ellaza.mapdal;

import android.graphics.Point;

public class PoiFavorite {
    public int id;
    public Point pos;
    public Point naviPos;
    public long createTime;
    public int type;
    public String name;
    public String address;
    public String phone;
    public String region;
    public String typeName;

    public PoiFavorite(Point pos) {
        this.pos = new Point(pos);
        this.naviPos = new Point(pos);
    }

    public PoiFavorite(int id, int x, int y, int naviX, int naviY, long createTime, int type, String name,
            String address, String phone, String region, String typeName) {
        this.id = id;
        this.pos = new Point(x, y);
        this.naviPos = new Point(naviX, naviY);
        this.createTime = createTime;
        this.type = type;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.region = region;
        this.typeName = typeName;
    }
}
