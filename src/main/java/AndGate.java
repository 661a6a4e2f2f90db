/**
 * Réalise une porte ET 4x
 */
public class AndGate extends Element
{
//  Attributs
//  ---------
    public final static String MENU_NAME = "AND 4x";
    public final static String NAME = "AndGate";
    public final static String IMAGE_NAME = "andgate.gif";


//  Méthodes
//  --------
    /** Constructeur de classe */
    public AndGate(Grid grid)
    {
        // setupElement fills graphicPad indices 0 to 11, eight inputs then four outputs, so these
        // counts must stay in step with it.
        super(grid, 100, 100, 8, 4, 12, 0, IMAGE_NAME, NAME, MENU_NAME);
    }


    /** Cree les bornes de connexion du logidule */
    public void setupElement()
    {
        // creation des pads
        graphicPad[0]=new GraphicPadIn(this, "IN00", 0, 18, 7);
        graphicPad[1]=new GraphicPadIn(this, "IN01", 1, 18, 19);
        graphicPad[2]=new GraphicPadIn(this, "IN10", 2, 18, 32);
        graphicPad[3]=new GraphicPadIn(this, "IN11", 3, 18, 45);
        graphicPad[4]=new GraphicPadIn(this, "IN20", 4, 18, 57);
        graphicPad[5]=new GraphicPadIn(this, "IN21", 5, 18, 69);
        graphicPad[6]=new GraphicPadIn(this, "IN30", 6, 18, 82);
        graphicPad[7]=new GraphicPadIn(this, "IN31", 7, 18, 94);

        // Each output's y (13, 38, 63, 88) lies between the two inputs of its pair, e.g. OUT0
        // between y 7 and 19.
        graphicPad[8]=new GraphicPadOut(this, "OUT0", 8, 81, 13, 1);
        graphicPad[9]=new GraphicPadOut(this, "OUT1", 9, 81, 38, 1);
        graphicPad[10]=new GraphicPadOut(this, "OUT2", 10, 81, 63, 1);
        graphicPad[11]=new GraphicPadOut(this, "OUT3", 11, 81, 88, 1);

        for(int i=0;i<padInCount;i++)
        {
            padIn[i]=(PadIn)graphicPad[i];
        }
        for(int i=0;i<padOutCount;i++)
        {
            // Outputs follow the inputs in graphicPad, so with eight inputs padOut[3] is
            // graphicPad[11].
            padOut[i]=(PadOut)graphicPad[padInCount+i];
        }
    }


    /** Appele quand un signal doit etre transmis */
    public void refresh()
    {
        for(int i=0;i<padOutCount;i++)
        {
            // Output i is the AND of inputs 2i and 2i+1, with any nonzero state counting as high.
            // For example, i=2 reads padIn[4] and padIn[5] (IN20, IN21), and a zero on either sets
            // OUT2 to 0.
            if(padIn[2*i].getState()!=0 &&
               padIn[2*i+1].getState()!=0)
                padOut[i].setState(1);
            else
                padOut[i].setState(0);
        }
    }

} // class AndGate
