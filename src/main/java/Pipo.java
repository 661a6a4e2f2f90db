/**
 * Eight-bit register element: each time flancMontant() on the Clk input (pad 8) is true, it copies
 * the eight data inputs into d. On every refresh it drives the eight data outputs from d while
 * OEBar (pad 9) reads 0, and sets them all to -1 otherwise. setupElement must run before refresh,
 * because it allocates d, fills it with 1 and builds the pads refresh indexes: inputs 0–7 are
 * data, 8 is Clk and 9 is OEBar; outputs 0–7 are data and 8 is GND.
 */
public class Pipo extends Element
{
    public static final String MENU_NAME = "PIPO";
    public static final String NAME = "Pipo";
    public static final String IMAGE_NAME = "pipo.gif";
    
    /**
     * Stored bits, one per data pad. They keep their values between clock edges and are what the
     * outputs show when enabled.
     */
    private int[] d;
    private int In0;
    private int In1;
    private int In2;
    private int In3;
    private int In4;
    private int In5;
    private int In6;
    private int In7;
    private int Clk;
    private int OEBar;
    private int Out0;
    private int Out1;
    private int Out2;
    private int Out3;
    private int Out4;
    private int Out5;
    private int Out6;
    private int Out7;
    private int OutGnd;
    
    public Pipo(Grid grid)
    {
        super(grid, 200,   100,     10, 9, 19, 16, IMAGE_NAME, NAME, MENU_NAME);
    }
    
    public void setupElement()
    {
        d = new int[8];
        for(int i=0; i<8; i++) d[i] = 1;
        
        graphicPad[0] = new GraphicPadIn(this, "in0",0,   180,80);
        graphicPad[1] = new GraphicPadIn(this, "in1",1,   163,80);
        graphicPad[2] = new GraphicPadIn(this, "in2",2,   138,80);
        graphicPad[3] = new GraphicPadIn(this, "in3",3,   113,80);
        graphicPad[4] = new GraphicPadIn(this, "in4",4,   88,80);
        graphicPad[5] = new GraphicPadIn(this, "in5",5,   63,80);
        graphicPad[6] = new GraphicPadIn(this, "in6",6,   38,80);
        graphicPad[7] = new GraphicPadIn(this, "in7",7,   21,80);
        graphicPad[8] = new GraphicPadIn(this, "Clk",8,   61,64);
        graphicPad[9] = new GraphicPadIn(this, "OEBar",9, 23,32);
        
        graphicPad[10] = new GraphicPadOut(this, "out0", 0,   180,13, -1); 
        graphicPad[11] = new GraphicPadOut(this, "out1", 1,   163,13, -1);
        graphicPad[12] = new GraphicPadOut(this, "out2", 2,   138,13, -1);
        graphicPad[13] = new GraphicPadOut(this, "out3", 3,   113,13, -1);
        graphicPad[14] = new GraphicPadOut(this, "out4", 4,   88,13, -1);
        graphicPad[15] = new GraphicPadOut(this, "out5", 5,   63,13, -1);
        graphicPad[16] = new GraphicPadOut(this, "out6", 6,   38,13, -1);
        graphicPad[17] = new GraphicPadOut(this, "out7", 7,   21,13, -1);
        graphicPad[18] = new GraphicPadOut(this, "GND", 8,   23,42, 0);
        
        // Relies on graphicPad holding the ten inputs first and the nine outputs after them;
        // reordering the array would make these casts pick the wrong pads.
        for (int i=0; i<padInCount; i++)
            padIn[i] = (PadIn)graphicPad[i];
        for (int i=0; i<padOutCount; i++)
            padOut[i] = (PadOut)graphicPad[padInCount+i];

        
        // Pairs each bit with a north pad on its output and a south pad on its input at x = 187 -
        // 25*i, so bit 0 sits at x=187 and bit 7 at x=12.
        for (int i=0; i<8; i++)
        {
            autoConnectPad[2*i] = new AutoConnectPad(187-25*i, 0,   "North", padOut[i+0]);
            autoConnectPad[2*i+1] = new AutoConnectPad(187-25*i, 99,   "South",  padIn[i+0]);
        }
    }
    
    public void refresh()
    {
        if (padIn[8].flancMontant())
        {
            for(int i=0; i<8; i++)
            {
                // An input reading -1 is stored as 1, so d holds either a state other than -1 or
                // 1.
                if(padIn[i].getState() != -1)
                    d[i] = padIn[i].getState();
                else
                    d[i] = 1;
            }
            
        }
        // Any OEBar value other than 0, including -1, sets all eight outputs to -1 instead of
        // showing d.
        if (padIn[9].getState() == 0)
        {
            for(int i=0; i<8; i++)
                padOut[i].setState(d[i]);
        }
        else
        {
            for(int i=0; i<8; i++)
                padOut[i].setState(-1);
        }
    }
}
