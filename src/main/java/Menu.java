/**
 * Holds no state; its constructor accepts a GameCanvas and does nothing with it.
 */
public final class Menu
{
	public Menu(GameCanvas v_canvas)
	{

	}

}
