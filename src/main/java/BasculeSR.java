/**
 * Réalise une bascule SR
 */
public class BasculeSR extends Element
{
//  Attributs
//  ---------
    public final static String MENU_NAME = "Bascule SR";
    public final static String NAME = "BasculeSR";
    public final static String IMAGE_NAME = "basculesr.gif";

    // les differentes bornes d'entrees-sortie
    private int InSet;
    private int InReset;
    private int OutQ;
    private int OutQBar;
    private int OutLogicalOne;
    private int OutLogicalZero;

    // la led de visualisation
    private LedPad led;

//  Méthodes
//  --------
    /** Constructeur de classe */
    public BasculeSR(Grid grid)
    {
        // Only SET and RESET inputs; outputs Q, QBar, 5V and 0V.
        super(grid, 100, 100, 2, 4, 6, 0, IMAGE_NAME, NAME, MENU_NAME);
    }


    /** Cree les bornes de connexion du logidule */
    public void setupElement()
    {
        // creation des pads
        graphicPad[0]=new GraphicPadIn(this, "SET", 0, 51, 9 );
        graphicPad[1]=new GraphicPadIn(this, "RESET", 1, 51, 88 );

        graphicPad[2]=new GraphicPadOut(this, "Q", 2, 79, 34, 1 );
        graphicPad[3]=new GraphicPadOut(this, "QBar", 3, 79, 64, 0 );
        graphicPad[4]=new GraphicPadOut(this, "5V", 4, 8, 15, 1 );
        graphicPad[5]=new GraphicPadOut(this, "0V", 5, 8, 85, 0 );

        for(int i=0;i<padInCount;i++)
            padIn[i]=(PadIn)graphicPad[i];

        for(int i=0;i<padOutCount;i++)
            padOut[i]=(PadOut)graphicPad[padInCount+i];

        // creation de la led
        led=new LedPad(0,padOut[0]);
        led.setLocation(43,33);
        this.add(led);
    }


    /** Appele quand un signal doit etre transmis */
    public void refresh()
    {
        // si le mise à 1 direct (set) est appliquee
        if(padIn[0].getState()==0)
            padOut[0].setState(1);
        // sinon, si la remise à 0 directe (reset) est appliquee
        else if(padIn[1].getState()==0)
            padOut[0].setState(0);

        // l'etat de la sortie Qbar represente l'inverse de la sortie Q
        padOut[1].setState(getInvertState(padOut[0].getNewState()));
    }


    /** Appele apres que tous les signaux de sortie aient
     *  ete calcules; affiche eventuellement les changements */
    public void checkPaint()
    {
        // si l'etat de la borne de sortie Q a changee,
        // demande à la led de se mettre à jour
        if(padOut[0].getState()!=padOut[0].getPreviousState())
            led.repaint();
    }

} // class BasculeSR
