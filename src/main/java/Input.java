/**
 * Holds no state; its constructor accepts a GameCanvas and does nothing with it.
 */
public final class Input
{
	public Input(GameCanvas v_canvas)
	{

	}

}
