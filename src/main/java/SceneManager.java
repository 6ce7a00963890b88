/**
 * Switches screens: it can unload the old screen's images, loads each file the new screen names,
 * lets the new screen take them, gives it the canvas size, then makes it current.
 */
public final class SceneManager
{
	public SceneManager(GameCanvas v_canvas)
	{
		canvas = v_canvas;
	}

	public final void open(GameScreen v_from, GameScreen v_to, boolean v_unload)
	{
		if (v_unload)
		{
			v_from.unloadImages();
		}
		for (int i = 0; i < v_to.page_file_names.length; ++i)
		{
			canvas.loadImage(v_to.page_file_names[i]);
		}
		v_to.loadImages();
		v_to.screenWidth = canvas.getWidth();
		v_to.screenHeight = canvas.getHeight();
		canvas.screen = v_to;
	}

	private GameCanvas canvas;

}
