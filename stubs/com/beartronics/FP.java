package com.beartronics;

/**
 * A stand-in for the outside com.beartronics.FP library: 16.16 fixed-point maths, with just the
 * members the game calls. Products and quotients are worked out in long, so they don't overflow
 * on the way.
 */
public class FP {

	private static final int ONE = 1 << 16;

	/** Rounds to the nearest whole number, halves upward, and returns it still in 16.16. */
	public static int round(int fp) {
		return (int) (((long) fp + (ONE >> 1)) & ~(long) (ONE - 1));
	}

	/** The product of two 16.16 numbers, truncated toward minus infinity. */
	public static int Mul(int a, int b) {
		return (int) (((long) a * b) >> 16);
	}

	/** The quotient of two 16.16 numbers, truncated toward zero. */
	public static int Div(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	/** The square root of a 16.16 number, rounded down; 0 for 0 and below. */
	public static int Sqrt(int fp) {
		long n = (long) fp << 16;
		if (n <= 0) {
			return 0;
		}
		// Newton's method from above stops at the floor of the root.
		long x = n;
		long y = (x + 1) / 2;
		while (y < x) {
			x = y;
			y = (x + n / x) / 2;
		}
		return (int) x;
	}

	/** The smallest whole number not below the 16.16 value, as a plain int. */
	public static int toIntRoundUp(int fp) {
		return (int) (((long) fp + ONE - 1) >> 16);
	}
}
