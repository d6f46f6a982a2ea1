/*
 * Stand-in for the phone's GPU and touch screen: runs one drawing of the game in a window on
 * libGDX's desktop backend, as AndroidLauncher does on Android. Usage: DesktopLauncher N [reset],
 * N the drawing's number from 1 to 54.
 */
package com.fenrenor.drawart.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenrenor.drawart.DrawArt;
import com.fenrenor.drawart.RequestHandler;
import com.fenrenor.drawart.utils.ActionInterface;

public class DesktopLauncher implements ActionInterface, RequestHandler {
	// A phone-sized window in dp; its smart banner is 50 dp high, as AdSize gives for it.
	private static final int WIDTH = 360;
	private static final int HEIGHT = 640;
	private static final int BANNER_HEIGHT = 50;
	private DrawArt drawArt;

	public static void main(String[] args) {
		int index = Integer.parseInt(args[0]) - 1;
		boolean reset = args.length > 1 && args[1].equals("reset");
		DesktopLauncher launcher = new DesktopLauncher();
		launcher.drawArt = new DrawArt("", index, reset, launcher);
		launcher.drawArt.setActionInterface(launcher);

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Drawing " + args[0]);
		config.setWindowedMode(WIDTH, HEIGHT);
		// The counterpart of AndroidLauncher's numSamples = 2.
		config.setBackBufferConfig(8, 8, 8, 8, 16, 0, 2);
		config.disableAudio(true);
		new Lwjgl3Application(launcher.drawArt, config);
	}

	@Override
	public void showAds(boolean show) {
		// A banner that has loaded: its height in game units, scaled as AndroidLauncher does.
		if (show) {
			drawArt.loadAds(BANNER_HEIGHT * 320 / WIDTH);
		}
	}

	@Override
	public void backAction() {
		System.out.println("backAction");
		Gdx.app.exit();
	}

	@Override
	public void successCompleted() {
		System.out.println("successCompleted");
		Gdx.app.exit();
	}
}
