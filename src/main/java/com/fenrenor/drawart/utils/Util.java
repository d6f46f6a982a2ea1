package com.fenrenor.drawart.utils;

import com.badlogic.gdx.math.GeometryUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.fenrenor.drawart.model.PiecesModel;

/**
 * Some common functions.
 */
public class Util {

    // Rectangle screen bound
    public static Rectangle SCREEN_BOUND = null;

    // Is debug mode on?
    public static boolean isDebug = false;

    // Is draw fps?
    public static boolean isShowFps = false;


    /**
     * Map pieces position to bottom.
     *
     * @param piecesModel Old pieces model.
     * @param width       Cell width.
     * @param height      Cell height.
     * @param padding     Padding.
     * @param offSetX     OffsetX.
     * @param offSetY     OffsetY.
     * @return New pieces model.
     */
    public static PiecesModel mapToBottom(PiecesModel piecesModel, float width, float height, float padding, float offSetX, float offSetY) {
        // Points are interleaved x,y pairs; even indexes are x, odd are y.
        FloatArray floatArrayOri = piecesModel.getPoints();
        Rectangle bounds = Util.getBoundPolygon(floatArrayOri);
        float scale;

        // Scale to the tighter side: a 200x100 shape in a 100x100 cell with padding 10 is wider
        // than the 80x80 inner box, so scale is 200/80 = 2.5.
        if (bounds.width / bounds.height > (width - 2 * padding) / (height - 2 * padding)) {
            scale = bounds.width / (width - 2 * padding);
        } else {
            scale = bounds.height / (height - 2 * padding);
        }

        // Each point moves to cell space and is centred: the scaled width 80 leaves an x margin of
        // 0, the scaled height 40 leaves 20 in y.
        FloatArray floatArrayClone = new FloatArray(floatArrayOri.size);
        for (int j = 0; j < floatArrayOri.size; j++) {
            if (j % 2 == 0) {
                // A zero-size bound gives a scale of zero and non-finite coordinates.
                floatArrayClone.add(((floatArrayOri.get(j) - bounds.x) / scale) + padding + offSetX + ((width - 2 * padding) / 2 - (bounds.width / scale / 2)));
            } else {
                floatArrayClone.add(((floatArrayOri.get(j) - bounds.y) / scale) + padding + offSetY + ((height - 2 * padding) / 2 - (bounds.height / scale / 2)));
            }
        }


        Rectangle boundsBottom = Util.getBoundPolygon(floatArrayClone);
        // Offset from the original shape's centre to the fitted shape's centre, used to slide the
        // unscaled copy onto the same centre.
        float deltaX = boundsBottom.x + (boundsBottom.width / 2) - (bounds.x + (bounds.width / 2));
        float deltaY = (boundsBottom.y + (boundsBottom.height / 2)) - (bounds.y + (bounds.height / 2));


        FloatArray floatArrayCloneOri = new FloatArray(floatArrayOri.size);
        for (int j = 0; j < floatArrayOri.size; j++) {
            if (j % 2 == 0) {
                floatArrayCloneOri.add(floatArrayOri.get(j) + deltaX);
            } else {
                floatArrayCloneOri.add(floatArrayOri.get(j) + deltaY);
            }
        }

        // The new model holds the fitted points plus the full-size points at that centre; the
        // source model is left unchanged.
        PiecesModel piecesModelBottom = new PiecesModel(piecesModel.getName(), floatArrayClone, piecesModel.getColor(), true, floatArrayCloneOri);
        // The tap rectangle is always 64x64 at the cell offset, whatever width and height are
        // passed.
        piecesModelBottom.setRectBottom(new Rectangle(offSetX, offSetY, 64, 64));
        piecesModelBottom.setShowNumber(piecesModel.isShowNumber());
        return piecesModelBottom;
    }


    /**
     * Return bound of float polygon.
     *
     * @param floatArray Float poly.
     * @return Rectangle.
     */
    public static Rectangle getBoundPolygon(FloatArray floatArray) {
        // Bounds start inverted so the first point sets them; an empty array returns a rectangle
        // with infinite-like size.
        final float MIN = Float.MAX_VALUE;
        final float MAX = -Float.MAX_VALUE;

        float minX = MIN;
        float maxX = MAX;
        float minY = MIN;
        float maxY = MAX;

        float[] points = floatArray.toArray();

        // An odd-length array throws on the last unpaired x.
        for (int i = 0; i < points.length; i += 2) {
            float x = points[i];
            float y = points[i + 1];

            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);

            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }

        float width = maxX - minX;
        float height = maxY - minY;

        return new Rectangle(minX, minY, width, height);
    }

    /**
     * Quintic ease-out.
     *
     * @param t alpha value.
     * @return float
     */
    public static float easeOutQuint(float t) {
        // Shifted so t = 0 gives 0 and t = 1 gives 1; t = 0.5 gives 1 - 0.03125 = 0.96875.
        t--;
        return (t) * t * t * t * t + 1;
    }


    /**
     * Returns the centroid of the polygon specified by the float array.
     *
     * @param vertices the float array of coordinates.
     * @return the centroid of the polygon.
     */
    public static Vector2 calculatePolygonCentroid(float[] vertices) {
        Vector2 centroid = new Vector2();

        GeometryUtils.polygonCentroid(vertices, 0, vertices.length, centroid);

        return centroid;
    }
}
