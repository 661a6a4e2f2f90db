public class IDGenerator
{
    // Variables service
    private static int IDGen = 0;
    private static int IDGen2 = 1000;
    private static int IDGen3 = 2000;
    private static int IDGen4 = 3000;

    public static int getNewID()
    {
        return IDGen++;
    }

    public static int getNewID2()
    {
        return IDGen2++;
    }

    public static int getNewID3()
    {
        return IDGen3++;
    }

    public static int getNewID4()
    {
        return IDGen4++;
    }
}
