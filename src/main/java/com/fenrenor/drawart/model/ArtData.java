/*
 * Holds a piece of polygon art read from JSON in one of two layouts. The String constructor reads
 * named points plus polygons that list point names. processSVG reads SVG converted to JSON, with
 * attributes under "-" keys and style text under "#text", walking nested groups through processG
 * and processPolygon. Both paths fill lstPolyOriginal, and any exception during parsing is caught,
 * leaving whatever fields were set before it. resize must run after loading, since it builds the
 * scaled and offset lstPolyDraw from lstPolyOriginal.
 */
package com.fenrenor.drawart.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.fenrenor.drawart.library.json.JSONArray;
import com.fenrenor.drawart.library.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ArtData {
	private String nameOfArt;
	private float widthArt;
	private float heightArt;

	private Map<String, String> mapColor;
	private Map<String, Vector2> mapOriginal;
	private ArrayList<PolyObject> lstPolyOriginal;
	private ArrayList<PolyObject> lstPolyDraw;

	/**
	 * Starts at 1 and is shared by every processPolygon call, so polygons from separate groups
	 * still get consecutive names "1", "2" and so on.
	 */
	private int indexPoly = 1;

	public ArtData() {
		super();
	}

	public ArtData(String input) {
		try {

			JSONObject jsonObject = new JSONObject(input);
			nameOfArt = jsonObject.getString("name");
			widthArt = jsonObject.getFloat("width");
			heightArt = jsonObject.getFloat("height");

			// points
			mapOriginal = new HashMap<String, Vector2>();
			JSONArray jsonArray = jsonObject.getJSONArray("points");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsPoint = jsonArray.getJSONObject(i);
					mapOriginal.put(jsPoint.getString("name"),
							new Vector2(jsPoint.getFloat("x"), jsPoint
									.getFloat("y")));
				}
			}

			// poly
			JSONArray jsonArrayPolygons = jsonObject.getJSONArray("polygons");
			lstPolyOriginal = new ArrayList<PolyObject>();
			if (jsonArrayPolygons != null && jsonArrayPolygons.length() > 0) {
				for (int i = 0; i < jsonArrayPolygons.length(); i++) {
					JSONObject jsPolygon = jsonArrayPolygons.getJSONObject(i);
					// Each polygon is a comma-separated list of point names resolved through
					// mapOriginal into flat x,y pairs, e.g. "a,b,c" yields six floats. A name
					// missing from the map gives a null Vector2, and the resulting exception ends
					// the load in the outer catch.
					String[] points = jsPolygon.getString("poly").trim()
							.split(",");
					String color = jsPolygon.getString("color");
					String namePoly = String.valueOf(i + 1);
					int size = points.length * 2;
					FloatArray floatArray = new FloatArray(size);
					for (int j = 0; j < points.length; j++) {
						Vector2 vPoint = mapOriginal.get(points[j]);
						floatArray.add(vPoint.x);
						floatArray.add(vPoint.y);
					}
					lstPolyOriginal.add(new PolyObject(namePoly, color,
							floatArray));
				}
			}
			Gdx.app.log("dev.user", "ccc");

		} catch (Exception e) {
		}
	}

	public void processSVG(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);

			// The viewBox holds min-x, min-y, width and height, so indexes 2 and 3 give the art
			// size and the minimum offsets are not used.
			String[] viewBox = jsonObject.getJSONObject("svg")
					.getString("-viewBox").split(" ");

			widthArt = Float.valueOf(viewBox[2]);
			heightArt = Float.valueOf(viewBox[3]);

			mapColor = new HashMap<String, String>();
			// Splitting on ";}" breaks the style text into class rules, e.g. ".st0{fill:#123456"
			// loses "." and "{fill" to become "st0:#123456", which maps st0 to #123456.
			String[] colors = jsonObject.getJSONObject("svg")
					.getJSONObject("style").getString("#text").split(";\\}");
			for (int i = 0; i < colors.length; i++) {
				String[] dataColor = colors[i].replace(".", "")
						.replace("{fill", "").replace(";}", "").split(":");
				mapColor.put(dataColor[0], dataColor[1]);
			}

			lstPolyOriginal = new ArrayList<PolyObject>();
			// A "g" value may be one object or an array of groups, while "polygon" is read with
			// getJSONArray and so must be an array.
			Iterator<String> iter = jsonObject.getJSONObject("svg").keys();
			while (iter.hasNext()) {
				String key = iter.next();
				if (key.equals("g")) {
					if (jsonObject.getJSONObject("svg").get(key) instanceof JSONObject) {
						processG(jsonObject.getJSONObject("svg").getJSONObject(
								"g"));
					} else if (jsonObject.getJSONObject("svg").get(key) instanceof JSONArray) {
						for (int i = 0; i < jsonObject.getJSONObject("svg")
								.getJSONArray(key).length(); i++) {
							processG(jsonObject.getJSONObject("svg")
									.getJSONArray(key).getJSONObject(i));
						}
					}
				} else if (key.equals("polygon")) {
					processPolygon(jsonObject.getJSONObject("svg").getJSONArray("polygon"));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Applies the same g/polygon handling as the svg root, recursing once for each nested group
	 * level.
	 */
	public void processG(JSONObject jsonObject) {
		Iterator<String> iter = jsonObject.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			if (key.equals("g")) {
				if (jsonObject.get(key) instanceof JSONObject) {
					processG(jsonObject.getJSONObject("g"));
				} else if (jsonObject.get(key) instanceof JSONArray) {
					for (int i = 0; i < jsonObject.getJSONArray(key).length(); i++) {
						processG(jsonObject.getJSONArray(key)
								.getJSONObject(i));
					}
				}
			} else if (key.equals("polygon")) {
				processPolygon(jsonObject.getJSONArray("polygon"));
			}
		}
	}

	public void processPolygon(JSONArray polygon) {
		for (int i = 0; i < polygon.length(); i++) {
			String classPoly = polygon.getJSONObject(i).getString("-class");
			// Whitespace runs collapse to single spaces that then become commas, so "1,2 3,4"
			// yields the floats 1, 2, 3 and 4.
			String[] point = polygon.getJSONObject(i)
					.getString("-points")
					.replaceAll("\\s+", " ").replace(" ", ",").split(",");

			FloatArray floatArray = new FloatArray(point.length);
			for (int j = 0; j < point.length; j++) {
				floatArray.add(Float.valueOf(point[j]));
			}

			lstPolyOriginal.add(new PolyObject(String.valueOf(indexPoly),
					mapColor.get(classPoly), floatArray));

			indexPoly++;
		}
	}

	/**
	 * Even indexes are x and odd are y, each mapped as value * scaleRatio + offset, e.g. (10,20)
	 * with scale 2 and offsets 5 and 7 becomes (25,47). Rebuilding from the originals on each call
	 * keeps repeated resizes from compounding.
	 */
	public void resize(float offSetX, float offSetY, float scaleRatio) {
		lstPolyDraw = new ArrayList<PolyObject>();
		for (int i = 0; i < lstPolyOriginal.size(); i++) {
			PolyObject polyObjectOri = lstPolyOriginal.get(i);
			FloatArray floatArrayOri = polyObjectOri.getPoints();
			FloatArray floatArrayClone = new FloatArray(floatArrayOri.size);
			for (int j = 0; j < floatArrayOri.size; j++) {
				if (j % 2 == 0) {
					floatArrayClone.add((floatArrayOri.get(j) * scaleRatio)
							+ offSetX);
				} else {
					floatArrayClone.add((floatArrayOri.get(j) * scaleRatio)
							+ offSetY);
				}
			}
			lstPolyDraw.add(new PolyObject(polyObjectOri.getName(),
					polyObjectOri.getColor(), floatArrayClone));
		}
	}

	public ArrayList<PolyObject> getLstPolyDraw() {
		return lstPolyDraw;
	}

	public void setLstPolyDraw(ArrayList<PolyObject> lstPolyDraw) {
		this.lstPolyDraw = lstPolyDraw;
	}

	public String getNameOfArt() {
		return nameOfArt;
	}

	public void setNameOfArt(String nameOfArt) {
		this.nameOfArt = nameOfArt;
	}

	public float getWidthArt() {
		return widthArt;
	}

	public void setWidthArt(float widthArt) {
		this.widthArt = widthArt;
	}

	public float getHeightArt() {
		return heightArt;
	}

	public void setHeightArt(float heightArt) {
		this.heightArt = heightArt;
	}
}
