/*
 * Captures System.out while calling each DLib.Test.test overload, then compares the whole printed
 * text with the expected pass and failure lines.
 */
package DLib;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * Test.test tests: what each check prints for a pass and for a failure.
 */
public class ResultCheckTest
{
	@Test
	public void eachCheckPrintsPassedOrBothValues()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush sends each line to the buffer as it is printed. The finally block restores the
		// real stream even if a call throws.
		System.setOut(new PrintStream(printed, true));
		try
		{
			DLib.Test.test("int", 4, 4);
			DLib.Test.test("int", 5, 4);
			DLib.Test.test("long", 5L, 4000000000L);
			DLib.Test.test("char", 'b', 'a');
			// In double, 0.1 + 0.2 is not exactly 0.3, so this pass shows doubles are compared
			// with a tolerance. 1.001 against 1.0 failing shows that default tolerance is below
			// 0.001.
			DLib.Test.test("double", 0.1 + 0.2, 0.3);
			DLib.Test.test("double", 1.001, 1.0);
			// Equal infinities must pass even though their difference is NaN.
			DLib.Test.test("infinity", Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
			DLib.Test.test("tolerance", 1.05, 1.0, 0.1);
			DLib.Test.test("tolerance", 1.5, 1.0, 0.1);
			DLib.Test.test("float", 0.1f + 0.2f, 0.3f);
			DLib.Test.test("float", 1.5f, 1.0f);
			DLib.Test.test("float tolerance", 1.5f, 1.0f, 0.6f);
			DLib.Test.test("boolean", false, true);
			// new String makes a distinct object, so this pass shows strings are compared by
			// content. The next call shows two nulls count as equal.
			DLib.Test.test("string", new String("ab"), "ab");
			DLib.Test.test("string", (String)null, null);
			DLib.Test.test("string", null, "ab");
			DLib.Test.test("object", Arrays.asList(1, 2), Arrays.asList(1, 2));
			DLib.Test.test("object", (Object)Arrays.asList(1), null);
		}finally
		{
			System.setOut(out);
		}
		// Every failure line gives Expected before Actual, the reverse of the argument order. The
		// trailing empty string makes the expected text end with a separator.
		assertEquals(String.join(System.lineSeparator(), "int - PASSED", "int - FAILED (Expected: 4 Actual: 5)",
				"long - FAILED (Expected: 4000000000 Actual: 5)", "char - FAILED (Expected: a Actual: b)",
				"double - PASSED", "double - FAILED (Expected: 1.0 Actual: 1.001)", "infinity - PASSED",
				"tolerance - PASSED", "tolerance - FAILED (Expected: 1.0 Actual: 1.5)", "float - PASSED",
				"float - FAILED (Expected: 1.0 Actual: 1.5)", "float tolerance - PASSED",
				"boolean - FAILED (Expected: true Actual: false)", "string - PASSED", "string - PASSED",
				"string - FAILED (Expected: ab Actual: null)", "object - PASSED",
				"object - FAILED (Expected: null Actual: [1])", ""), printed.toString());
	}
}
