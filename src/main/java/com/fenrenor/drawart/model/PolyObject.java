package com.fenrenor.drawart.model;

import com.badlogic.gdx.utils.FloatArray;

/**
 * One named polygon of an artwork with its fill colour; points are x,y pairs.
 */
public class PolyObject {
	private String name;
	private String color;
	private FloatArray points;

	public PolyObject(String name, String color, FloatArray points) {
		this.name = name;
		this.color = color;
		this.points = points;
	}

	public String getName() {
		return name;
	}

	public String getColor() {
		return color;
	}

	public FloatArray getPoints() {
		return points;
	}
}
