/**
 * Réalise une double porte ET 4 entrées
 */
public class And4Gate extends Element
{
//  Attributs
//  ---------
    public final static String MENU_NAME = "AND4 2x";
    public final static String NAME = "And4Gate";
    public final static String IMAGE_NAME = "and4gate.gif";


//  Méthodes
//  --------
    /** Constructeur de classe */
    public And4Gate(Grid grid)
    {
        // setupElement fills graphicPad indices 0 to 9, eight inputs then two outputs, so these
        // counts must stay in step with it.
        super(grid, 100, 100, 8, 2, 10, 0, IMAGE_NAME, NAME, MENU_NAME);
    }


    /** Cree les bornes de connexion du logidule */
    public void setupElement()
    {
        // creation des pads
        graphicPad[0]=new GraphicPadIn(this, "IN00", 0, 18, 7);
        graphicPad[1]=new GraphicPadIn(this, "IN01", 1, 18, 19);
        graphicPad[2]=new GraphicPadIn(this, "IN02", 2, 18, 32);
        graphicPad[3]=new GraphicPadIn(this, "IN03", 3, 18, 45);
        graphicPad[4]=new GraphicPadIn(this, "IN10", 4, 18, 57);
        graphicPad[5]=new GraphicPadIn(this, "IN11", 5, 18, 69);
        graphicPad[6]=new GraphicPadIn(this, "IN12", 6, 18, 82);
        graphicPad[7]=new GraphicPadIn(this, "IN13", 7, 18, 94);

        // The outputs sit at y 25 and 75, each roughly centred on its group of four inputs (y 7–45
        // and 57–94).
        graphicPad[8]=new GraphicPadOut(this, "OUT0", 8, 81, 25, 1);
        graphicPad[9]=new GraphicPadOut(this, "OUT1", 9, 81, 75, 1);

        for(int i=0;i<padInCount;i++)
        {
            padIn[i]=(PadIn)graphicPad[i];
        }
        for(int i=0;i<padOutCount;i++)
        {
            // Output pads follow the inputs in graphicPad, hence the padInCount offset: with eight
            // inputs, padOut[1] is graphicPad[9].
            padOut[i]=(PadOut)graphicPad[padInCount+i];
        }
    }


    /** Appele quand un signal doit etre transmis */
    public void refresh()
    {
        for(int i=0;i<padOutCount;i++)
        {
            // Output i is the AND of inputs 4i to 4i+3, and any nonzero state counts as high. For
            // example, i=1 reads padIn[4..7] (IN10–IN13), and a single zero among them sets OUT1
            // to 0.
            if(padIn[4*i].getState()!=0 &&
               padIn[4*i+1].getState()!=0 &&
               padIn[4*i+2].getState()!=0 &&
               padIn[4*i+3].getState()!=0)
                padOut[i].setState(1);
            else
                padOut[i].setState(0);
        }
    }

} // class And4Gate
