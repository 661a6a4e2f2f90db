/**
 * Eight-bit shift register element whose single output Q always shows d[0]. While Reset (input 12)
 * is not 0, a qualifying clock edge does one of two things: if LD (input 11) is not 0, it loads
 * all eight data inputs into d; otherwise it shifts d one place toward d[0] and takes the D input
 * (8) into d[7]. While Reset reads 0, every bit is cleared on each refresh. setupElement must
 * build the pads before refresh indexes them.
 */
public class Piso extends Element
{
    public static final String MENU_NAME = "PISO LS166";
    public static final String NAME = "Piso";
    public static final String IMAGE_NAME = "piso.gif";
    
    private int[] d;
    private int In0;
    private int In1;
    private int In2;
    private int In3;
    private int In4;
    private int In5;
    private int In6;
    private int In7;
    private int InD;
    private int Clk1;
    private int Clk2;
    private int Load;
    private int Reset;
    private int OutQ;
    
    public Piso(Grid grid)
    {
        super(grid, 200,   100,     13, 1, 14, 8, IMAGE_NAME, NAME, MENU_NAME);
        // d exists as soon as the element is built; setupElement then replaces it with a new array
        // set to 1.
        d = new int[8];
    }
    
    public void setupElement()
    {
        d = new int[8];
        for(int i=0; i<8; i++) d[i] = 1;
        
        graphicPad[0] = new GraphicPadIn(this,  "in0",    0,   180,80);
        graphicPad[1] = new GraphicPadIn(this,  "in1",    1,   163,80);
        graphicPad[2] = new GraphicPadIn(this,  "in2",    2,   138,80);
        graphicPad[3] = new GraphicPadIn(this,  "in3",    3,   113,80);
        graphicPad[4] = new GraphicPadIn(this,  "in4",   4,   88,80);
        graphicPad[5] = new GraphicPadIn(this,  "in5",   5,   63,80);
        graphicPad[6] = new GraphicPadIn(this,  "in6",   6,   38,80);
        graphicPad[7] = new GraphicPadIn(this,  "in7",   7,   21,80);
        graphicPad[8] = new GraphicPadIn(this,  "D",     8,   16,10);
        graphicPad[9] = new GraphicPadIn(this,  "Clk1",   9,   16,26);
        graphicPad[10] = new GraphicPadIn(this,  "Clk2", 10,   16,41);
        graphicPad[11] = new GraphicPadIn(this,  "LD",   11,   16,56);
        graphicPad[12] = new GraphicPadIn(this,  "Reset", 12,   61,54);
        
        graphicPad[13] = new GraphicPadOut(this, "Q", 0,   179,22, 1);
        
        for (int i=0; i<padInCount; i++)
            padIn[i] = (PadIn)graphicPad[i];
        for (int i=0; i<padOutCount; i++)
            padOut[i] = (PadOut)graphicPad[padInCount+i];
        
        
        // Only the eight data inputs get automatic connection points, all on the south edge at x =
        // 187 - 25*i.
        for (int i=0; i<8; i++)
            autoConnectPad[i] = new AutoConnectPad(187-25*i, 99, "South",  padIn[i+0]);
    }
    
    public void refresh()
    {
        if (padIn[12].getState() != 0) // clear désactivé ?
        {
            // Since && binds tighter than ||, this reads as (Clk1 edge with Clk2 previously 0) or
            // (Clk2 edge with Clk1 previously 0), so either clock shifts the register while the
            // other was at 0.
            if(padIn[9].flancMontant() && padIn[10].getPreviousState()==0 || padIn[10].flancMontant() && padIn[9].getPreviousState()==0)
            {
                if (padIn[11].getState() != 0)
                {
                    // The parallel load copies states as they are, so an input at -1 stores -1,
                    // unlike the D path below.
                    for(int i=0; i<=7; i++)
                        d[i] = padIn[i].getState();
                }
                else
                {
                    // Bits move toward d[0], which feeds Q: a value loaded from in3 reaches Q
                    // after three shifts, and a D bit entered now reaches it after eight.
                    for(int i=0; i<7; i++)
                        d[i] = d[i+1];
                    if (padIn[8].getState() == 0)
                        d[7] = 0;
                    else
                        d[7] = 1;
                }
            }
        }
        else
        {
            for(int i=0; i<8; i++)
                d[i] = 0;
        }
        
        padOut[0].setState(d[0]);
    }
}
