/*
 * Launches FW in MicroEmulator on a daemon thread and then drives it from the test thread by
 * calling keyPressed and commandAction directly, as the device would. Since FW reacts on its own
 * thread, each step polls M's static fields until they change, then checks record stores and
 * pixels of M.I. The tests share one run and its records, so the settings t03 to t09 leave are
 * what t11 expects after a second start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * The jobs, in order, on one run of FW in MicroEmulator's headless device with an empty record store:
 * each step goes on from the settings that the steps before it left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClockTest {

	@BeforeClass
	public static void start() throws Exception {
		// Set before the emulator starts so AWT runs without a display.
		System.setProperty("java.awt.headless", "true");
		// The memory store starts each run empty, and the system class loader makes FW and M here
		// the same classes the MIDlet writes, so their statics can be read.
		Thread t = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FW"}));
		// A daemon thread lets the JVM exit after the tests although the emulator never returns.
		t.setDaemon(true);
		t.start();
		waitFor(() -> M.T != null && M.time != 0);
		settle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 15 second limit, polled every 20 ms; the assert fails the test instead of letting it
		// hang.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until the clock is shown and has drawn a whole frame since. */
	static void settle() throws InterruptedException {
		waitFor(() -> FW.CD == M.T);
		// Two changes are awaited because the first may end a frame begun before the clock was
		// shown again; the second ends one begun after.
		for (int i = 0; i < 2; i++) {
			int s = M.ss;
			waitFor(() -> M.ss != s);
		}
		// Leaves time for drawing to finish into M.I before pixels are read.
		Thread.sleep(300);
	}

	/** Runs the action, then waits until M shows its next screen with Ok and Back or Cancel. */
	static void next(Runnable action) throws InterruptedException {
		// Each new screen sets a fresh Command in M.back, so a change from this object, with a
		// non-empty label, marks that the next screen is up.
		Command old = M.back;
		action.run();
		waitFor(() -> M.back != old && M.back.getLabel().length() > 0);
	}

	static void menu() throws InterruptedException {
		next(() -> M.T.keyPressed(Canvas.KEY_NUM1));
		assertEquals("Menu", FW.L.getTitle());
	}

	static void choose(int index) throws InterruptedException {
		next(() -> {
			// Ok is sent with the screen now shown, as a press on the device would be.
			FW.L.setSelectedIndex(index, true);
			FW.fw.commandAction(M.ok, FW.CD);
		});
	}

	/** Picks entry index of the screen shown and presses the command, then waits for the clock. */
	static void pick(int index, Command c) throws InterruptedException {
		FW.L.setSelectedIndex(index, true);
		FW.fw.commandAction(c, FW.CD);
		settle();
	}

	static String record(String store, int id) throws Exception {
		// False means a missing store throws instead of being created empty.
		RecordStore rs = RecordStore.openRecordStore(store, false);
		try {
			return new String(rs.getRecord(id));
		} finally {
			rs.closeRecordStore();
		}
	}

	static int rgb(int x, int y) {
		int[] p = new int[1];
		M.I.getRGB(p, 0, 1, x, y, 1, 1);
		// getRGB gives ARGB; dropping alpha lets results be compared with 0 and 0xffffff.
		return p[0] & 0xffffff;
	}

	static int brightness(int x, int y) {
		int c = rgb(x, y);
		// The mean of the three channels, 0 for black and 255 for white.
		return ((c >> 16) + (c >> 8 & 255) + (c & 255)) / 3;
	}

	/** Whether a pixel of the colour lies within a pixel of radius r along the hand at step of 60. */
	static boolean hand(int step, int r, int colour) {
		// Step 0 points up because pi/2 is taken off and y grows downward; step 15 gives a = 0,
		// the point (sw + r, sh).
		double a = 2 * Math.PI * step / 60 - Math.PI / 2;
		int x = M.sw + (int) Math.round(r * Math.cos(a)), y = M.sh + (int) Math.round(r * Math.sin(a));
		// A 3 by 3 search allows for rounding between doubles here and the app's fixed-point
		// values.
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				if (rgb(x + i, y + j) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	static Calendar now() {
		Calendar c = Calendar.getInstance();
		// M.time is taken as seconds.
		c.setTime(new Date(M.time * 1000L));
		return c;
	}

	static String two(int n) {
		// two(7) is "07".
		return (n < 10 ? "0" : "") + n;
	}

	@Test
	public void t01FirstStartWritesDefaultsAndTicks() throws Exception {
		assertEquals("/b1.jpg", record("back", 1));
		assertEquals("disable", record("digi", 1));
		assertEquals("disable", record("dat", 1));
		assertEquals("0", record("off", 1));
		assertEquals("enable", record("blink", 1));
		assertEquals("10", record("blinkprop", 1));
		assertEquals("10", record("blinkprop", 2));
		assertTrue(brightness(2, 2) < 100);
		int hour = M.hor, min = M.min, sec = M.ss;
		// Only hour mod 12 is compared, as only that sets the hand.
		assertEquals(now().get(Calendar.HOUR_OF_DAY) % 12, hour % 12);
		// The hour hand steps by hour*5 plus whole fifths of an hour: 14:40 gives 70 + 3 = 73.
		double m = 2 * Math.PI * min / 60 - Math.PI / 2, h = 2 * Math.PI * (hour * 5 + min / 12) / 60 - Math.PI / 2;
		assertEquals(M.sw + 51 * Math.cos(m), M.x1, 1);
		assertEquals(M.sh + 51 * Math.sin(m), M.y1, 1);
		assertEquals(M.sw + 37 * Math.cos(h), M.x2, 1);
		assertEquals(M.sh + 37 * Math.sin(h), M.y2, 1);
		assertTrue(hand(min, 40, 0xffffff));
		// The next second moves the second hand, so its new place can be checked.
		waitFor(() -> M.ss != sec);
		Thread.sleep(300);
		assertTrue(hand(M.ss, 55, 0xffffff));
	}

	@Test
	public void t02KeyOneOpensTheMenuAndBackReturns() throws Exception {
		// A key other than 1 leaves the clock shown.
		M.T.keyPressed(Canvas.KEY_NUM5);
		settle();
		assertSame(M.T, FW.CD);
		menu();
		assertEquals(5, FW.L.size());
		String[] entries = {"Background", "Show Digital Clock", "Show Date", "Set Time Offset", "Exit"};
		for (int i = 0; i < 5; i++) {
			assertEquals(entries[i], FW.L.getString(i));
		}
		pick(0, M.back);
		assertSame(M.T, FW.CD);
	}

	@Test
	public void t03TimeOffsetMovesTheHour() throws Exception {
		menu();
		choose(3);
		assertEquals(24, FW.L.size());
		int hour = now().get(Calendar.HOUR_OF_DAY);
		// Entry 15 is the offset of +3, showing the hour unpadded: at 22:05 it reads "1:05".
		assertEquals((hour + 3) % 24 + ":" + two(M.min), FW.L.getString(15));
		pick(15, M.ok);
		assertEquals("3", record("off", 1));
		// M.hor now carries the chosen offset.
		assertEquals((now().get(Calendar.HOUR_OF_DAY) + 3) % 12, M.hor % 12);
	}

	@Test
	public void t04DigitalClockIsDrawnInItsBox() throws Exception {
		menu();
		choose(1);
		pick(0, M.ok);
		assertEquals("enable", record("digi", 1));
		int hour = M.hor, min = M.min;
		assertTrue(M.digitime.startsWith(two(hour) + ":" + two(min) + ":"));
		// Pixels just outside half the text width, at the box's top and bottom rows, must be
		// black.
		int w = M.G.getFont().stringWidth(M.digitime), top = M.I.getHeight() - 2 * M.strh - 2;
		assertEquals(0, rgb(M.sw - w / 2 - 1, top + 1));
		assertEquals(0, rgb(M.sw + w / 2 + 1, top + M.strh - 1));
	}

	@Test
	public void t05DateIsDrawn() throws Exception {
		menu();
		choose(2);
		pick(0, M.ok);
		assertEquals("enable", record("dat", 1));
		Calendar c = now();
		// Calendar counts months from 0, hence the +1.
		assertEquals(two(c.get(Calendar.DAY_OF_MONTH)) + "." + two(c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR), M.date);
		int w = M.G.getFont().stringWidth(M.date);
		assertEquals(0, rgb(M.sw - w / 2 - 1, M.I.getHeight() - M.strh));
	}

	@Test
	public void t06BackgroundsAreSavedAndDrawn() throws Exception {
		menu();
		choose(0);
		pick(1, M.ok);
		assertEquals("/b2.jpg", record("back", 1));
		assertTrue(brightness(2, 2) > 180);
		menu();
		choose(0);
		// Back keeps the saved background although entry 3 is selected.
		pick(3, M.back);
		assertEquals("/b2.jpg", record("back", 1));
		assertEquals("/b2.jpg", M.name);
		menu();
		choose(0);
		pick(3, M.ok);
		assertEquals("theme1", record("back", 1));
		assertEquals(0, rgb(2, 2));
		// Theme Black draws white marks halfway between km1 and km2 at 12 and at 3.
		assertEquals(0xffffff, rgb(M.sw, M.sh - (M.km1 + M.km2) / 2));
		assertEquals(0xffffff, rgb(M.sw + (M.km1 + M.km2) / 2, M.sh));
	}

	@Test
	public void t07BlinkDisableStopsTheColourChanging() throws Exception {
		menu();
		// With the theme t06 chose the menu has two more entries, the blink ones at 5 and 6.
		assertEquals(7, FW.L.size());
		choose(5);
		pick(1, M.ok);
		assertEquals("disable", record("blink", 1));
		int g = M.g;
		Thread.sleep(500);
		// With blinking off, g holds still over half a second.
		assertEquals(g, M.g);
		assertTrue(hand(M.min, (M.kmin1 + M.kmin) / 2, 0x00ff00));
	}

	@Test
	public void t08AnEmptyOrNegativeDelayKeepsTheOldOne() throws Exception {
		// Both values are tried; each must leave the delay of 10 in place.
		for (String delay : new String[] {"", "-5"}) {
			menu();
			choose(6);
			((TextField) FW.F.get(0)).setString(delay);
			FW.fw.commandAction(M.ok, FW.CD);
			settle();
			assertEquals("10", record("blinkprop", 1));
			assertEquals(10, M.del);
		}
	}

	@Test
	public void t09BlinkPropertiesAreSavedAndUsed() throws Exception {
		menu();
		choose(6);
		TextField delay = (TextField) FW.F.get(0);
		ChoiceGroup index = (ChoiceGroup) FW.F.get(1);
		assertEquals("Delay (MS)", delay.getLabel());
		assertEquals(5, index.size());
		assertEquals("15", index.getString(2));
		delay.setString("50");
		index.setSelectedIndex(2, true);
		FW.fw.commandAction(M.ok, FW.CD);
		settle();
		assertEquals("50", record("blinkprop", 1));
		// Record 2 holds the text of the chosen option.
		assertEquals("15", record("blinkprop", 2));
		assertEquals(50, M.del);
		assertEquals(15, M.ind);
	}

	@Test
	public void t10ExitEndsTheMIDlet() throws Exception {
		menu();
		FW.L.setSelectedIndex(4, true);
		FW.fw.commandAction(M.ok, FW.CD);
		// MicroEmulator starts its launcher once the MIDlet is destroyed
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		// M.exit of -1 follows the Exit entry.
		assertEquals(-1, M.exit);
	}

	@Test
	public void t11SettingsOutliveAStart() throws Exception {
		FW first = FW.fw;
		// Cleared so the wait below sees a value from the new start only.
		M.time = 0;
		// what the launcher's Start does
		Field common = Launcher.class.getDeclaredField("common");
		common.setAccessible(true);
		((CommonInterface) common.get(MIDletBridge.getCurrentMIDlet())).initMIDlet(true);
		// A new FW.fw shows startApp ran again.
		waitFor(() -> FW.fw != first && M.time != 0);
		settle();
		// Each value was loaded from the records that t03 to t09 saved.
		assertEquals("theme1", M.name);
		assertEquals("enable", M.digi);
		assertEquals("enable", M.dat);
		assertEquals(3, M.off);
		assertEquals("disable", M.blink);
		assertEquals(50, M.del);
		assertEquals(15, M.ind);
	}
}
