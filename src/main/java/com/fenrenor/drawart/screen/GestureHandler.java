/*
 * Turns libGDX input into GameWorld calls: getInputProcessor builds a multiplexer whose first
 * stage forwards raw touch down, drag and up, and whose second stage is a GestureDetector driven
 * by this adapter for pan, zoom and their ends. Every position and pan delta is multiplied by
 * scale before it reaches the world, while zoom distances are passed on in screen pixels.
 */
package com.fenrenor.drawart.screen;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.input.GestureDetector;
import com.fenrenor.drawart.gameworld.GameWorld;

/**
 * Hands touches and gestures to the world, from screen pixels to game units. Touches go first and
 * are not consumed, so the gesture detector sees them too.
 */
public class GestureHandler extends GestureDetector.GestureAdapter {
    private GameWorld world;
    /**
     * Game units per screen pixel; GameScreen passes 320 divided by the screen width, so on a
     * 640-pixel screen a touch at pixel 200 reaches the world as 100.
     */
    private float scale;

    public GestureHandler(GameWorld world, float scale) {
        this.world = world;
        this.scale = scale;
    }

    public InputProcessor getInputProcessor() {
        InputAdapter touches = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                world.touchDown(screenX * scale, screenY * scale, pointer, button);
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                world.touchDragged(screenX * scale, screenY * scale, pointer);
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                world.touchUp(screenX * scale, screenY * scale, pointer, button);
                return false;
            }
        };
        return new InputMultiplexer(touches, new GestureDetector(this));
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        world.pan(x * scale, y * scale, deltaX * scale, deltaY * scale);
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // The end of a pan is reported to the world with the same call pinchStop makes.
        world.zoomStop();
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        world.zoom(initialDistance, distance);
        return false;
    }

    @Override
    public void pinchStop() {
        world.zoomStop();
    }
}
