package com.fenrenor.drawart.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.fenrenor.drawart.gameworld.GameRenderer;
import com.fenrenor.drawart.gameworld.GameWorld;
import com.fenrenor.drawart.utils.ActionInterface;

/**
 * Plays one drawing in game units 320 wide and as high as the screen's aspect gives.
 */
public class GameScreen implements Screen {
    private static final float GAME_WIDTH = 320;
    private GameWorld world;
    private GameRenderer renderer;
    private float runTime;

    public GameScreen(String data, int index, boolean reset, ActionInterface actionInterface) {
        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        float gameHeight = screenHeight * GAME_WIDTH / screenWidth;
        world = new GameWorld(data, index, reset, actionInterface, GAME_WIDTH, gameHeight);
        renderer = new GameRenderer(world);
        Gdx.input.setInputProcessor(new GestureHandler(world, GAME_WIDTH / screenWidth).getInputProcessor());
    }

    /**
     * The banner height in game units; the host may call this from its own thread, so the world
     * is changed on the render thread.
     */
    public void loadAds(final float heightAds) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                world.loadAds(heightAds);
            }
        });
    }

    public void resetGame() {
        world.resetGame();
    }

    @Override
    public void render(float delta) {
        runTime += delta;
        world.update(delta);
        renderer.render(runTime);
    }

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        renderer.dispose();
    }
}
