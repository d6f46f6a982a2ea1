/*
 * Holds the game's shared fonts and images in public static fields, so any class can draw with
 * them without passing them around. load() must run once before any field is read, because every
 * field stays null until it runs. It first builds three fonts through the generate methods, then
 * loads five images. Each image gets linear filtering and a flipped, fixed-size square region.
 * dispose() releases the fonts and textures when they are no longer needed.
 */
package com.fenrenor.drawart.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class AssetLoader {
    /**
     * Each Texture owns the loaded image, and the TextureRegion declared with it is the part that
     * gets drawn.
     */
    public static Texture texturenumber;
    public static Texture texturenumber_disable;
    public static TextureRegion number;
    public static TextureRegion number_disable;
    /**
     * The fonts set by load(): dark Roboto Medium at 32, red Roboto Bold at 36, and near-white
     * Roboto Medium at 32.
     */
    public static BitmapFont bitmapFont;
    public static Texture textureHint;
    public static TextureRegion hint;
    public static BitmapFont bitmapFontHint;
    public static BitmapFont bitmapWhite;
    public static Texture textureHintOff;
    public static TextureRegion hint_off;

    public static Texture texture_backbutton;
    public static TextureRegion back_button;

    /**
     * Each texture is set to linear filtering, so it is smoothed when drawn larger or smaller than
     * its pixel size.
     */
    public static void load() {
        bitmapFont = generateFont(32);
        bitmapFontHint = generateFontBold(36);
        bitmapWhite = generateFontWhite(32);

        texturenumber = new Texture(Gdx.files.internal("images/number.png"));
        texturenumber.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The region covers the top-left 120x120 pixels of the image. The flip on the y axis
        // matches the fonts, which are generated with params.flip = true, so glyphs and images
        // share the same y-down orientation.
        number = new TextureRegion(texturenumber, 0, 0, 120, 120);
        number.flip(false, true);

        texturenumber_disable = new Texture(Gdx.files.internal("images/number_disable.png"));
        texturenumber_disable.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        number_disable = new TextureRegion(texturenumber_disable, 0, 0, 120, 120);
        number_disable.flip(false, true);

        textureHint = new Texture(Gdx.files.internal("images/hint.png"));
        textureHint.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The hint, hint-off and back-button regions cover the top-left 128x128 pixels instead.
        hint = new TextureRegion(textureHint, 0, 0, 128, 128);
        hint.flip(false, true);

        textureHintOff = new Texture(Gdx.files.internal("images/hint_off.png"));
        textureHintOff.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        hint_off = new TextureRegion(textureHintOff, 0, 0, 128, 128);
        hint_off.flip(false, true);

        texture_backbutton = new Texture(Gdx.files.internal("images/ic_arrow_back.png"));
        texture_backbutton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back_button = new TextureRegion(texture_backbutton, 0, 0, 128, 128);
        back_button.flip(false, true);
    }

    /**
     * Rasterizes the font in the dark #2a2a2a color at a size of ceil(baseSize) pixels, then
     * shrinks it to a quarter. For example, baseSize 31.2 gives 32-pixel glyphs that are drawn
     * about 8 units tall. Text is drawn from the larger raster, so it stays sharp.
     */
    public static BitmapFont generateFont(float baseSize) {
        FileHandle fontFile = Gdx.files.internal("fonts/Roboto-Medium.ttf");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.flip = true;
        params.magFilter = Texture.TextureFilter.Linear;
        params.minFilter = Texture.TextureFilter.Linear;
        params.size = (int) Math.ceil(baseSize);
        params.color = Color.valueOf("#2a2a2a");
        BitmapFont f = generator.generateFont(params);
        // The font keeps its own glyph pages, so the generator is released as soon as the font has
        // been built.
        generator.dispose();
        f.getData().setScale(0.25f, 0.25f);
        return f;
    }


    /**
     * Same steps as generateFont, with the near-white #fafafa color.
     */
    public static BitmapFont generateFontWhite(float baseSize) {
        FileHandle fontFile = Gdx.files.internal("fonts/Roboto-Medium.ttf");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.flip = true;
        params.magFilter = Texture.TextureFilter.Linear;
        params.minFilter = Texture.TextureFilter.Linear;
        params.size = (int) Math.ceil(baseSize);
        params.color = Color.valueOf("#fafafa");
        BitmapFont f = generator.generateFont(params);
        generator.dispose();
        f.getData().setScale(0.25f, 0.25f);
        return f;
    }


    /**
     * Same steps as generateFont, using the bold font file and red color.
     */
    public static BitmapFont generateFontBold(float baseSize) {
        FileHandle fontFile = Gdx.files.internal("fonts/Roboto-Bold.ttf");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.flip = true;
        params.magFilter = Texture.TextureFilter.Linear;
        params.minFilter = Texture.TextureFilter.Linear;
        params.size = (int) Math.ceil(baseSize);
        params.color = Color.RED;
        BitmapFont f = generator.generateFont(params);
        generator.dispose();
        f.getData().setScale(0.25f, 0.25f);
        return f;
    }

    /**
     * Releases the fonts and textures; any exception is swallowed, so calling this before load()
     * does nothing visible.
     */
    public static void dispose() {
        try {
            bitmapFont.dispose();
            texturenumber.dispose();
            texturenumber_disable.dispose();
            bitmapFontHint.dispose();
            bitmapWhite.dispose();
            textureHint.dispose();
            textureHintOff.dispose();
            // The TextureRegion fields are not disposed, because they only reference these
            // textures.
            texture_backbutton.dispose();
        } catch (Exception e) {
        }
    }
}
