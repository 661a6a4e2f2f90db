/**
 * Hands out integer IDs from four static counters, each with its own starting value. Every call
 * returns the current value and then advances that counter.
 */
public class IDGenerator
{
    // Variables service
    private static int nextPadID = 0;
    private static int nextWireID = 1000;
    private static int nextWireNodeID = 2000;
    private static int nextElementID = 3000;

    public static int getNewPadID()
    {
        // The post-increment returns the value before adding one, so the first pad ID is 0 and the
        // next is 1.
        return nextPadID++;
    }

    public static int getNewWireID()
    {
        return nextWireID++;
    }

    public static int getNewWireNodeID()
    {
        return nextWireNodeID++;
    }

    public static int getNewElementID()
    {
        return nextElementID++;
    }
}
