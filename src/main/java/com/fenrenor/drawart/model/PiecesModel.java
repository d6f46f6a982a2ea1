/*
 * Models one colored polygon piece: it holds its vertices, builds a filled PolygonSprite from them
 * and draws its outline and label. Each of setPoints, resize, move and moveBothOriginal ends in
 * init. init rebuilds the Polygon and, when the piece is bottom or hinted and its bounds overlap
 * Util.SCREEN_BOUND, also builds a triangulated sprite filled from a 1x1 texture. update runs a
 * blinking hint by calling initAll, which replaces that texture on each call. render reads the
 * state these calls leave and opens and closes its three batches itself, and reset prepares the
 * object for reuse by a Pool.
 */
package com.fenrenor.drawart.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ShortArray;
import com.fenrenor.drawart.utils.AssetLoader;
import com.fenrenor.drawart.utils.Util;

/**
 * Pooled polygon piece. points holds the on-screen vertices as x,y pairs, so even indices are x and
 * odd indices are y. pointOriginal is a second vertex set used by resizeOriginal and
 * moveBothOriginal.
 */
public class PiecesModel implements Pool.Poolable{
    private String name;
    private FloatArray points;
    private Polygon polygon;
    private PolygonSprite polygonSprite;
    private String color;
    private boolean isBottom;
    private Texture texture;
    /**
     * Brightness of the piece color on a 0 to 255 scale, from getContrastColor; render compares it
     * with 128 to pick the label font.
     */
    private double colorTextNumber;
    private boolean isShowNumber;
    private boolean isShowHint;
    /**
     * Cached by init once it is built, so init keeps the fill color it chose on its first build;
     * only initAll replaces it.
     */
    TextureRegion textureRegion = null;
    private FloatArray pointOriginal;
    /**
     * Rectangle shifted by moveBothOriginal and outlined by render in debug mode for bottom
     * pieces; it stays null unless set.
     */
    private Rectangle rectBottom;
    private boolean isDrop;
    private boolean moveOutBottom;
    private boolean isTouch;

    public boolean isShowHint() {
        return isShowHint;
    }

    public void setShowHint(boolean showHint) {
        isShowHint = showHint;
        // Restarting the timer lets update run a full blink cycle each time a hint is switched on
        // or off.
        timeShowHint = 0;
    }

    /**
     * Milliseconds since the hint started; update adds 1000 * delta each frame and stops blinking
     * once it passes 3000.
     */
    double timeShowHint = 0;

    /**
     * No-argument form for pooling: points stays null, so init, move and render need vertices set
     * first, through setPoints.
     */
    public PiecesModel(){

    }

    /**
     * Stores the given points array itself, so later in-place edits by move show up in the
     * caller's array. pointOriginal stays null here, so resizeOriginal and moveBothOriginal need
     * setPointOriginal first.
     */
    public PiecesModel(String name, FloatArray points, String color, boolean isBottom) {
        this.name = name;
        this.points = points;
        this.color = color;
        this.isBottom = isBottom;
        // Computed before init so the brightness is ready for the first render; Color.valueOf
        // parses the hex string in color.
        this.colorTextNumber = getContrastColor(Color.valueOf(color));


        init();

    }

    public PiecesModel(String name, FloatArray points, String color, boolean isBottom, FloatArray pointOriginal) {
        this.name = name;
        this.points = points;
        this.color = color;
        this.colorTextNumber = getContrastColor(Color.valueOf(color));
        this.isBottom = isBottom;
        this.pointOriginal = pointOriginal;
        init();

    }
    /**
     * Weights the color channels 0.299, 0.587 and 0.114 and scales the result to 0..255. The
     * channels are floats in 0..1, so the division stays in floating point. Example: pure red
     * gives 299 / 1000 * 255 = 76.245, which is at most 128, so render draws its label with the
     * white font; white gives 255.
     */
    public double getContrastColor(Color color) {

        // Tính toán cường độ màu của điểm ảnh
        float r, g, b;
        r = color.r;
        g = color.g;
        b = color.b;
        double x = (299*r  +  587 * g  +  114 * b  )  /  1000  *  255.0;
        Gdx.app.log("getContrastColor",x+"");
        return x;
    }

    public void init() {
        Rectangle bound = Util.getBoundPolygon(getPoints());
        // Pieces that are neither bottom nor hinted, or that lie off screen, get only a Polygon
        // and no sprite, so render skips the fill for them.
        if ((isBottom() || isShowHint) && Util.SCREEN_BOUND.overlaps(bound)) {
            if (textureRegion == null) {
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                if (Util.isDebug) {
                    // In debug mode every piece is filled with its own color, even a hinted one.
                    pixmap.setColor(Color.valueOf(color));
                } else {

                    if (isBottom) {
                        pixmap.setColor(Color.valueOf(color));
                    } else if (isShowHint) {
                        pixmap.setColor(Color.RED);
                    } else {
                        // Only reachable when the piece is neither bottom nor hinted, which the
                        // outer test already excludes.
                        pixmap.setColor(Color.CLEAR);

                    }

                }
                pixmap.fill();

                texture = new Texture(pixmap);
                pixmap.dispose();
                textureRegion = new TextureRegion(texture);
            }
            // Ear clipping turns the vertex list into triangle indices for the PolygonRegion. The
            // vertices must form a simple polygon listed as x,y pairs.
            EarClippingTriangulator earClippingTriangulator = new EarClippingTriangulator();
            ShortArray shortArray = earClippingTriangulator.computeTriangles(getPoints().toArray());
            PolygonRegion polygonRegion = new PolygonRegion(textureRegion, getPoints().toArray(), shortArray.toArray());
            polygonSprite = new PolygonSprite(polygonRegion);
            polygon = new Polygon(getPoints().toArray());
        } else {
            polygon = new Polygon(getPoints().toArray());
            polygonSprite = null;
        }
    }

    /**
     * Unlike init, this always builds a new 1x1 texture, in place of the old one. That lets update
     * switch the fill between the hint color and clear on every call.
     */
    public void initAll(boolean showHint){
        Rectangle bound = Util.getBoundPolygon(getPoints());
        // This test reads the field isShowHint, while the fill color below reads the showHint
        // parameter.
        if ((isBottom() || isShowHint) && Util.SCREEN_BOUND.overlaps(bound)) {

                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                if (Util.isDebug) {
                    pixmap.setColor(Color.valueOf(color));
                } else {

                    if (isBottom) {
                        pixmap.setColor(Color.valueOf(color));
                    } else if (showHint) {
                        // Half-transparent green, the hint color while the blink is on.
                        pixmap.setColor(Color.valueOf("#3bcc3b80"));
                    } else {
                        pixmap.setColor(Color.CLEAR);

                    }

                }
                pixmap.fill();

                // The old texture is disposed before it is replaced, because this method builds a
                // new one on each call.
                if (texture != null)
                    texture.dispose();
                texture = new Texture(pixmap);
                pixmap.dispose();
                textureRegion = new TextureRegion(texture);

            EarClippingTriangulator earClippingTriangulator = new EarClippingTriangulator();
            ShortArray shortArray = earClippingTriangulator.computeTriangles(getPoints().toArray());
            PolygonRegion polygonRegion = new PolygonRegion(textureRegion, getPoints().toArray(), shortArray.toArray());
            polygonSprite = new PolygonSprite(polygonRegion);
            polygon = new Polygon(getPoints().toArray());
        } else {
            polygon = new Polygon(getPoints().toArray());
            polygonSprite = null;
        }
    }

    /**
     * Maps each coordinate as value * scaleRatio + offset, with offSetX for even indices and
     * offSetY for odd ones. Example: x = 10, scaleRatio 2, offSetX 5 gives 25. It writes a new
     * array, so the caller's original array is left unchanged.
     */
    public void resize(float offSetX, float offSetY, float scaleRatio) {
        FloatArray floatArrayOri = getPoints();
        FloatArray floatArrayClone = new FloatArray(floatArrayOri.size);
        for (int j = 0; j < floatArrayOri.size; j++) {
            if (j % 2 == 0) {
                floatArrayClone.add(floatArrayOri.get(j) * scaleRatio + offSetX);
            } else {
                floatArrayClone.add(floatArrayOri.get(j) * scaleRatio + offSetY);
            }
        }
        // setPoints already calls init, so the sprite is rebuilt here and again on the next line.
        setPoints(floatArrayClone);
        init();
    }

    public void resizeOriginal(float offSetX, float offSetY, float scaleRatio) {
        FloatArray floatArrayOri = getPointOriginal();
        FloatArray floatArrayClone = new FloatArray(floatArrayOri.size);
        for (int j = 0; j < floatArrayOri.size; j++) {
            if (j % 2 == 0) {
                floatArrayClone.add(floatArrayOri.get(j) * scaleRatio + offSetX);
            } else {
                floatArrayClone.add(floatArrayOri.get(j) * scaleRatio + offSetY);
            }
        }
        // The bounds of the scaled copy and of the old vertices are compared so the copy can be
        // shifted back onto the old center.
        Rectangle rect = Util.getBoundPolygon(floatArrayClone);
        Rectangle rectOld = Util.getBoundPolygon(floatArrayOri);
        // Example: old x range 0..10 (center 5), scaleRatio 2, offSetX 3 gives 3..23 (center 13),
        // so offsetX is 8 and the shifted range is -5..15, centered on 5 again. The net result is
        // a scale about the old center, and the offsets cancel out.
        float offsetX = rect.x + rect.getWidth() / 2 - (rectOld.x + rectOld.width / 2);
        float offsetY = rect.y + rect.getHeight() / 2 - (rectOld.y + rectOld.height / 2);


        for (int j = 0; j < floatArrayOri.size; j++) {
            if (j % 2 == 0) {
                floatArrayClone.set(j, floatArrayClone.get(j) - offsetX);
            } else {
                floatArrayClone.set(j, floatArrayClone.get(j) - offsetY);
            }
        }

        // Only pointOriginal changes here; points, polygon and sprite are left as they were.
        setPointOriginal(floatArrayClone);



    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FloatArray getPoints() {
        return points;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public FloatArray getPointOriginal() {
        return pointOriginal;
    }

    public void setPointOriginal(FloatArray pointOriginal) {
        this.pointOriginal = pointOriginal;
    }

    /**
     * Shifts the vertices in place, editing the same array that was passed in, then rebuilds the
     * polygon and sprite for the new position.
     */
    public void move(Vector2 delta) {
        FloatArray floatArrayCloneOri = getPoints();
        for (int j = 0; j < floatArrayCloneOri.size; j++) {
            if (j % 2 == 0) {
                floatArrayCloneOri.set(j, floatArrayCloneOri.get(j) + delta.x);
            } else {
                floatArrayCloneOri.set(j, floatArrayCloneOri.get(j) + delta.y);
            }
        }
        init();
    }

    /**
     * rectBottom and pointOriginal must be non-null. pointOriginal must be at least as long as
     * points, because both are indexed by the same j.
     */
    public void moveBothOriginal(Vector2 delta) {
        FloatArray floatArrayCloneOri = getPoints();
        // rectBottom is shifted by the same delta so it stays aligned with the moved vertices.
        rectBottom.set(rectBottom.x + delta.x, rectBottom.y + delta.y, rectBottom.width, rectBottom.height);
        for (int j = 0; j < floatArrayCloneOri.size; j++) {
            if (j % 2 == 0) {
                floatArrayCloneOri.set(j, floatArrayCloneOri.get(j) + delta.x);
                // pointOriginal is edited in place, so any other holder of that array sees the
                // shift.
                getPointOriginal().set(j, getPointOriginal().get(j) + delta.x);
            } else {
                floatArrayCloneOri.set(j, floatArrayCloneOri.get(j) + delta.y);
                getPointOriginal().set(j, getPointOriginal().get(j) + delta.y);
            }
        }
        init();
    }

    public boolean isShowNumber() {
        return isShowNumber;
    }

    public void setShowNumber(boolean showNumber) {
        isShowNumber = showNumber;
    }

    public boolean isDrop() {
        return isDrop;
    }

    public void setDrop(boolean drop) {
        isDrop = drop;
    }

    public boolean isMoveOutBottom() {
        return moveOutBottom;
    }

    public Rectangle getRectBottom() {
        return rectBottom;
    }

    public void setRectBottom(Rectangle rectBottom) {
        this.rectBottom = rectBottom;
    }

    public void setMoveOutBottom(boolean moveOutBottom) {
        this.moveOutBottom = moveOutBottom;
    }

    public boolean isTouch() {
        return isTouch;
    }

    public void setTouch(boolean touch) {
        isTouch = touch;
    }

    public boolean isBottom() {
        return isBottom;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public void setPoints(FloatArray points) {
        this.points = points;
        // Every vertex change through this setter rebuilds the polygon and sprite at once.
        init();
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    public void update(float delta){
        // Blinks only while a hint is active and less than 3000 ms have passed.
        if (isShowHint && timeShowHint<3000) {
            timeShowHint += 1000 * delta;
            // The fill switches every 100 ms. Example: at 250 ms, 250 / 100 = 2, which is even, so
            // the hint color shows; at 350 ms the result is 3, so the fill is clear.
            if ((int) (timeShowHint / 100) % 2 == 0) {
                initAll(true);
            } else {
                initAll(false);
            }
            // setShowHint(false) also resets timeShowHint to 0. The following initAll then runs
            // with isShowHint false, so a non-bottom piece is left with no sprite.
            if (timeShowHint>3000){
                setShowHint(false);
                initAll(false);
            }
        }
    }
    /**
     * Draws nothing for pieces whose bounds miss the screen. Each batch is begun and ended inside
     * this method, so the caller must not have any of them open.
     */
    public void render(PolygonSpriteBatch polygonSpriteBatch, ShapeRenderer shapeRenderer, SpriteBatch spriteBatch, float time) {
        Rectangle bound = Util.getBoundPolygon(getPoints());
        if (Util.SCREEN_BOUND.overlaps(bound)) {
            if (polygonSprite != null ) {
                polygonSpriteBatch.begin();
                polygonSprite.draw(polygonSpriteBatch);
                polygonSpriteBatch.end();
            }
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            int lineWidth = 3;
            // Sets the GL line width for the outlines drawn below.
            Gdx.gl.glLineWidth(lineWidth);
            if (Util.isDebug) {
                shapeRenderer.setColor(0.8627451f, 0.8627451f, 0.8627451f, 1);
                // In debug mode, bottom pieces also get their bounding box and rectBottom
                // outlined, and every piece's name is drawn at its centroid.
                if (isBottom) {
                    shapeRenderer.rect(Util.getBoundPolygon(getPoints()).x, Util.getBoundPolygon(getPoints()).y,
                            Util.getBoundPolygon(getPoints()).width, Util.getBoundPolygon(getPoints()).height);
                    if (rectBottom != null) {
                        shapeRenderer.rect(rectBottom.x, rectBottom.y, rectBottom.width, rectBottom.height);
                    }
                }
                spriteBatch.begin();
                GlyphLayout layout = new GlyphLayout(AssetLoader.bitmapFont, getName());
                Vector2 centerText = Util.calculatePolygonCentroid(getPoints().toArray());
                float fontX = centerText.x - layout.width / 2;
                float fontY = centerText.y - layout.height / 2;
                AssetLoader.bitmapFont.draw(spriteBatch, layout, fontX, fontY);
                spriteBatch.end();
            } else if (!isBottom) {
                shapeRenderer.setColor(0.8627451f, 0.8627451f, 0.8627451f, 1);
            } else {
                // For bottom pieces, a touched piece gets a lime green outline; otherwise the
                // outline uses the piece's own color.
                if (isTouch()) {
                    shapeRenderer.setColor(Color.valueOf("#32CD32"));
                } else {
                    shapeRenderer.setColor(Color.valueOf(color));
                }
            }



            shapeRenderer.polygon(getPoints().toArray());
            shapeRenderer.end();


            // A label is drawn only while numbers are shown and the piece has not been dropped.
            if (isShowNumber&&!isDrop()){
                if (isBottom()) {

                    spriteBatch.begin();
                    // Colors with brightness up to 128 get the white font for contrast. The layout
                    // is still measured with bitmapFont, so centering assumes both fonts have the
                    // same metrics.
                    if (colorTextNumber<=128) {
                        GlyphLayout layout = new GlyphLayout(AssetLoader.bitmapFont, getName());
                        Vector2 centerText = Util.calculatePolygonCentroid(getPoints().toArray());
                        float fontX = centerText.x - layout.width / 2;
                        float fontY = centerText.y - layout.height / 2;
                        AssetLoader.bitmapWhite.draw(spriteBatch, layout, fontX, fontY);
                    }else {
                        GlyphLayout layout = new GlyphLayout(AssetLoader.bitmapFont, getName());
                        Vector2 centerText = Util.calculatePolygonCentroid(getPoints().toArray());
                        float fontX = centerText.x - layout.width / 2;
                        float fontY = centerText.y - layout.height / 2;
                        AssetLoader.bitmapFont.draw(spriteBatch, layout, fontX, fontY);
                    }
                    spriteBatch.end();
                }else{

                    // Pieces that are not bottom always get the default font, whatever their
                    // color.
                    spriteBatch.begin();
                    GlyphLayout layout = new GlyphLayout(AssetLoader.bitmapFont, getName());
                    Vector2 centerText = Util.calculatePolygonCentroid(getPoints().toArray());
                    float fontX = centerText.x - layout.width / 2;
                    float fontY = centerText.y - layout.height / 2;
                    AssetLoader.bitmapFont.draw(spriteBatch, layout, fontX, fontY);
                    spriteBatch.end();
                }
            }
        }
    }

    @Override
    public void reset() {
        // clear() empties the array that was passed in, because the constructor stores the same
        // reference. Any outside holder of it is emptied as well. After reset, points is null, so
        // init, move and render must not run until new vertices are set.
        points.clear();
        points=null;
        polygon = null;
        polygonSprite = null;
        textureRegion = null;
        if (texture != null)
            texture.dispose();

    }
}
