import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The fixed-point rules that every hand and dial mark of M rests on. */
public class FTest {

	@Test
	public void sineAndCosineHoldOverAllAnglesThatMPasses() {
		// from a quarter turn below zero, as at step 0, up to the Theme Black hour hand past 2 pi
		for (int a = -F.toFP(3, 14159) / 2; a < F.toFP(11); a += 97) {
			double r = a / 65536.0;
			assertEquals("sin " + r, Math.sin(r) * 100, F.sin(a) * 100 / 65536.0, 0.05);
			assertEquals("cos " + r, Math.cos(r) * 100, F.cos(a) * 100 / 65536.0, 0.05);
		}
	}

	/** x (or y) of the end of a hand of length k at step of steps around (sw, sh) = (88, 110), as M computes it. */
	static int end(int step, int steps, int k, boolean x) {
		int a = F.mul(F.div(F.mul(F.toFP(2), F.toFP(3, 14159)), F.toFP(steps)), F.toFP(step)) - F.div(F.toFP(3, 14159), F.toFP(2));
		return x ? F.toInt(F.toFP(88) + F.mul(F.cos(a), F.toFP(k))) : F.toInt(F.toFP(110) + F.mul(F.sin(a), F.toFP(k)));
	}

	@Test
	public void handsEndWhereTheTimePutsThem() {
		int[][] minutes = {{0, 88, 59}, {15, 139, 110}, {30, 88, 161}, {45, 37, 110}, {8, 126, 76}};
		for (int[] m : minutes) {
			assertEquals("x at " + m[0], m[1], end(m[0], 60, 51, true));
			assertEquals("y at " + m[0], m[2], end(m[0], 60, 51, false));
		}
		// the Theme Black hour hand at 23:59, hor*5 + min/12 = 119, and the dial mark of hour 3
		assertEquals(end(59, 60, 37, true), end(119, 60, 37, true));
		assertEquals(end(59, 60, 37, false), end(119, 60, 37, false));
		assertEquals(88 + 73, end(3, 12, 73, true));
	}
}
