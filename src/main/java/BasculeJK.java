/**
 * Réalise une bascule JK
 */
public class BasculeJK extends Element
{
//  Attributs
//  ---------
    public final static String MENU_NAME = "Bascule JK";
    public final static String NAME = "BasculeJK";
    public final static String IMAGE_NAME = "basculejk.gif";

    // les differentes bornes d'entrees-sortie
    private int InJ;
    private int InK;
    private int InClk;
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
    public BasculeJK(Grid grid)
    {
        // 5 inputs and 4 outputs; inputs J, K, CLK, SET and RESET are at indexes 0..4.
        super(grid, 100, 100, 5, 4, 9, 0, IMAGE_NAME, NAME, MENU_NAME);
    }


    /** Cree les bornes de connexion du logidule */
    public void setupElement()
    {
        // creation des pads
        graphicPad[0]=new GraphicPadIn(this, "J", 0, 19, 34 );
        graphicPad[1]=new GraphicPadIn(this, "K", 1, 19, 63 );
        graphicPad[2]=new GraphicPadIn(this, "CLK", 2, 7, 48 );
        graphicPad[3]=new GraphicPadIn(this, "SET", 3, 51, 9 );
        graphicPad[4]=new GraphicPadIn(this, "RESET", 4, 51, 88 );

        graphicPad[5]=new GraphicPadOut(this, "Q", 5, 79, 34, 1 );
        graphicPad[6]=new GraphicPadOut(this, "QBar", 6, 79, 64, 0 );
        graphicPad[7]=new GraphicPadOut(this, "5V", 7, 8, 15, 1 );
        graphicPad[8]=new GraphicPadOut(this, "0V", 8, 8, 85, 0 );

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
        if(padIn[3].getState()!=0 &&
           padIn[4].getState()!=0)
        {
            // sur un flanc montant de l'horloge,
            // Q est calcule selon J et K
            if(padIn[2].flancMontant())
            {
                // J=K=1 toggles by copying the current QBar, which is the inverse of Q before this
                // edge.
                if(padIn[0].getState()!=0)
                  {
                    // J=1 et K=1 : Q prend la valeur de Q barre
                    if(padIn[1].getState()!=0)
                      padOut[0].setState(padOut[1].getState());
                    // J=1 et K=0 : on met à 1
                    else padOut[0].setState(1);
                  }
                // J=0 et K=1 : on met à 0
                else if(padIn[1].getState()!=0)
                  {
                    padOut[0].setState(0);
                  }
                // J=0 et K=0 : l'etat de la sortie reste inchange
            }
        }
        // si on est dans un etat bloquant
        else
        {   // si le mise à 1 direct (set) est appliquee
            // Active low; when both SET and RESET are 0, SET takes priority.
            if(padIn[3].getState()==0)
                padOut[0].setState(1);
            // sinon, si la remise à 0 directe (reset) est appliquee
            else if(padIn[4].getState()==0)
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

} // class BasculeJK
