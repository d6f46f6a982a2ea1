/*
 * Runs one picture as a libGDX game through a single GameScreen. The four-argument constructor
 * stores the index, the reset flag and the ad handler. setActionInterface has to be called before
 * create, because create hands the current actionInterface to the screen. create reads
 * svg/<index+1>.json, so index 0 loads svg/1.json.
 */
package com.fenrenor.drawart;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.fenrenor.drawart.screen.GameScreen;
import com.fenrenor.drawart.utils.ActionInterface;
import com.fenrenor.drawart.utils.AssetLoader;

public class DrawArt extends Game{
    private String data;
    private int index;
    private boolean reset;
    private RequestHandler adsController;
    private ActionInterface actionInterface ;
    private GameScreen gameScreen;
    public DrawArt(){

    }
    public DrawArt(String data,int index,boolean reset,RequestHandler adsController) {
        super();
        this.data = data;
        this.index = index;
        this.reset = reset;
        this.adsController = adsController;
    }
    /**
     * Calls before create has built the screen are dropped.
     */
    public void loadAds(float heightAds) {
        if (gameScreen != null) {
            gameScreen.loadAds(heightAds);
        }
    }
    @Override
    public void create() {
        Gdx.app.log("ZBGame", "created");
        AssetLoader.load();
        String loadedString = Gdx.files.internal("svg/"+(index+1)+".json").readString("UTF-8");
        gameScreen = new GameScreen(loadedString,index,reset,actionInterface);
        setScreen(gameScreen);
        adsController.showAds(true);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The screen is disposed before the shared AssetLoader resources are released.
        if (gameScreen != null)
            gameScreen.dispose();
        AssetLoader.dispose();
    }
    public void resetGame(){
        if(gameScreen != null)
            gameScreen.resetGame();
    }
    public ActionInterface getActionInterface() {
        return actionInterface;
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }
}
