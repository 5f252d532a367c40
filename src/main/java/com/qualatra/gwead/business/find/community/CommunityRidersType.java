package com.qualatra.gwead.business.find.community;

/**
 * One page of a tab bar: its position id, the title shown on the tab and the kind of page.
 */
public class CommunityRidersType {

    private int id;

    private String name;

    private String type;

    /**
     * All three values are fixed here; the class has no setters.
     */
    public CommunityRidersType(int id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
