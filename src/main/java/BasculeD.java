/**
 * Réalise une bascule D
 */
public class BasculeD extends Element
{
//  Attributs
//  ---------
    public final static String MENU_NAME = "Bascule D";
    public final static String NAME = "BasculeD";
    public final static String IMAGE_NAME = "basculed.gif";

    // la led de visualisation
    private LedPad led;

    // les differentes bornes d'entrees-sortie
    private int InD;
    private int InClk;
    private int InSet;
    private int InReset;
    private int OutQ;
    private int OutQBar;
    private int OutLogicalOne;
    private int OutLogicalZero;


//  Méthodes
//  --------
    /** Constructeur de classe */
    public BasculeD(Grid grid)
    {
        // 4 inputs and 4 outputs; the outputs include fixed 5V and 0V sources.
        super(grid, 100,100, 4, 4, 8, 0, IMAGE_NAME, NAME, MENU_NAME);
    }


    /** Cree les bornes de connexion du logidule */
    public void setupElement()
    {
        // creation des pads
        graphicPad[0]=new GraphicPadIn(this, "D", 0, 19, 34 );
        graphicPad[1]=new GraphicPadIn(this, "CLK", 1, 7, 48 );
        graphicPad[2]=new GraphicPadIn(this, "SET", 2, 51, 9 );
        graphicPad[3]=new GraphicPadIn(this, "RESET", 3, 51, 88 );

        graphicPad[4]=new GraphicPadOut(this, "Q", 4, 79, 34, 1 );
        graphicPad[5]=new GraphicPadOut(this, "QBar", 5, 79, 64, 0 );
        // The constant 5V and 0V outputs are never set in refresh, so they keep their initial
        // states of 1 and 0.
        graphicPad[6]=new GraphicPadOut(this, "5V", 6, 8, 15, 1 );
        graphicPad[7]=new GraphicPadOut(this, "0V", 7, 8, 85, 0 );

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
        // regarde tout d'abord set et reset
        if(padIn[2].getState()!=0 &&
           padIn[3].getState()!=0)
        {
            // sur un flanc montant de l'horloge,
            // le Q recoit la valeur de D
            if(padIn[1].flancMontant())
            {
                // si D est egal a 0, sortie à 0
                // si D est egal a 1, sortie à 1
                if(padIn[0].getState()==0)
                    padOut[0].setState(0);
                else
                    padOut[0].setState(1);
            }
        }
        // si on est dans un etat bloquant
        else
        {   // si le mise à 1 direct (set) est appliquee
            // SET and RESET are active low. When both are 0, SET wins and Q becomes 1.
            if(padIn[2].getState()==0)
                padOut[0].setState(1);
            // sinon, si la remise à 0 directe (reset) est appliquee
            else if(padIn[3].getState()==0)
                padOut[0].setState(0);
        }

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

} // class BasculeD
