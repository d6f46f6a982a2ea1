/*
 * Drives GameWorld through GestureHandler as a player would, with screen pixels twice the game
 * units, and checks layout, placing pieces, progress saved in the draw_art preferences, hints,
 * numbers, scrolling the strip, panning, zooming and the banner offset. Drawings are read from the
 * app's svg assets by their one-based number; each test starts with the preferences cleared and
 * logs host calls in calls.
 */
package com.fenrenor.drawart.gameworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.fenrenor.drawart.model.PiecesModel;
import com.fenrenor.drawart.screen.GestureHandler;
import com.fenrenor.drawart.utils.ActionInterface;
import com.fenrenor.drawart.utils.Util;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The game's rules on libGDX's headless backend, in game units 320 wide on a 640-pixel screen.
 */
public class GameWorldTest {
    /**
     * Game height of every world; the strip of pieces sits in its bottom 64 units.
     */
    private static final float HEIGHT = 568;
    /**
     * Game units per screen pixel, so px doubles a game position: 100 units is pixel 200.
     */
    private static final float SCALE = 0.5f;
    private static HeadlessApplication app;
    /**
     * Shared by all tests in the class, since Gdx.gl is set once for them.
     */
    private static final Set<Integer> textures = new HashSet<>();
    private static int lastTexture;
    /**
     * Host calls in order, "back" or "success"; a new list for each test, as JUnit makes a new
     * instance per test.
     */
    private final List<String> calls = new ArrayList<>();
    private final ActionInterface host = new ActionInterface() {
        @Override
        public void backAction() {
            calls.add("back");
        }

        @Override
        public void successCompleted() {
            calls.add("success");
        }
    };
    private Preferences prefs;

    @BeforeClass
    public static void startGdx() {
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
        app.setLogLevel(Application.LOG_ERROR);
        // No GPU here: a GL20 that answers every call with its type's default lets textures be made;
        // it keeps the handles of the textures that are made and not yet deleted.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTexture")) {
                        textures.add(++lastTexture);
                        return lastTexture;
                    }
                    if (method.getName().equals("glDeleteTexture")) {
                        textures.remove(args[0]);
                    }
                    return method.getReturnType() == int.class ? 0
                            : method.getReturnType() == boolean.class ? false : null;
                });
    }

    @AfterClass
    public static void stopGdx() {
        app.exit();
    }

    @Before
    public void clearProgress() {
        // The same preferences the world saves to, so tests can seed or read data_<index> and
        // number_hint_<index> directly.
        prefs = Gdx.app.getPreferences("draw_art");
        prefs.clear();
        prefs.flush();
    }

    private GameWorld open(int index, boolean reset) {
        // The path is relative to the working directory, so the tests must run from the module
        // root; index 0 reads 1.json.
        String data = Gdx.files.local("src/main/assets/svg/" + (index + 1) + ".json").readString("UTF-8");
        return new GameWorld(data, index, reset, host, 320, HEIGHT);
    }

    private static int px(float units) {
        // Rounds to whole pixels: 32 units is pixel 64, and 100.25 units gives 200.5, which rounds
        // to 201.
        return Math.round(units / SCALE);
    }

    private static Vector2 centre(PiecesModel piece) {
        Rectangle bounds = Util.getBoundPolygon(piece.getPoints());
        return bounds.getCenter(new Vector2());
    }

    private static void tap(InputProcessor input, Rectangle button) {
        Vector2 at = button.getCenter(new Vector2());
        input.touchDown(px(at.x), px(at.y), 0, 0);
        input.touchUp(px(at.x), px(at.y), 0, 0);
    }

    /**
     * Lifts strip piece `piece` with a short upward drag, then drags it over outline `target` and
     * lets go, in screen pixels through the game's input handler.
     */
    private static void drag(GameWorld world, InputProcessor input, int piece, int target) {
        PiecesModel bottom = world.getPiecesModelsBottom().get(piece);
        float x = bottom.getRectBottom().x + 32, y = bottom.getRectBottom().y + 32;
        input.touchDown(px(x), px(y), 0, 0);
        input.touchDragged(px(x), px(y - 10), 0);
        Vector2 from = centre(bottom), to = centre(world.getPiecesModel().get(target));
        // From the lifted point the finger moves by the offset from the strip piece's centre to
        // the outline's centre.
        int toX = px(x + to.x - from.x), toY = px(y - 10 + to.y - from.y);
        input.touchDragged(toX, toY, 0);
        input.touchUp(toX, toY, 0, 0);
    }

    @Test
    public void drawingsOfBothFormatsLayOutOutlinesAndAStripPieceEach() {
        // 1 is points/polygons JSON; 19 and up are SVG as JSON.
        for (int index : new int[]{0, 18}) {
            GameWorld world = open(index, false);
            int count = world.getPiecesModel().size();
            // Each drawing has at least three outlines and exactly one strip piece per outline.
            assertTrue(count >= 3);
            assertEquals(count, world.getPiecesModelsBottom().size());
            for (int i = 0; i < count; i++) {
                Rectangle outline = Util.getBoundPolygon(world.getPiecesModel().get(i).getPoints());
                // Outlines fit the 320-unit width and lie between 56 units from the top and 64
                // above the bottom, with 0.01 of slack for float error.
                assertTrue(outline.x >= -0.01f && outline.x + outline.width <= 320.01f);
                assertTrue(outline.y >= 55.99f && outline.y + outline.height <= HEIGHT - 63.99f);
                PiecesModel piece = world.getPiecesModelsBottom().get(i);
                // Strip pieces are named by their one-based position and sit in 64-unit cells from
                // x 0 along the bottom row.
                assertEquals(String.valueOf(i + 1), piece.getName());
                assertEquals(new Rectangle(64 * i, HEIGHT - 64, 64, 64), piece.getRectBottom());
            }
        }
    }

    @Test
    public void aPieceDraggedOntoItsOutlineIsPlacedSavedAndRestored() {
        GameWorld world = open(0, false);
        InputProcessor input = new GestureHandler(world, SCALE).getInputProcessor();
        // Piece 0 dropped on outline 1 is in the wrong place: it stays in the strip and nothing is
        // saved.
        drag(world, input, 0, 1);
        assertFalse(world.getPiecesModelsBottom().get(0).isDrop());
        assertEquals("", prefs.getString("data_0"));

        drag(world, input, 1, 1);
        assertTrue(world.getPiecesModelsBottom().get(1).isDrop());
        // A right drop saves the piece's one-based name, here "2" for piece 1.
        assertEquals("2", prefs.getString("data_0"));

        GameWorld reopened = open(0, false);
        assertTrue(reopened.getPiecesModelsBottom().get(1).isDrop());
        assertFalse(reopened.getPiecesModelsBottom().get(0).isDrop());
        // The pieces left in the strip close up behind it.
        assertEquals(64, reopened.getPiecesModelsBottom().get(2).getRectBottom().x, 0);
    }

    @Test
    public void placingTheLastPieceCallsSuccessCompletedAboutASecondLater() {
        int count = open(0, false).getPiecesModel().size();
        // Seeds every name but the last, e.g. "1,2,3" when there are four pieces, so the next
        // right drop completes the drawing.
        StringBuilder placed = new StringBuilder("1");
        for (int i = 2; i < count; i++) {
            placed.append(',').append(i);
        }
        prefs.putString("data_0", placed.toString());
        prefs.flush();
        GameWorld world = open(0, false);
        drag(world, new GestureHandler(world, SCALE).getInputProcessor(), count - 1, count - 1);
        // Half a second after the last drop nothing is called yet; by 2.1 s success has been
        // called exactly once.
        world.update(0.5f);
        assertTrue(calls.isEmpty());
        world.update(0.6f);
        world.update(1f);
        assertEquals(List.of("success"), calls);
    }

    @Test
    public void hintsStartAtTwoLessThanThePiecesAndResetSetsHalfAndClearsProgress() {
        GameWorld world = open(0, false);
        int count = world.getPiecesModel().size();
        // A fresh drawing with, say, 8 pieces starts with 6 hints.
        assertEquals(count - 2, world.getNumberHint());
        prefs.putString("data_0", "1");
        prefs.flush();

        GameWorld reset = open(0, true);
        // Reset gives half the pieces by integer division: 7 pieces give 3 hints.
        assertEquals(count / 2, reset.getNumberHint());
        assertFalse(reset.getPiecesModelsBottom().get(0).isDrop());
        assertEquals("", prefs.getString("data_0"));
    }

    @Test
    public void theHintButtonTogglesHintsAndPlacingAPieceUsesOne() {
        GameWorld world = open(0, false);
        InputProcessor input = new GestureHandler(world, SCALE).getInputProcessor();
        int hints = world.getNumberHint();
        tap(input, world.getRectButtonHint());
        assertTrue(world.isShowHint());
        // With hints on, this right drop spends one hint, and the new count is saved as
        // number_hint_0.
        drag(world, input, 0, 0);
        assertEquals(hints - 1, world.getNumberHint());
        assertEquals(hints - 1, prefs.getInteger("number_hint_0"));
        tap(input, world.getRectButtonHint());
        assertFalse(world.isShowHint());
    }

    @Test
    public void aHintBlinksForThreeSecondsWithOneTextureAndCanBlinkAgain() {
        GameWorld world = open(0, false);
        InputProcessor input = new GestureHandler(world, SCALE).getInputProcessor();
        tap(input, world.getRectButtonHint());
        int before = textures.size();
        // A wrong drop with hints on makes outline 0, the right place for piece 0, show its hint.
        drag(world, input, 0, 1);
        PiecesModel outline = world.getPiecesModel().get(0);
        for (int round = 0; round < 2; round++) {
            assertTrue(outline.isShowHint());
            // 190 frames at 60 per second is about 3.17 s, just past the three-second blink.
            for (int frame = 0; frame < 190; frame++) {
                world.update(1 / 60f);
            }
            assertFalse(outline.isShowHint());
            // Across both blinks at most one new texture is alive, so blinking again does not add
            // another.
            assertTrue(textures.size() <= before + 1);
            outline.setShowHint(true);
        }
    }

    @Test
    public void theNumberButtonHidesAndShowsNumbersAndBackLeaves() {
        GameWorld world = open(0, false);
        InputProcessor input = new GestureHandler(world, SCALE).getInputProcessor();
        // Hiding numbers affects outlines and strip pieces alike and is stored, so a newly opened
        // world starts hidden too.
        tap(input, world.getRectButtonNumber());
        assertFalse(world.isShowNumber());
        assertFalse(world.getPiecesModelsBottom().get(0).isShowNumber());
        assertFalse(open(0, false).isShowNumber());
        tap(input, world.getRectButtonNumber());
        assertTrue(world.getPiecesModel().get(0).isShowNumber());
        // The 64-unit square at the top left is the back button and calls backAction.
        tap(input, new Rectangle(0, 0, 64, 64));
        assertEquals(List.of("back"), calls);
    }

    @Test
    public void swipingTheStripScrollsItNoFurtherThanItsEnds() {
        // Six pieces: one more than the strip shows.
        GameWorld world = open(3, false);
        InputProcessor input = new GestureHandler(world, SCALE).getInputProcessor();
        float y = HEIGHT - 32;
        input.touchDown(px(200), px(y), 0, 0);
        // A 105-unit swipe left moves the strip by only 64, the width of the one piece that did
        // not fit.
        input.touchDragged(px(195), px(y), 0);
        input.touchDragged(px(95), px(y), 0);
        input.touchUp(px(95), px(y), 0, 0);
        assertEquals(-64, world.getPiecesModelsBottom().get(0).getRectBottom().x, 0.01f);
        input.touchDown(px(95), px(y), 0, 0);
        input.touchDragged(px(100), px(y), 0);
        input.touchDragged(px(200), px(y), 0);
        input.touchUp(px(200), px(y), 0, 0);
        assertEquals(0, world.getPiecesModelsBottom().get(0).getRectBottom().x, 0.01f);
    }

    @Test
    public void draggingThePicturePansItAndPinchingZoomsItUpToFiveTimes() {
        GameWorld world = open(0, false);
        InputProcessor input = new GestureHandler(world, SCALE).getInputProcessor();
        Rectangle before = Util.getBoundPolygon(world.getPiecesModel().get(0).getPoints());
        input.touchDown(px(100), px(200), 0, 0);
        // A one-finger drag of 40 units on the picture moves outline 0 right by 40.
        input.touchDragged(px(140), px(200), 0);
        input.touchUp(px(140), px(200), 0, 0);
        Rectangle panned = Util.getBoundPolygon(world.getPiecesModel().get(0).getPoints());
        assertEquals(before.x + 40, panned.x, 0.01f);

        input.touchDown(px(100), px(200), 0, 0);
        input.touchDown(px(200), px(200), 1, 0);
        // The second finger goes from 100 to 200 units away from the first, so the distance
        // doubles and so does the width; zoom gets the pixel distances 200 and 400, whose ratio is
        // the same.
        input.touchDragged(px(300), px(200), 1);
        assertEquals(before.width * 2, Util.getBoundPolygon(world.getPiecesModel().get(0).getPoints()).width, 0.01f);
        // A step past five times the starting size is skipped.
        input.touchDragged(px(1200), px(200), 1);
        // Fingers 1100 units apart against 100 at the start would be eleven times, so the width
        // stays at twice.
        assertEquals(before.width * 2, Util.getBoundPolygon(world.getPiecesModel().get(0).getPoints()).width, 0.01f);
    }

    @Test
    public void theBannerHeightMovesTheStripAndHintButtonAboveItAndBack() {
        GameWorld world = open(0, false);
        float stripY = world.getPiecesModelsBottom().get(0).getRectBottom().y;
        float hintY = world.getRectButtonHint().y;
        // A 44-unit banner lifts the strip and hint button by 44; loadAds(0) returns them to their
        // first places, so the offset is set, not added.
        world.loadAds(44);
        assertEquals(stripY - 44, world.getPiecesModelsBottom().get(0).getRectBottom().y, 0.01f);
        assertEquals(hintY - 44, world.getRectButtonHint().y, 0.01f);
        world.loadAds(0);
        assertEquals(stripY, world.getPiecesModelsBottom().get(0).getRectBottom().y, 0.01f);
        assertEquals(hintY, world.getRectButtonHint().y, 0.01f);
    }
}
