/*
 * Runs the game in a headless emulator. Class setup starts GameAppBase and waits for it. Each test
 * then checks painting, screen switching, image loading, drawing helpers, random numbers or string
 * splitting, mostly on a fresh GameCanvas, by reading pixels back from off-screen images.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The game runs in MicroEmulator with no window. The fourth test ends the MIDlet, so the tests
// run in name order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	@BeforeClass
	public static void startEmulator() throws InterruptedException
	{
		Headless.main(new String[] { "--appclassloader", "system", "GameAppBase" });
		// Poll until the emulator's current MIDlet is a GameAppBase before casting it.
		await(() -> MIDletBridge.getCurrentMIDlet() instanceof GameAppBase);
		app = (GameAppBase) MIDletBridge.getCurrentMIDlet();
	}

	@Test
	public void test1StartShowsCanvasAndTimerMovesSplash() throws InterruptedException
	{
		// startApp creates and shows the canvas, so poll until both have happened.
		await(() -> app.canvas != null && Display.getDisplay(app).getCurrent() == app.canvas);
		assertSame(app.canvas, Display.getDisplay(app).getCurrent());
		// Stage 1 shows the canvas timer advanced the splash screen without any paint from the
		// test.
		await(() -> app.canvas.splashScreen.stage == 1);
		assertEquals(1, app.canvas.splashScreen.stage);
	}

	@Test
	public void test2SplashShowsThreePagesThenScene()
	{
		GameCanvas c = new GameCanvas(app);
		Image img = Image.createImage(176, 220);
		// Fifteen paints move the splash to stage 1 with frame reset to 0.
		paint(c, img, 15);
		assertEquals(1, c.splashScreen.stage);
		assertEquals(0, c.splashScreen.frame);
		// Twenty-two more reach stage 2 with frame at -8.
		paint(c, img, 22);
		assertEquals(2, c.splashScreen.stage);
		assertEquals(-8, c.splashScreen.frame);
		// After seven more the splash is still current, and at the centre column x 88 there is a
		// black-to-white edge between rows 59 and 60.
		paint(c, img, 7);
		assertSame(c.splashScreen, c.screen);
		assertEquals(0x000000, rgb(img, 88, 59));
		assertEquals(0xFFFFFF, rgb(img, 88, 60));
		// One more paint, 45 in all, hands over to the scene.
		paint(c, img, 1);
		assertSame(c.scene, c.screen);
	}

	@Test
	public void test3SceneLoadsItsOwnImageAndFailedLoadKeepsSlots()
	{
		GameCanvas c = new GameCanvas(app);
		// Opening the scene loads its single page, which scene.loadImages then takes through
		// nextImage.
		c.sceneManager.open(c.splashScreen, c.scene, true);
		assertEquals(1, c.numLoadingImg);
		assertNull(c.imgs[1]);
		Image img = Image.createImage(176, 220);
		img.getGraphics().fillRect(0, 0, 176, 220);
		// The image is filled with default black, so a white bottom-right corner (175, 219) shows
		// the page covered the whole screen.
		c.paint(img.getGraphics());
		assertEquals(0xFFFFFF, rgb(img, 175, 219));

		// A failed load returns null but still takes a slot: the first nextImage gives that null,
		// and the second gives the scene page.
		c.clearImages();
		assertNull(c.loadImage("/missing.png"));
		Image page = c.loadImage("/scene.png");
		assertNull(c.nextImage());
		assertSame(page, c.nextImage());
	}

	@Test
	public void test4KeyInSceneEndsMidlet()
	{
		GameCanvas c = new GameCanvas(app);
		// The splash screen ignores this key for exit purposes, so the MIDlet keeps its context.
		c.keyPressed(Canvas.KEY_NUM5);
		assertNotNull(MIDletBridge.getMIDletContext(app));
		c.sceneManager.open(c.splashScreen, c.scene, true);
		// In the scene any key calls exit, after which the emulator holds no context for the
		// MIDlet.
		c.keyPressed(Canvas.KEY_NUM5);
		assertNull(MIDletBridge.getMIDletContext(app));
	}

	@Test
	public void test5DrawsImagesClippedAndMirrored()
	{
		GameCanvas c = new GameCanvas(app);
		Image img = Image.createImage(176, 220);
		// Setting graphics directly lets the drawing helpers run without paint.
		c.graphics = img.getGraphics();
		c.graphics.fillRect(0, 0, 176, 220);
		// A new mutable image starts white, so copying its 1x1 region at source x 1 to (10, 20)
		// whitens only that pixel, and clip width 176 shows the full clip was restored.
		c.drawImageClipped(10, 20, 1, 1, 1, 0, Image.createImage(2, 1));
		assertEquals(0xFFFFFF, rgb(img, 10, 20));
		assertEquals(0x000000, rgb(img, 9, 20));
		assertEquals(176, c.graphics.getClipWidth());

		Image halfWhite = Image.createImage(2, 1);
		halfWhite.getGraphics().fillRect(0, 0, 1, 1);
		// halfWhite is black at x 0 and white at x 1, so getting white then black on the target
		// proves the region is drawn mirrored.
		c.drawImageRegion(0, 0, 2, 1, 0, 0, halfWhite);
		assertEquals(0xFFFFFF, rgb(img, 0, 0));
		assertEquals(0x000000, rgb(img, 1, 0));

		// Null images draw nothing and raise nothing; (0, 0) keeps the white from the mirrored
		// draw.
		c.drawImageClipped(0, 0, 2, 1, 0, 0, null);
		c.drawImageRegion(0, 0, 2, 1, 0, 0, null);
		assertEquals(0xFFFFFF, rgb(img, 0, 0));
	}

	@Test
	public void test6DrawsTextBoxes()
	{
		GameCanvas c = new GameCanvas(app);
		Image img = Image.createImage(176, 220);
		c.graphics = img.getGraphics();
		c.graphics.setColor(0x808080);
		c.graphics.fillRect(0, 0, 176, 220);
		// On a grey background the button leaves black at (30, 15) and some white pixels, and with
		// null text at x 50 no white appears, so the white comes from the text.
		c.drawRoundedButton("W", 0, 0, 40, 20, 4, 4);
		assertEquals(0x000000, rgb(img, 30, 15));
		assertTrue(whites(img, 0, 0) > 0);
		c.drawRoundedButton(null, 50, 0, 40, 20, 4, 4);
		assertEquals(0, whites(img, 50, 0));
		// The framed label has a black left edge at (0, 40) and a grey interior at (30, 45), with
		// white text.
		c.drawFramedLabel("W", 0, 30, 40, 20);
		assertEquals(0x000000, rgb(img, 0, 40));
		assertEquals(0x808080, rgb(img, 30, 45));
		assertTrue(whites(img, 0, 30) > 0);
		// The plain label draws white text but no frame, so (0, 70) stays grey.
		c.drawLabel("W", 0, 60, 40, 20);
		assertEquals(0x808080, rgb(img, 0, 70));
		assertTrue(whites(img, 0, 60) > 0);
	}

	@Test
	public void test7RandomIntReachesBothEnds()
	{
		GameCanvas c = new GameCanvas(app);
		boolean low = false;
		boolean high = false;
		// With 300 draws over three values, missing either end is vanishingly unlikely, so hitting
		// 5 shows the upper bound is inclusive.
		for (int i = 0; i < 300; ++i)
		{
			int r = c.randomInt(3, 5);
			assertTrue(r >= 3 && r <= 5);
			low |= r == 3;
			high |= r == 5;
		}
		assertTrue(low && high);
	}

	@Test
	public void test8Split()
	{
		// A trailing separator yields a final empty string, and input with no separator comes back
		// as one element.
		assertArrayEquals(new String[] { "a", "b", "" }, GameCanvas.split("a,b,", ","));
		assertArrayEquals(new String[] { "abc" }, GameCanvas.split("abc", ","));
	}

	private static void await(BooleanSupplier v_done) throws InterruptedException
	{
		// Up to 100 checks 50 ms apart, about five seconds; on timeout it returns quietly and the
		// caller's assertion reports the failure.
		for (int i = 0; i < 100 && !v_done.getAsBoolean(); ++i)
		{
			Thread.sleep(50);
		}
	}

	private static void paint(GameCanvas v_canvas, Image v_img, int v_times)
	{
		for (int i = 0; i < v_times; ++i)
		{
			v_canvas.paint(v_img.getGraphics());
		}
	}

	private static int rgb(Image v_img, int v_x, int v_y)
	{
		int[] pixel = new int[1];
		v_img.getRGB(pixel, 0, 1, v_x, v_y, 1, 1);
		// Mask off alpha so comparisons use plain 0xRRGGBB.
		return pixel[0] & 0xFFFFFF;
	}

	// Counts the white pixels in the 40x20 box at (v_x, v_y).
	private static int whites(Image v_img, int v_x, int v_y)
	{
		int[] pixels = new int[40 * 20];
		// A scan length of 40 equals the box width, so the 20 rows lie back to back in the array.
		v_img.getRGB(pixels, 0, 40, v_x, v_y, 40, 20);
		int n = 0;
		for (int i = 0; i < pixels.length; ++i)
		{
			n += (pixels[i] & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
		}
		return n;
	}

	private static GameAppBase app;

}
