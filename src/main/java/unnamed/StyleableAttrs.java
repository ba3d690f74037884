/*
 * Six public constant int arrays of fixed values. styleableThird and styleableFifth hold the same
 * single value, and styleableSecond and styleableFourth hold eight values each.
 */
package unnamed;

public final class StyleableAttrs
{

	public static final int[] styleableFirst =
	{ 0x7f01000a, };
	public static final int[] styleableSecond =
	{ 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, };
	public static final int[] styleableThird =
	{ 0x7f010000, };

	public static final int[] styleableFourth =
	{ 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, };

	public static final int[] styleableFifth =
	{ 0x7f010000, };

	public static final int[] styleableSixth =
	{ 0x7f010001, };

}
