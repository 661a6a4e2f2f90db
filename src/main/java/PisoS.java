/**
 * Eight-bit shift register element with Q showing d[0] and QBar showing getInvertState(d[0]).
 * While Load (input 11) reads 0, the data inputs are copied into d on every refresh and clock
 * edges are ignored. Otherwise a qualifying edge on Clk1 or Clk2 shifts d toward d[0] and takes D
 * into d[7]. The pads must be built by setupElement before refresh runs.
 */
public class PisoS extends Element
{
    public static final String MENU_NAME = "PISO LS165";
    public static final String NAME = "PisoS";
    public static final String IMAGE_NAME = "pisos.gif";
    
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
    private int InLoad;
    private int OutQ;
    private int OutQBar;
    private int OutGnd1;
    private int OutGnd2;

    public PisoS(Grid grid)
    {
        super(grid, 200,   100,     12, 4, 16, 8, IMAGE_NAME, NAME, MENU_NAME);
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
        graphicPad[9] = new GraphicPadIn(this,  "Clk1",   9,   16,25);
        graphicPad[10] = new GraphicPadIn(this,  "Clk2", 10,   16,39);
        graphicPad[11] = new GraphicPadIn(this,  "Load",   12,   61,54);
        
        graphicPad[12] = new GraphicPadOut(this, "Q", 0,   186,14, 1);
        graphicPad[13] = new GraphicPadOut(this, "QBar", 1,   186,36, 0);
        // refresh writes only padOut[0] and padOut[1], so the two pads labelled 5V keep the state
        // they were created with.
        graphicPad[14] = new GraphicPadOut(this, "5V", 2,   6,10, 1);
        graphicPad[15] = new GraphicPadOut(this, "5V", 3,   17,54, 1);
        

        for (int i=0; i<padInCount; i++)
            padIn[i] = (PadIn)graphicPad[i];
        for (int i=0; i<padOutCount; i++)
            padOut[i] = (PadOut)graphicPad[padInCount+i];


        for (int i=0; i<8; i++)
            autoConnectPad[i] = new AutoConnectPad(187-25*i, 99, "South",  padIn[i+0]);
    }
    
    public void refresh()
    {
        // Load is level-sensitive and needs no clock: the copy repeats on every refresh while Load
        // is 0, and inputs at -1 are stored unchanged.
        if (padIn[11].getState() == 0) // charge en cours ?
        {
                for(int i=0; i<=7; i++)
                    d[i] = padIn[i].getState();
        }
        else
        {
           // Same two-clock rule: (Clk1 edge with Clk2 previously 0) or (Clk2 edge with Clk1
           // previously 0).
           if(padIn[9].flancMontant() && padIn[10].getPreviousState()==0 || padIn[10].flancMontant() && padIn[9].getPreviousState()==0)
           {
                for(int i=0; i<7; i++)
                    d[i] = d[i+1];
                // Any D state other than 0, including -1, shifts in a 1.
                if (padIn[8].getState() == 0)
                    d[7] = 0;
                else
                    d[7] = 1;
            }
        }
        padOut[0].setState(d[0]);
        padOut[1].setState(getInvertState(d[0]));
    }
}
