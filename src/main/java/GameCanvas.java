/*
 * Hosts the game on a full-screen canvas and routes painting and key presses to whichever
 * GameScreen is current in screen. The constructor builds the shared components and asks the scene
 * manager to open the splash screen. A timer started by startTimer calls requestRepaint every 100
 * ms, and each resulting paint runs one tick of the current screen with graphics set. Images are
 * held in a fixed array of 31 slots, filled by loadImage in load order and handed back by
 * nextImage in that same order. Clipped drawing, labels and string splitting are shared helpers
 * for the screens.
 */
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas extends Canvas
{
	public GameCanvas(GameAppBase v_app)
	{
		setFullScreenMode(true);
		app = v_app;

		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

		menu = new Menu(this);
		splashScreen = new SplashScreen(this);
		scene = new Scene(this);
		sceneManager = new SceneManager(this);
		input = new Input(this);
		imgs = new Image[31];
		random = new Random();

		sceneManager.open(null, splashScreen, false);
	}

	/**
	 * Returns a value in the inclusive range v_min to v_max, for example randomInt(1, 6) gives t %
	 * 6 in 0..5 plus 1, so 1..6; v_max must not be below v_min, since a span of zero makes the
	 * modulo throw.
	 */
	public final int randomInt(int v_min, int v_max)
	{
		int t = random.nextInt();
		if (t < 0)
		{
			// The mask turns Integer.MIN_VALUE, whose negation overflows, into 0.
			t = -t & Integer.MAX_VALUE;
		}
		t = (t % (v_max + 1 - v_min)) + v_min;
		return t;
	}

	public final void paint(Graphics g)
	{
		g.setFont(font);
		// Kept so helpers and screens can draw outside paint, and requestRepaint waits until it is
		// set.
		graphics = g;

		screen.tick();
		// Cleared only after the tick finishes, so timer calls that arrive during a tick are
		// dropped.
		repaintPending = false;
	}

	public final void requestRepaint()
	{
		if (screen == null)
		{
			return;
		}

		if (graphics == null)
		{
			return;
		}

		if (repaintPending == true)
		{
			return;
		}

		repaintPending = true;
		// serviceRepaints blocks until paint has run, so each timer call drives at most one tick.
		repaint();
		serviceRepaints();
	}

	public final void clearImages()
	{
		for (int i = imgs.length - 1; i >= 0; --i)
		{
			imgs[i] = null;
		}
		numLoadingImg = 0;
		indexLoadingImg = 0;
	}

	public final Image loadImage(String fileName)
	{
		try
		{
			// On failure the slot stays null but the count still advances, keeping later slots
			// aligned with load order.
			imgs[numLoadingImg] = Image.createImage(fileName);
		}
		catch (Exception e)
		{
			System.out.println("[GameCanvas.java]loadImage error:" + e);
		}
		numLoadingImg++;
		return imgs[numLoadingImg - 1];
	}

	/**
	 * With three images loaded, successive calls return slots 0, 1, 2, then 0 again.
	 */
	public final Image nextImage()
	{
		// Each call returns the next slot in load order, and the index wraps to the first slot
		// once it passes numLoadingImg.
		indexLoadingImg++;
		if (indexLoadingImg > numLoadingImg)
		{
			indexLoadingImg = 1;
		}
		return imgs[indexLoadingImg - 1];
	}

	public final void drawImageClipped(int clipStartX, int clipStartY, int clipWidth,
			int clipHeight, int imgStartX, int imgStartY, Image surface)
	{
		if (surface == null || graphics == null)
		{
			return;
		}

		graphics.setClip(clipStartX, clipStartY, clipWidth, clipHeight);
		// Offsetting by the image start places image point (imgStartX, imgStartY) at the clip
		// origin, so only that window of the image shows; the clip is then reset to the whole
		// screen.
		graphics.drawImage(surface, clipStartX - imgStartX, clipStartY
				- imgStartY, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, getWidth(), getHeight());
	}

	public final void drawImageRegion(int clipStartX, int clipStartY, int clipWidth,
			int clipHeight, int imgStartX, int imgStartY, Image surface)
	{
		if (surface == null || graphics == null)
		{
			return;
		}

		graphics.setClip(clipStartX, clipStartY, clipWidth, clipHeight);
		// Draws the whole image mirrored horizontally, offset and clipped as in drawImageClipped.
		graphics.drawRegion(surface, 0, 0, surface.getWidth(), surface
				.getHeight(), Sprite.TRANS_MIRROR, clipStartX - imgStartX,
				clipStartY - imgStartY, 0);
		graphics.setClip(0, 0, getWidth(), getHeight());
	}

	public final void drawRoundedButton(String line1, int startX, int startY,
			int w, int h, int arcWidth, int arcHeight)
	{
		graphics.setColor(0x000000);
		graphics.fillRoundRect(startX, startY, w, h, arcWidth, arcHeight);
		graphics.setColor(0xFFFFFF);
		graphics.setFont(font);
		if (line1 != null)
			graphics.drawString(line1, startX + 1, startY + 1, 0);
	}

	public final void drawFramedLabel(String line1, int startX, int startY,
			int w, int h)
	{
		graphics.setColor(0x000000);
		graphics.drawRect(startX, startY, w, h);
		graphics.setColor(0xFFFFFF);
		graphics.setFont(font);
		if (line1 != null)
			graphics.drawString(line1, startX + 1, startY + 1, 0);
	}

	public final void drawLabel(String line1, int startX, int startY, int w,
			int h)
	{
		graphics.setColor(0x000000);
		graphics.setColor(0xFFFFFF);
		graphics.setFont(font);
		if (line1 != null)
			graphics.drawString(line1, startX + 1, startY + 1, 0);
	}

	// Splits original at every occurrence of separator
	public static final String[] split(String original, String separator)
	{
		String[] result = null;

		// For split("a,b,,c", ",") the first loop counts 3 separators, so the result has 4
		// entries: "a", "b", "", "c".
		int index = original.indexOf(separator);
		if (index != -1)
		{
			int count = 0;
			int start = 0;
			for (int i = 0; i < original.length(); i++)
			{
				int found = original.indexOf(separator, i);
				if (found != -1)
				{
					count++;
					// Jumping to the match, then the loop increment, moves past it so each
					// separator is counted once.
					i = found;
				}
			}
			result = new String[count + 1];
			for (int i = 0; i < result.length; ++i)
			{
				int found = original.indexOf(separator, start);
				if (found != -1)
				{
					result[i] = original.substring(start, found);
					start = found + separator.length();
				}
				else
				{
					result[i] = original.substring(start);
				}
			}
		}
		else
		{
			result = new String[1];
			result[0] = original;
		}
		return result;
	}

	public final void exit()
	{
		app.destroyApp(true);
		app.notifyDestroyed();
	}

	public final void keyPressed(int KEY)
	{
		screen.handleKey(KEY);
	}

	public final void keyReleased(int KEY)
	{
		screen.onShow();
	}

	public final void startTimer()
	{
		TimerTask t = new TimerTask()
		{
			public final void run()
			{
				requestRepaint();
			}
		};
		Timer timer = new Timer();
		// First run is immediate, then every 100 ms, giving about ten ticks a second.
		timer.schedule(t, 0L, 100L);
	}

	public GameAppBase app;

	public GameScreen screen;
	public SplashScreen splashScreen;
	public SceneManager sceneManager;
	public Scene scene;
	public Input input;
	public Sound sound;
	public Menu menu;

	public Graphics graphics;
	public Image[] imgs;

	public Font font;

	public Random random;

	public boolean repaintPending;
	public int numLoadingImg;
	public int indexLoadingImg;

}
