/*
 * Shows one full-screen image: SceneManager preloads /scene.png, loadImages takes it from the
 * canvas queue, tick draws it to screen size, and any key calls canvas.exit.
 */
import javax.microedition.lcdui.Image;

public final class Scene extends GameScreen
{

	public Scene(GameCanvas v_canvas)
	{
		canvas = v_canvas;

		page_file_names = new String[] { "/scene.png" };
	}

	public final void handleKey(int KEY)
	{
		canvas.exit();
	}

	public final void onShow()
	{

	}

	public final void tick()
	{
		canvas.drawImageClipped(0, 0, screenWidth, screenHeight, 0, 0, page);
	}

	public final void loadImages()
	{
		page = canvas.nextImage();
	}

	public final void unloadImages()
	{
		canvas.clearImages();
		page = null;
	}

	private GameCanvas canvas;

	private Image page;

}
