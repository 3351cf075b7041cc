package com.melrirex.project.bean.event;

/**
 * Values of the favourite event: the program id, name and kind.
 */
public class CollectEvent {
    private String id;
    private String name;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CollectEvent{id=" + id + ", name=" + name + ", type=" + type + "}";
    }
}
