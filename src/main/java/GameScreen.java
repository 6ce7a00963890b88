/**
 * Abstract screen with key, tick and image hooks; SceneManager loads its page_file_names and sets
 * its screen size when opening it.
 */
public abstract class GameScreen
{
	public abstract void handleKey(int KEY);

	public abstract void onShow();

	public abstract void tick();

	public abstract void loadImages();

	public abstract void unloadImages();

	public int stage;
	public int frame;

	public String[] page_file_names;

	public int screenWidth;
	public int screenHeight;

}
