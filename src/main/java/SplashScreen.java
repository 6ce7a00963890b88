/*
 * Shows three splash pages in turn, each advanced by counting ticks, then hands control to the
 * main scene. Stage 0 draws the logo for 15 ticks, stage 1 the second image for 22 ticks, and
 * stage 2 the third image on black for 8 ticks before opening the scene. Key presses are ignored
 * throughout.
 */
import javax.microedition.lcdui.Image;

public final class SplashScreen extends GameScreen
{

	public SplashScreen(GameCanvas v_canvas)
	{
		canvas = v_canvas;

		stage = 0;
		frame = 0;

		page_file_names = new String[] { "/monternet.png", "/sp.png",
				"/digired.png" };
	}

	public final void handleKey(int KEY)
	{

	}

	public final void onShow()
	{

	}

	public final void tick()
	{
		switch (stage)
		{
		case 0:

			canvas.graphics.setColor(0xFFFFFF);
			canvas.graphics.fillRect(0, 0, screenWidth, screenHeight);

			canvas.drawImageClipped((screenWidth / 2 - logo.getWidth() / 2),
					(screenHeight / 2 - logo.getHeight() / 2) - 10,
					logo.getWidth(), logo.getHeight(), 0, 0, logo);

			frame++;
			if (frame == 15)
			{
				frame = 0;
				stage = 1;
			}
			break;
		case 1:

			canvas.graphics.setColor(0xFFFFFF);
			canvas.graphics.fillRect(0, 0, screenWidth, screenHeight);

			canvas.drawImageClipped((screenWidth / 2 - tut1.getWidth() / 2),
					((screenHeight - tut1.getHeight()) / 2), tut1.getWidth(),
					tut1.getHeight(), 0, 0, tut1);

			frame++;
			if (frame == 22)
			{
				// Starting at -8 lets stage 2 run 8 ticks until frame reaches 0.
				frame = -8;
				stage = 2;
			}
			break;
		case 2:
			canvas.graphics.setColor(0x000000);
			canvas.graphics.fillRect(0, 0, screenWidth, screenHeight);

			canvas.drawImageClipped((screenWidth / 2 - tut2.getWidth() / 2), 60,
					tut2.getWidth(), tut2.getHeight(), 0, 0, tut2);

			canvas.graphics.setColor(255, 255, 255);
			canvas.graphics.setFont(canvas.font);
			frame++;
			if (frame == 0)
			{
				// Fires on exactly one tick, when frame reaches 0.
				canvas.sceneManager.open(this, canvas.scene, true);
			}
		}
	}

	public final void loadImages()
	{
		// Takes the next three images in the canvas's load order, so they must have been loaded as
		// logo, then tut1, then tut2.
		logo = canvas.nextImage();
		tut1 = canvas.nextImage();
		tut2 = canvas.nextImage();
	}

	public final void unloadImages()
	{
		if (canvas != null)
		{
			canvas.clearImages();
		}
		logo = null;
		tut1 = null;
		tut2 = null;
	}

	private GameCanvas canvas;

	private Image logo;
	private Image tut1;
	private Image tut2;

}
