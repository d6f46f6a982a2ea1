package com.fenrenor.model;

/**
 * One drawing of the home grid: its name and its number, counted from 1.
 */
public class DrawItem {
    private String name;
    private int id;

    public DrawItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
