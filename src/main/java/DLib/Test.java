package DLib;

/**
 * Test class used to compare the actual results of a test against
 * the expected results of a test. All primitive types as well
 * as Strings and Objects are supported, although Objects are tested
 * only for equality, using the equals method.
 */
public class Test
{
    /**
     * Test for equality between two integers.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     */
    public static void test(String name, int actual, int expected)
    {
        // Exact comparison; no tolerance applies to integral types.
        if ( actual == expected )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            // For example: "sum - FAILED (Expected: 4 Actual: 5)".
            System.out.println(name + " - FAILED (Expected: " + expected + " " +
                    "Actual: " + actual + ")");
        }
    }

    /**
     * Test for equality between two longs.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     */
    public static void test(String name, long actual, long expected)
    {
        if ( actual == expected )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            System.out.println(name + " - FAILED (Expected: " + expected + " " +
                    "Actual: " + actual + ")");
        }
    }

    /**
     * Test for equality between two characters.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     */
    public static void test(String name, char actual, char expected)
    {
        if ( actual == expected )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            System.out.println(name + " - FAILED (Expected: " + expected + " " +
                    "Actual: " + actual + ")");
        }
    }

    /**
     * Test for equality between two doubles. A tolerance of .00001 is used
     * for comparison.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     */
    public static void test(String name, double actual, double expected)
    {
        // The exact check comes first so that equal infinities pass; their difference is NaN and
        // would fail the tolerance test. NaN never passes either check.
        if ( actual == expected )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            // For example, 0.1+0.2 against 0.3 differs by about 5.6e-17, which is below 0.00001,
            // so it passes.
            double diff = actual-expected;
            // If the difference between them is very small consider them equal
            if( Math.abs(diff) < 0.00001)
            {
                System.out.println(name + " - PASSED");
            }
            else
            {
                System.out.println(name + " - FAILED (Expected: " + expected + " " +
                        "Actual: " + actual + ")");
            }
        }
    }

    /**
     * Test for equality between two doubles, with an error tolerance level.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     * @param tolerance Tolerance between the two values
     */
    public static void test(String name, double actual, double expected,
            double tolerance)
    {
        // The comparison is strict, so a tolerance of 0 passes only values that are exactly equal.
        if ( actual == expected )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            double diff = actual-expected;
            // If the difference between them is very small consider them equal
            if( Math.abs(diff) < tolerance)
            {
                System.out.println(name + " - PASSED");
            }
            else
            {
                System.out.println(name + " - FAILED (Expected: " + expected + " " +
                        "Actual: " + actual + ")");
            }
        }
    }

    /**
     * Test for equality between two floats. A tolerance of .00001 is used
     * for comparison.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     */
    public static void test(String name, float actual, float expected)
    {
        if ( actual == expected )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            // The subtraction happens in float precision and is only then widened to double.
            double diff = actual-expected;
            // If the difference between them is very small consider them equal
            if( Math.abs(diff) < 0.00001)
            {
                System.out.println(name + " - PASSED");
            }
            else
            {
                System.out.println(name + " - FAILED (Expected: " + expected + " " +
                        "Actual: " + actual + ")");
            }
        }
    }

    /** 
     * Test for equality between two floats, with an error tolerance level.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     * @param tolerance Tolerance between the two values
     */
    public static void test(String name, float actual, float expected,
            float tolerance)
    {
        if ( actual == expected )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            // A difference exactly equal to the tolerance fails, because the check is strictly
            // less-than.
            double diff = actual-expected;
            // If the difference between them is very small consider them equal
            if( Math.abs(diff) < tolerance)
            {
                System.out.println(name + " - PASSED");
            }
            else
            {
                System.out.println(name + " - FAILED (Expected: " + expected + " " +
                        "Actual: " + actual + ")");
            }
        }
    }

    /**
     * Test for equality between two booleans.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     */
    public static void test(String name, boolean actual, boolean expected)
    {
        if ( actual == expected )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            System.out.println(name + " - FAILED (Expected: " + expected + " " +
                    "Actual: " + actual + ")");
        }
    }

    /** 
     * Test for equality between two Strings.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     */
    public static void test(String name, String actual, String expected)
    {
        // Two nulls pass. A single null fails without calling equals, so no NullPointerException
        // can occur.
        if ( actual == null && expected == null )
        {
            System.out.println(name + " - PASSED");
        }
        else if ( actual == null || expected == null )
        {
            System.out.println(name + " - FAILED (Expected: " + expected + " " +
                "Actual: " + actual + ")");
        }
        // Compare the two strings to see if they are equal or not
        else if ( actual.equals(expected) )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            System.out.println(name + " - FAILED (Expected: " + expected + " " +
                    "Actual: " + actual + ")");
        }
    }

    /**
     * Compare two objects to see if they are equal using the equals operation,
     * which must be overridden for this function to work.
     * 
     * @param name Name of the test
     * @param actual Actual operation performed
     * @param expected Expected result
     */
    public static void test(String name, Object actual, Object expected)
    {
        // Only actual's equals is called. If its class does not override equals, this is a
        // reference comparison.
        if ( actual == null && expected == null )
        {
            System.out.println(name + " - PASSED");
        }
        else if ( actual == null || expected == null )
        {
            System.out.println(name + " - FAILED (Expected: " + expected + " " +
                "Actual: " + actual + ")");
        }
        // Compare the two objects to see if they are equal or not
        else if ( actual.equals(expected) )
        {
            System.out.println(name + " - PASSED");
        }
        else
        {
            System.out.println(name + " - FAILED (Expected: " + expected + " " +
                    "Actual: " + actual + ")");
        }
    }
}
