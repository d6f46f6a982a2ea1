/*
 * Runs one picture-assembly level. It scales art data into the area between a 56-pixel top bar and
 * a 64-pixel bottom strip, builds the board pieces, and builds one strip piece per board piece
 * with Util.mapToBottom; both lists keep the same order, so index i in one is the partner of index
 * i in the other. touchDown, touchDragged and touchUp decide whether a gesture scrolls or flings
 * the strip, lifts a piece out of it, or drags a lifted piece. A drop snaps the piece onto its
 * partner and appends its name to a comma-separated list saved in preferences under the level
 * index. update runs each frame to close the gap left by a lifted piece and play out a fling, and
 * once every piece is placed it waits one second before reporting completion. pan and zoom move
 * and scale the board, and zoomStop resets their baselines between gestures.
 */
package com.fenrenor.drawart.gameworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.TimeUtils;
import com.fenrenor.drawart.model.ArtData;
import com.fenrenor.drawart.model.PiecesModel;
import com.fenrenor.drawart.utils.ActionInterface;
import com.fenrenor.drawart.utils.Util;

import java.util.ArrayList;

public class GameWorld {
    /**
     * Board pieces (piecesModel) and strip pieces (piecesModelsBottom) are built one for one in
     * the constructor. update, touchUp and touchDragged use the same index for partners, so the
     * two lists must stay aligned.
     */
    private ArrayList<PiecesModel> piecesModelsBottom, piecesModel;
    private float screenWidth, screenHeight;
    private Rectangle rectButtonNumber;
    private Rectangle rectButtonHint;
    private Rectangle rectButtonBack;
    Preferences prefs;
    private boolean showHint, showNumber;
    private int index;
    private Vector2 startTouch;
    /**
     * Fling state. touchUp sets acceleration from the swipe and zeroes velocity, then update adds
     * acceleration*delta to velocity each frame and moves the strip by their difference until
     * velocity catches up.
     */
    private Vector2
            velocity,
            acceleration;
    private long startTimer = 0;
    private boolean isTouchDown;
    boolean isDragBottom;
    /**
     * Index of a piece just lifted out of the strip, or -1 when none. While it is set, update
     * slides the later strip pieces left, and totalMove counts the pixels moved up to the 64-pixel
     * slot width.
     */
    int indexTouch = -1;
    float totalMove = 0;
    /**
     * indexDrop is the strip piece whose centroid lies over its partner's bounds, which touchUp
     * then snaps into place. indexDrag is the piece being dragged; pan does nothing while it is 0
     * or more.
     */
    int indexDrop = -1, indexDrag = -1;
    private float previousDistance = 0;
    private float currentScale = 1f;
    /**
     * The art rectangle is set once in the constructor, and zoom uses its centre as the reference.
     * beginPanY holds the y where the current pan began, and is -1 between gestures.
     */
    private float topArt, leftArt, widthArt, heightArt, beginPanY = -1;
    private ActionInterface actionInterface;
    /**
     * Remaining hints, mirrored in preferences under number_hint_ plus the level index. A lifted
     * piece shows its hint only while this is above zero, and each drop made with hints on spends
     * one.
     */
    private int numberHint;
    public boolean resetGame;
    private String data;
    /**
     * Seconds since the last piece was placed; update reports completion once this passes 1.
     */
    private float timeCountFinish;
    private boolean isShowFinish;
    private boolean isFinishing;
    private float fps;

    /**
     * Clears the finish flags, writes a hint count of half the board pieces (integer division, so
     * 7 pieces give 3) and empties the saved list of placed pieces. Only preferences and the
     * finish flags change; pieces already in memory keep their positions and drop state.
     */
    public void resetGame() {
        timeCountFinish = 0;
        isShowFinish = false;
        isFinishing = false;

        prefs.putInteger("number_hint_" + index, piecesModel.size() / 2);
        prefs.flush();
        prefs.putString("data_" + index, "");
        prefs.flush();
    }
    /**
     * Banner height last passed to loadAds. Every strip hit test treats the strip's top edge as
     * screenHeight - 64 - heightAds.
     */
    private float heightAds;

    public GameWorld(String data, int index, boolean reset, ActionInterface actionInterface, float screenWidth, float screenHeight) {
        // SCREEN_BOUND is static, so building a world replaces it for every user of Util.
        Util.SCREEN_BOUND = new Rectangle(0, 0, screenWidth, screenHeight);
        this.screenWidth = screenWidth;
        this.data = data;
        this.screenHeight = screenHeight;
        this.index = index;
        this.actionInterface = actionInterface;
        prefs = Gdx.app.getPreferences("draw_art");
        startTouch = new Vector2();
        acceleration = new Vector2();
        velocity = new Vector2(0, 0);
        piecesModel = new ArrayList<>();
        piecesModelsBottom = new ArrayList<>();
        // The hint button sits 36 pixels above the strip's top edge; loadAds rebuilds it when the
        // banner height changes.
        rectButtonNumber = new Rectangle(screenWidth - 50, 8, 42, 42);
        rectButtonHint = new Rectangle(screenWidth - 32, screenHeight - 64 - 36, 24, 24);
        rectButtonBack = new Rectangle(0, 0, 64, 64);
        if(data != null && !data.isEmpty()) {
            ArtData artData;
            if(index > 17) {
                artData = new ArtData();
                artData.processSVG(data);
            } else {
                artData = new ArtData(data);
            }
            // Compares the height-to-width ratio of the free area (screen minus 56 top and 64
            // bottom) with the art's ratio. The art then fills whichever side binds and is centred
            // on the other. Example: a 480x800 screen gives 680/480 ≈ 1.42; a square art gives 1,
            // so it fits the width at 480x480, with top = 56 + 340 - 240 = 156.
            float scaleOri = (screenHeight - 56 - 64) / screenWidth;
            float scalePic = artData.getHeightArt() / artData.getWidthArt();

            if (scaleOri > scalePic) {
                topArt = 56 + (screenHeight - 56 - 64) / 2f - artData.getHeightArt() * screenWidth / artData.getWidthArt() / 2;
                leftArt = 0;
                widthArt = screenWidth;
                heightArt = artData.getHeightArt() * screenWidth / artData.getWidthArt();
                artData.resize(0, topArt, screenWidth / artData.getWidthArt());
            } else {
                leftArt = screenWidth / 2f - artData.getWidthArt() * (screenHeight - 56 - 64) / artData.getHeightArt() / 2;
                topArt = 56;
                widthArt = artData.getWidthArt() * (screenHeight - 56 - 64) / artData.getHeightArt();
                heightArt = screenHeight - 56 - 64;
                artData.resize(leftArt, 56, (screenHeight - 56 - 64) / artData.getHeightArt());
            }

            // Number labels default to on and hints default to off when the preferences hold no
            // value.
            showNumber = prefs.getBoolean("show_number", true);
            showHint = prefs.getBoolean("show_hint", false);

            for (int i = 0; i < artData.getLstPolyDraw().size(); i++) {
                PiecesModel piecesModel = new PiecesModel(artData.getLstPolyDraw().get(i).getName(), artData.getLstPolyDraw().get(i).getPoints(), artData.getLstPolyDraw().get(i).getColor(), false);
                piecesModel.setShowNumber(showNumber);
                this.piecesModel.add(piecesModel);
            }
            float offSetX = 0;
            // The reset runs before the saved data is read below, so a reset level starts with no
            // placed pieces.
            if(reset) {
                resetGame();
            }

            String dataSave = prefs.getString("data_" + this.index);
            // A missing key reads as -1 and is replaced by the piece count minus 2, so 12 pieces
            // give 10 hints.
            numberHint = prefs.getInteger("number_hint_" + this.index, -1);
            if(numberHint < 0) {
                prefs.putInteger("number_hint_" + this.index, this.piecesModel.size() - 2);
                numberHint = this.piecesModel.size() - 2;
                prefs.flush();
            }
            int indexBottom = 0;
            // Pieces named in the saved list get their board shape back and are marked placed and
            // out of the strip. They don't advance offSetX, so the strip has no holes: with pieces
            // 1, 2, 3 and saved "2", piece 1 sits at x 0 and piece 3 at x 64.
            for (PiecesModel piecesModel : this.piecesModel) {

                if(dataSave != null && !dataSave.isEmpty()) {
                    String[] indexArray = dataSave.split(",");
                    boolean found = false;
                    for (String temp : indexArray) {
                        // Both the piece name and each saved token are parsed with
                        // Integer.valueOf, so a non-numeric value throws NumberFormatException.
                        if (Integer.valueOf(piecesModel.getName()).equals(Integer.valueOf(temp))) {
                            this.piecesModelsBottom.add(Util.mapToBottom(piecesModel, 64, 64, 8, offSetX, screenHeight - 64));
                            found = true;
                            // indexBottom equals the index of the strip piece just added, because
                            // exactly one is added per board piece.
                            this.piecesModelsBottom.get(indexBottom).setPoints(this.piecesModel.get(indexBottom).getPoints());
                            this.piecesModelsBottom.get(indexBottom).setDrop(true);
                            this.piecesModelsBottom.get(indexBottom).setMoveOutBottom(true);
                            break;
                        }
                    }
                    if(!found) {
                        this.piecesModelsBottom.add(Util.mapToBottom(piecesModel, 64, 64, 8, offSetX, screenHeight - 64));
                        offSetX += 64;
                    }
                } else {
                    this.piecesModelsBottom.add(Util.mapToBottom(piecesModel, 64, 64, 8, offSetX, screenHeight - 64));
                    offSetX += 64;
                }
                indexBottom++;
            }
        }

        // These reset even when data was null or empty, which leaves both piece lists empty.
        timeCountFinish = 0;
        isShowFinish = false;
        isFinishing = false;
    }

    public void loadAds(float heightAds) {
        // Shifts every piece still in the strip up by the change in banner height, or back down
        // again when the height drops to zero or below, so the strip stays above the banner.
        // Pieces already lifted out are left alone. The old height is kept until the downward
        // move is done, because that move uses it.
        if(this.heightAds != heightAds) {
            if (heightAds > 0) {
                // Example: going from 0 to 50 lifts the strip pieces by 50, and a later change
                // from 50 to 80 lifts them another 30.
                float change = heightAds - this.heightAds;
                this.heightAds = heightAds;
                for (int i = 0; i < piecesModelsBottom.size(); i++) {
                    if (piecesModelsBottom.get(i).isMoveOutBottom()) {
                        continue;
                    }
                    piecesModelsBottom.get(i).moveBothOriginal(new Vector2(0, change * -1));
                }
                rectButtonHint = new Rectangle(screenWidth - 32, screenHeight - 64 - 36 - getHeightAds(), 24, 24);
            } else {
                for (int i = 0; i < piecesModelsBottom.size(); i++) {
                    if (piecesModelsBottom.get(i).isMoveOutBottom()) {
                        continue;
                    }
                    piecesModelsBottom.get(i).moveBothOriginal(new Vector2(0, this.heightAds));
                }
                rectButtonHint = new Rectangle(screenWidth - 32, screenHeight - 64 - 36, 24, 24);
                this.heightAds = heightAds;
            }
        }
    }

    public void update(float delta) {

        // While finishing, the strip animation and per-piece updates below stop running.
        if(isFinishing) {
            timeCountFinish += delta;
            if (timeCountFinish > 1 && !isShowFinish) {
                isShowFinish = true;
                actionInterface.successCompleted();
            }
        } else {
            // Frame rate taken from this frame's delta alone, with no averaging.
            fps = 1f / delta;
            if (indexTouch >= 0) {
                // totalMove grows by 8 per frame, so the 64-pixel gap closes in eight frames; the
                // exact float compare holds because eight steps of 8 sum to exactly 64.
                if (totalMove == 64) {
                    indexTouch = -1;
                    totalMove = 0;
                } else {
                    totalMove += 8;
                    // Only pieces after the lifted one that are still in the strip slide left,
                    // filling its slot.
                    for (int i = indexTouch + 1; i < piecesModelsBottom.size(); i++) {
                        if (piecesModelsBottom.get(i).isMoveOutBottom()) {
                            continue;
                        }
                        piecesModelsBottom.get(i).moveBothOriginal(new Vector2(-8, 0));
                    }
                }
            }

            // The per-frame step is acceleration minus velocity, and it shrinks linearly to zero
            // after about one second, when velocity reaches acceleration. Example: acceleration 20
            // at 60 fps gives a first step of about 19.7 pixels, then 19.3, and so on. A positive
            // acceleration moves the strip left, because the step is negated.
            if (acceleration.x > 0) {
                velocity.add(acceleration.cpy().scl(delta));
                if (acceleration.x - velocity.x > 0) {
                    Gdx.app.log("acceleration", "acceleration : " + (acceleration.x - velocity.x));
                    PiecesModel start = null, end = null;
                    for(int i=0; i<piecesModelsBottom.size(); i++){
                        if(!piecesModelsBottom.get(i).isMoveOutBottom()){
                            start = piecesModelsBottom.get(i);
                            break;
                        }
                    }

                    for(int i=piecesModelsBottom.size()-1; i>=0; i--){
                        if(!piecesModelsBottom.get(i).isMoveOutBottom()){
                            end = piecesModelsBottom.get(i);
                            break;
                        }
                    }
                    // Clamp: moving right stops with the first strip piece's left edge at x 0, and
                    // moving left stops with the last strip piece's right edge at screenWidth.
                    // touchDragged applies the same rule to direct scrolling.
                    float distance = (acceleration.x - velocity.x) * -1;
                    if(distance > 0){
                        if(start != null && start.getRectBottom().getX() + distance > 0) {
                            distance = 0 - start.getRectBottom().getX();
                        }
                    } else {
                        if(end != null && (end.getRectBottom().getX() + end.getRectBottom().getWidth() + distance < screenWidth)) {
                            distance = screenWidth - (end.getRectBottom().getX() + end.getRectBottom().getWidth());
                        }
                    }
                    for (PiecesModel piecesModel : this.piecesModelsBottom) {
                        if (piecesModel.isMoveOutBottom()) {
                            continue;
                        }
                        piecesModel.moveBothOriginal(new Vector2(distance, 0));
                    }
                } else {
                    // Velocity has caught up, so the fling ends and both vectors are cleared.
                    acceleration = new Vector2(0, 0);
                    velocity = new Vector2(0, 0);
                }
            } else if (acceleration.x < 0) {
                // Same as the branch above with the signs swapped: a negative acceleration gives
                // positive steps that move the strip right.
                velocity.add(acceleration.cpy().scl(delta));
                if (acceleration.x - velocity.x < 0) {
                    Gdx.app.log("acceleration", "acceleration : " + (acceleration.x - velocity.x));
                    PiecesModel start = null, end = null;
                    for(int i=0; i<piecesModelsBottom.size(); i++){
                        if(!piecesModelsBottom.get(i).isMoveOutBottom()){
                            start = piecesModelsBottom.get(i);
                            break;
                        }
                    }

                    for(int i=piecesModelsBottom.size()-1; i>=0; i--){
                        if(!piecesModelsBottom.get(i).isMoveOutBottom()){
                            end = piecesModelsBottom.get(i);
                            break;
                        }
                    }
                    float distance = (acceleration.x - velocity.x) * -1;
                    if(distance > 0){
                        if(start != null && start.getRectBottom().getX() + distance > 0) {
                            distance = 0 - start.getRectBottom().getX();
                        }
                    } else {
                        if(end != null && (end.getRectBottom().getX() + end.getRectBottom().getWidth() + distance < screenWidth)) {
                            distance = screenWidth - (end.getRectBottom().getX() + end.getRectBottom().getWidth());
                        }
                    }
                    for (PiecesModel piecesModel : this.piecesModelsBottom) {
                        if (piecesModel.isMoveOutBottom()) {
                            continue;
                        }
                        piecesModel.moveBothOriginal(new Vector2(distance, 0));
                    }
                } else {
                    acceleration = new Vector2(0, 0);
                    velocity = new Vector2(0, 0);
                }
            }

            // Updates partners by the same index, so piecesModel must be at least as long as
            // piecesModelsBottom.
            for (int i = 0; i < piecesModelsBottom.size(); i++) {
                piecesModelsBottom.get(i).update(delta);
                this.piecesModel.get(i).update(delta);
            }
        }
    }

    private float lastX = -1, lastY = -1;

    /**
     * Stores where and when the touch began; touchDragged uses isTouchDown to classify the first
     * move, and touchUp uses startTimer to size a fling.
     */
    public void touchDown(float screenX, float screenY, int pointer, int button) {
        if(isFinishing) return;

        lastX = screenX;
        lastY = screenY;
        startTouch.set(screenX, screenY);


        startTimer = TimeUtils.nanoTime();

        isTouchDown = true;
    }

    public void touchUp(float screenX, float screenY, int pointer, int button) {
        if(isFinishing) return;

        boolean isActiveControl = false;
        if (isDragBottom) {
            isDragBottom = false;
            isActiveControl = true;
            // fling speed of the bottom strip from swipe distance over elapsed nanoseconds
            float timeUp = TimeUtils.nanoTime() - startTimer;
            // Example: a 100-pixel rightward swipe over 0.2 s (2e8 ns) gives 100 / 2e8 * 1e7 * -4
            // = -20, which update turns into rightward strip motion.
            float distance = ((screenX - startTouch.x) / timeUp * 10000000f) * -4;
            velocity = new Vector2(0, 0);
            acceleration = new Vector2(distance, 0);
        }
        // Releasing a dragged piece counts as a control action, so the buttons below don't react
        // to the same release.
        for (PiecesModel piecesModel : piecesModelsBottom) {
            if (piecesModel.isTouch()) {
                piecesModel.setTouch(false);
                isActiveControl = true;
                indexDrag = -1;
            }
        }
        String dataSave;
        // Snaps the strip piece onto its partner by giving it its own copy of the partner's point
        // array, then marks it placed.
        if (indexDrop >= 0) {
            FloatArray floatArrayClone = new FloatArray(piecesModel.get(indexDrop).getPoints().size);
            for (int i = 0; i < piecesModel.get(indexDrop).getPoints().size; i++) {
                floatArrayClone.add(piecesModel.get(indexDrop).getPoints().get(i));
            }
            piecesModelsBottom.get(indexDrop).setPoints(floatArrayClone);
            piecesModelsBottom.get(indexDrop).setDrop(true);
            isActiveControl = true;

            // Appends the name to the saved list, for example "3" then "3,7"; the constructor
            // reads this list to restore placed pieces.
            dataSave = prefs.getString("data_" + index);
            if(dataSave != null && !dataSave.isEmpty()) {
                dataSave += "," + piecesModelsBottom.get(indexDrop).getName();
            } else {
                dataSave = String.valueOf(piecesModelsBottom.get(indexDrop).getName());
            }
            prefs.putString("data_" + index, dataSave);
            prefs.flush();
            indexDrop = -1;

            // The count is re-read from preferences and never goes below zero.
            if(isShowHint()) {
                numberHint = prefs.getInteger("number_hint_" + this.index, -1);
                if (numberHint > 0) {
                    numberHint--;
                    prefs.putInteger("number_hint_" + this.index, numberHint);
                    prefs.flush();
                }
            }
            // Completion is checked only when an actionInterface is present. When every strip
            // piece is placed, isFinishing blocks further input and update reports success one
            // second later.
            if(actionInterface != null){
                boolean successCompleted = true;
                for (int i = 0; i < piecesModelsBottom.size(); i++) {
                    if(!piecesModelsBottom.get(i).isDrop()){
                        successCompleted = false;
                        break;
                    }
                }

                if(successCompleted){
                    isFinishing = true;
                }
            }
        }

        lastX = screenX;
        lastY = screenY;

        // Buttons react only to a release that ended no strip drag, piece drag or drop.
        if (!isActiveControl) {
            if (rectButtonNumber.contains(screenX, screenY)) {
                if (showNumber) {
                    showNumber = false;
                    prefs.putBoolean("show_number", false);
                    prefs.flush();

                    for (int i = 0; i < piecesModelsBottom.size(); i++) {
                        piecesModelsBottom.get(i).setShowNumber(false);
                    }

                    for (int i = 0; i < piecesModel.size(); i++) {
                        piecesModel.get(i).setShowNumber(false);
                    }

                } else {
                    showNumber = true;
                    prefs.putBoolean("show_number", true);
                    prefs.flush();

                    for (int i = 0; i < piecesModelsBottom.size(); i++) {
                        piecesModelsBottom.get(i).setShowNumber(true);
                    }

                    for (int i = 0; i < piecesModel.size(); i++) {
                        piecesModel.get(i).setShowNumber(true);
                    }
                }
            }

            if (rectButtonHint.contains(screenX, screenY)) {
                if (showHint) {
                    showHint = false;
                    prefs.putBoolean("show_hint", false);
                    prefs.flush();
                } else {
                    showHint = true;
                    prefs.putBoolean("show_hint", true);
                    prefs.flush();
                }
            }

            // Only the back button calls backAction.
            if(rectButtonBack.contains(screenX, screenY)){
                if(actionInterface != null) actionInterface.backAction();
            }
        }

    }

    public void touchDragged(float screenX, float screenY, int pointer) {
        if(isFinishing) return;

        // the first move after touch down decides between picking up a piece and scrolling the bottom strip
        if (isTouchDown) {
            isTouchDown = false;
            if (screenX != lastX || screenY != lastY) {
                // A first move that is mainly horizontal and longer than 2 pixels scrolls the
                // strip when it starts inside the strip area. Anywhere else it picks up an already
                // lifted, unplaced piece.
                if (Math.abs(screenX - lastX) > Math.abs(screenY - lastY) && Math.abs(screenX - lastX) > 2) {
                    if ((screenX >= 0 && screenY > this.screenHeight - 64 - getHeightAds())) {
                        isDragBottom = true;
                    } else {
                        for (int i = 0; i < piecesModelsBottom.size(); i++) {
                            PiecesModel item = piecesModelsBottom.get(i);
                            Rectangle rectBounds = Util.getBoundPolygon(item.getPoints());
                            if (rectBounds.getWidth() < rectBounds.getHeight()) {
                                // The hit box is the piece's bounds grown to a square 20 pixels
                                // wider than the longer side. Example: a 30x50 box at (100,200)
                                // becomes 70x70 at (80,190).
                                rectBounds.set(rectBounds.x - ((rectBounds.getHeight() + 20) - rectBounds.getWidth()) / 2, rectBounds.y - 10, rectBounds.getHeight() + 20, rectBounds.getHeight() + 20);
                            } else {
                                rectBounds.set(rectBounds.x - 10, rectBounds.y - ((rectBounds.getWidth() + 20) - rectBounds.getHeight()) / 2, rectBounds.getWidth() + 20, rectBounds.getWidth() + 20);
                            }
                            if (item.isMoveOutBottom() == true && rectBounds.contains(screenX, screenY) && item.isDrop() == false) {
                                item.setTouch(true);

                                indexDrag = i;
                                break;
                            }
                        }
                    }
                } else if (!(screenX >= 0 && screenY > this.screenHeight - 64 - getHeightAds())) {
                    for (int i = 0; i < piecesModelsBottom.size(); i++) {
                        PiecesModel item = piecesModelsBottom.get(i);
                        Rectangle rectBounds = Util.getBoundPolygon(item.getPoints());
                        if (rectBounds.getWidth() < rectBounds.getHeight()) {
                            rectBounds.set(rectBounds.x - ((rectBounds.getHeight() + 20) - rectBounds.getWidth()) / 2, rectBounds.y - 10, rectBounds.getHeight() + 20, rectBounds.getHeight() + 20);
                        } else {
                            rectBounds.set(rectBounds.x - 10, rectBounds.y - ((rectBounds.getWidth() + 20) - rectBounds.getHeight()) / 2, rectBounds.getWidth() + 20, rectBounds.getWidth() + 20);
                        }
                        if (item.isMoveOutBottom() == true && rectBounds.contains(screenX, screenY) && item.isDrop() == false) {
                            item.setTouch(true);

                            indexDrag = i;
                            break;
                        }
                    }
                } else if (Math.abs(screenX - lastX) < Math.abs(screenY - lastY) || Math.abs(screenY - lastY) > 1) {
                    for (int i = 0; i < piecesModelsBottom.size(); i++) {
                        PiecesModel item = piecesModelsBottom.get(i);
                        Rectangle rectBounds = Util.getBoundPolygon(item.getPoints());
                        rectBounds.set(rectBounds.x - (64 - rectBounds.getWidth()) / 2, rectBounds.y - (64 - rectBounds.getHeight()) / 2, 64, 64);
                        if (rectBounds.contains(screenX, screenY)) {
                            // A piece still lying in the strip is lifted. Setting indexTouch
                            // starts the gap-closing slide in update, and its partner shows a hint
                            // only when hints are on and some remain.
                            if ((int) Util.getBoundPolygon(item.getPoints()).getY() >= (int) (this.screenHeight - 64 - getHeightAds()) && !item.isMoveOutBottom()) {
                                indexTouch = i;
                                item.setMoveOutBottom(true);
                                if (isShowHint() && numberHint > 0) {
                                    piecesModel.get(indexTouch).setShowHint(true);
                                }
                            }

                            if (item.isDrop() == false) {
                                // An unplaced piece takes back its original points before dragging
                                // starts.
                                item.setPoints(item.getPointOriginal());
                                item.setTouch(true);
                                indexDrag = i;
                                break;
                            }
                        }
                    }
                } else {
                    // Remaining case: a tiny move inside the strip, which only picks up pieces
                    // already lifted out.
                    for (int i = 0; i < piecesModelsBottom.size(); i++) {
                        PiecesModel item = piecesModelsBottom.get(i);
                        Rectangle rectBounds = Util.getBoundPolygon(item.getPoints());
                        if (rectBounds.getWidth() < rectBounds.getHeight()) {
                            rectBounds.set(rectBounds.x - ((rectBounds.getHeight() + 20) - rectBounds.getWidth()) / 2, rectBounds.y - 10, rectBounds.getHeight() + 20, rectBounds.getHeight() + 20);
                        } else {
                            rectBounds.set(rectBounds.x - 10, rectBounds.y - ((rectBounds.getWidth() + 20) - rectBounds.getHeight()) / 2, rectBounds.getWidth() + 20, rectBounds.getWidth() + 20);
                        }
                        if (item.isMoveOutBottom() == true && rectBounds.contains(screenX, screenY) && item.isDrop() == false) {
                            item.setTouch(true);

                            indexDrag = i;
                            break;
                        }
                    }
                }

                // The first move only classifies the gesture; it moves nothing, and tracking
                // starts from this point.
                lastX = screenX;
                lastY = screenY;
                return;
            }
        }
        // Later moves drag the touched piece by the change since the last event, or scroll the
        // strip.
        if (!isDragBottom) {
            for (int i = 0; i < piecesModelsBottom.size(); i++) {
                PiecesModel item = piecesModelsBottom.get(i);
                if (item.isTouch()) {
                    if (screenX == lastX && screenY == lastY) {
                        return;
                    }
                    item.move(new Vector2(screenX - lastX, screenY - lastY));
                    lastX = screenX;
                    lastY = screenY;

                    // The drop target is chosen when the dragged shape's centroid falls inside its
                    // own partner's bounding rectangle. Any other position clears indexDrop, so
                    // releasing there leaves the piece loose.
                    int indexOfOri = piecesModelsBottom.indexOf(item);
                    Vector2 centerPolygon = Util.calculatePolygonCentroid(item.getPoints().toArray());
                    if(piecesModel.get(indexOfOri).getPolygon().getBoundingRectangle().contains(centerPolygon.x, centerPolygon.y)) {
                        indexDrop = indexOfOri;
                    } else {
                        indexDrop = -1;
                    }
                    return;
                }
            }
        } else {
            // Direct scrolling uses the finger's movement with the same edge clamp as a fling.
            if (screenX != lastX || screenY != lastY) {
                PiecesModel start = null, end = null;
                for(int i=0; i<piecesModelsBottom.size(); i++){
                    if(!piecesModelsBottom.get(i).isMoveOutBottom()){
                        start = piecesModelsBottom.get(i);
                        break;
                    }
                }

                for(int i=piecesModelsBottom.size()-1; i>=0; i--){
                    if(!piecesModelsBottom.get(i).isMoveOutBottom()){
                        end = piecesModelsBottom.get(i);
                        break;
                    }
                }
                float distance = (screenX - lastX);
                if(distance > 0){
                    if(start != null && start.getRectBottom().getX() + distance > 0) {
                        distance = 0 - start.getRectBottom().getX();
                    }
                } else {
                    if(end != null && (end.getRectBottom().getX() + end.getRectBottom().getWidth() + distance < screenWidth)) {
                        distance = screenWidth - (end.getRectBottom().getX() + end.getRectBottom().getWidth());
                    }
                }
                for (PiecesModel piecesModel : piecesModelsBottom) {
                    if (piecesModel.isMoveOutBottom()) {
                        continue;
                    }
                    piecesModel.moveBothOriginal(new Vector2(distance, 0));
                }

                lastX = screenX;
                lastY = screenY;
            }
        }
    }

    /**
     * Pans only when no piece is being dragged, the gesture began above the strip and the next
     * position stays above it. beginPanY keeps its first value until zoomStop.
     */
    public void pan(float x, float y, float deltaX, float deltaY) {
        if(isFinishing) return;

        Gdx.app.log("GestureHandler_pan", (x) + ":" + (y));
        if(beginPanY < 0) beginPanY = y;
        if (indexDrag < 0
                &&
                (y + deltaY < this.screenHeight - 64 - getHeightAds()
                        && beginPanY < this.screenHeight - 64 - getHeightAds())) {
            // Every board piece moves, but strip pieces move only once placed or lifted, so the
            // strip itself stays fixed.
            for (PiecesModel piecesModel : piecesModel) {
                piecesModel.resize(0, 0, 1);
                piecesModel.move(new Vector2(deltaX, deltaY));
            }

            for (PiecesModel piecesModel : piecesModelsBottom) {
                if (piecesModel.isDrop() || piecesModel.isMoveOutBottom()) {
                    piecesModel.resize(0, 0, 1);
                    piecesModel.move(new Vector2(deltaX, deltaY));
                }
            }
        }
    }

    /**
     * Turns the pinch into a per-call factor, which equals distance / previousDistance after the
     * first call. Example: initial 100, then calls at 120 and 150, give 1.2 and 1.25, whose
     * product 1.5 matches 150/100.
     */
    public void zoom(float initialDistance, float distance) {
        float scale;
        if(previousDistance == 0) {
            scale = distance / initialDistance;
            previousDistance = distance;
        } else {
            scale = (distance / initialDistance)
                    /
                    (previousDistance / initialDistance);
            previousDistance = distance;
        }
        // The total scale stays within 0.5 to 5. A rejected step is still recorded in
        // previousDistance, so it is dropped rather than carried over.
        if ((currentScale * scale) <= 5f && (currentScale * scale) >= 0.5) {
            currentScale *= scale;
            Gdx.app.log("GestureHandler_zoom_scale", initialDistance + ":" + distance + ":" + scale + ":" + currentScale);

            // Scaling the fixed art rectangle about the origin shifts its centre, and the pieces
            // get the negated shift. Example: left 0, top 156, 480x480 and scale 1.2 move the
            // centre from (240,396) to (288,475.2), so the offset is (48,79.2).
            Rectangle newRect = new Rectangle(leftArt * scale, topArt * scale, widthArt * scale, heightArt * scale);

            float offsetX = (newRect.x + newRect.getWidth() / 2) - (leftArt + widthArt / 2);
            float offsetY = (newRect.y + newRect.getHeight() / 2) - (topArt + heightArt / 2);

            for (PiecesModel piecesModel : piecesModel) {
                piecesModel.resize(-1 * offsetX, -1 * offsetY, scale);
            }

            for (PiecesModel piecesModel : piecesModelsBottom) {
                if (piecesModel.isMoveOutBottom()) {
                    piecesModel.resize(-1 * offsetX, -1 * offsetY, scale);
                } else {
                    // Pieces still in the strip are scaled through resizeOriginal with no offset.
                    piecesModel.resizeOriginal(0, 0, scale);
                }
            }
        }
    }

    /**
     * Must run between gestures; otherwise the next zoom divides by the last pinch's distance and
     * the next pan keeps the old start y.
     */
    public void zoomStop() {
        previousDistance = 0;
        beginPanY = -1;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PiecesModel> getPiecesModelsBottom() {
        return this.piecesModelsBottom;
    }

    /**
     * Any replacement must stay aligned with piecesModel, because update and the touch handlers
     * index both lists together.
     */
    public void setPiecesModelsBottom(ArrayList<PiecesModel> piecesModelsBottom) {
        this.piecesModelsBottom = piecesModelsBottom;
    }

    public ArrayList<PiecesModel> getPiecesModel() {
        return this.piecesModel;
    }

    public float getScreenWidth() {
        return this.screenWidth;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    public float getScreenHeight() {
        return this.screenHeight;
    }

    public void setScreenHeight(float screenHeight) {
        this.screenHeight = screenHeight;
    }

    public Rectangle getRectButtonNumber() {
        return this.rectButtonNumber;
    }

    public void setRectButtonNumber(Rectangle rectButtonNumber) {
        this.rectButtonNumber = rectButtonNumber;
    }

    public Rectangle getRectButtonHint() {
        return this.rectButtonHint;
    }

    public void setRectButtonHint(Rectangle rectButtonHint) {
        this.rectButtonHint = rectButtonHint;
    }

    public boolean isShowHint() {
        return this.showHint;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public boolean isShowNumber() {
        return this.showNumber;
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }

    public float getFps() {
        return this.fps;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    public int getNumberHint() {
        return this.numberHint;
    }

    public void setNumberHint(int numberHint) {
        this.numberHint = numberHint;
    }

    public boolean isResetGame() {
        return this.resetGame;
    }

    public void setResetGame(boolean resetGame) {
    }

    /**
     * Used by every strip hit test to raise the strip's top edge above the banner.
     */
    public float getHeightAds() {
        return heightAds;
    }
}
