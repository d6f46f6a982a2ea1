/*
 * Draws one full frame of the game screen from the state held by GameWorld. The constructor sets
 * up a y-down orthographic camera and gives its matrix to a shape renderer, a polygon batch and a
 * sprite batch. render clears to white and draws the pieces in a fixed layered order, with a white
 * bar strip drawn partway through. It then draws the number, hint and back buttons and, when
 * enabled, an FPS counter. dispose releases the three renderers.
 */
package com.fenrenor.drawart.gameworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.fenrenor.drawart.model.PiecesModel;
import com.fenrenor.drawart.utils.AssetLoader;
import com.fenrenor.drawart.utils.Util;

public class GameRenderer {

	private GameWorld myWorld;

	private OrthographicCamera cam;
	private ShapeRenderer shapeRenderer;
	private PolygonSpriteBatch polygonSpriteBatch;
	private SpriteBatch spriteBatch;

	public GameRenderer(GameWorld world) {
		myWorld = world;

		cam = new OrthographicCamera();
		// Passing true flips the y axis so the origin is at the top-left and y grows downward,
		// which is why fixed positions like the back button at (8,16) are measured from the top.
		cam.setToOrtho(true, myWorld.getScreenWidth(),
				myWorld.getScreenHeight());

		shapeRenderer = new ShapeRenderer();
		// cam.combined is handed to each renderer once here and cam is not changed again in this
		// class, so all three share this single projection.
		shapeRenderer.setProjectionMatrix(cam.combined);

		Gdx.app.log("GameRenderer", "render : " + cam.zoom);

		polygonSpriteBatch = new PolygonSpriteBatch();
		polygonSpriteBatch.setProjectionMatrix(cam.combined);

		spriteBatch = new SpriteBatch();
		spriteBatch.setProjectionMatrix(cam.combined);
	}

	public void render(float runTime) {

		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.rect(0, 0, myWorld.getScreenWidth(), myWorld.getScreenHeight(), Color.WHITE,
				Color.WHITE, Color.WHITE, Color.WHITE);
		shapeRenderer.end();

		// Loop order sets the layering: main pieces first, then bottom pieces that moved out and
		// dropped, then moved-out pieces neither dropped nor touched. The white strip then covers
		// what lies under it, pieces still in the bar come next, and the moved-out touched piece
		// is drawn last so it stays on top.
		for (PiecesModel piecesModel : myWorld.getPiecesModel()) {
			piecesModel.render(polygonSpriteBatch, shapeRenderer, spriteBatch, runTime);
		}
		for (PiecesModel piecesModel : myWorld.getPiecesModelsBottom()) {
			if (piecesModel.isMoveOutBottom() && piecesModel.isDrop()) {
				piecesModel.render(polygonSpriteBatch, shapeRenderer, spriteBatch, runTime);
			}
		}

		for (PiecesModel piecesModel : myWorld.getPiecesModelsBottom()) {
			if (piecesModel.isMoveOutBottom() && !piecesModel.isDrop() && !piecesModel.isTouch()) {
				piecesModel.render(polygonSpriteBatch, shapeRenderer, spriteBatch, runTime);
			}
		}

		// white strip behind the bottom pieces bar
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(Color.valueOf("#ffffff"));
		// The 64-pixel strip ends just above the ad area, e.g. screen height 800 and ad height 50
		// give a strip from y 686 to 750.
		shapeRenderer.rect(0, myWorld.getScreenHeight() - 64
				- myWorld.getHeightAds(), myWorld.getScreenWidth(), 64);
		shapeRenderer.end();

		for (PiecesModel piecesModel : myWorld.getPiecesModelsBottom()) {
			if (!piecesModel.isMoveOutBottom()) {
				piecesModel.render(polygonSpriteBatch, shapeRenderer, spriteBatch, runTime);
			}
		}
		for (PiecesModel piecesModel : myWorld.getPiecesModelsBottom()) {
			if (piecesModel.isMoveOutBottom() && !piecesModel.isDrop() && piecesModel.isTouch()) {
				piecesModel.render(polygonSpriteBatch, shapeRenderer, spriteBatch, runTime);
			}
		}

		// buttons
		spriteBatch.begin();
		if (myWorld.isShowNumber()) {
			spriteBatch.draw(AssetLoader.number, myWorld.getRectButtonNumber().x,
					myWorld.getRectButtonNumber().y, myWorld.getRectButtonNumber().width,
					myWorld.getRectButtonNumber().height);
		} else {
			spriteBatch.draw(AssetLoader.number_disable, myWorld.getRectButtonNumber().x,
					myWorld.getRectButtonNumber().y, myWorld.getRectButtonNumber().width,
					myWorld.getRectButtonNumber().height);
		}
		if (myWorld.isShowHint()) {
			spriteBatch.draw(AssetLoader.hint, myWorld.getRectButtonHint().x,
					myWorld.getRectButtonHint().y, myWorld.getRectButtonHint().width,
					myWorld.getRectButtonHint().height);

			// The hint count is laid out again each frame so its width tracks the current number
			// of digits.
			GlyphLayout layout = new GlyphLayout(AssetLoader.bitmapFontHint, ""
					+ myWorld.getNumberHint());
			Rectangle bound = myWorld.getRectButtonHint();
			Vector2 centerText = new Vector2(bound.x + bound.width / 2 - 2, bound.y + bound.height
					/ 2 - 2);

			// The text is centred on the button centre shifted 2 pixels up and left, e.g. button x
			// 100 and width 40 give centre 118, and a layout width of 10 puts fontX at 113.
			float fontX = centerText.x - layout.width / 2;
			float fontY = centerText.y - layout.height / 2;
			AssetLoader.bitmapFontHint.draw(spriteBatch, layout, fontX, fontY);
		} else {
			spriteBatch.draw(AssetLoader.hint_off, myWorld.getRectButtonHint().x,
					myWorld.getRectButtonHint().y, myWorld.getRectButtonHint().width,
					myWorld.getRectButtonHint().height);
		}
		// The back button uses fixed 32x32 bounds rather than a rectangle from the world.
		spriteBatch.draw(AssetLoader.back_button, 8f, 16f, 32f, 32f);
		spriteBatch.end();

		// The FPS text gets its own begin/end pair after the buttons, at (5,5) near the top-left
		// corner.
		if (Util.isShowFps) {
			spriteBatch.begin();
			GlyphLayout layout = new GlyphLayout(AssetLoader.bitmapFont, "" + myWorld.getFps());
			AssetLoader.bitmapFont.draw(spriteBatch, layout, 5, 5);
			spriteBatch.end();
		}

	}

	public void dispose() {
		shapeRenderer.dispose();
		polygonSpriteBatch.dispose();
		spriteBatch.dispose();
	}
}
