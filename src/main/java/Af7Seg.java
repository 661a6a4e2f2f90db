import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Réalise l'affichage à 7 segments
 */
public class Af7Seg extends Element
{
//  Attributs
//  ---------
    public final static String MENU_NAME = "Affichage 7 segments";
    public final static String NAME = "Af7Seg";
    public final static String IMAGE_NAME = "af7seg.gif";

    // l'affichage
    public SegAff affichage;


//  Méthodes
//  --------
    /** Constructeur de classe */
    public Af7Seg(Grid grid)
    {
        // Passes a 100x100 logidule with 8 inputs, no outputs and 8 pads in all, so graphicPad
        // holds inputs only.
        super(grid, 100, 100, 8, 0, 8, 0, IMAGE_NAME, NAME, MENU_NAME);
    }


    /** Cree les bornes de connexion du logidule + l'affichage */
    public void setupElement()
    {
        // creation des pads
        graphicPad[0]=new GraphicPadIn(this, "Dot", 0, 85, 74);
        // Input index i drives segment i of SegAff; index 0 is the dot, then A through G, matching
        // the order of pos.
        graphicPad[1]=new GraphicPadIn(this, "A", 1, 75, 84);
        graphicPad[2]=new GraphicPadIn(this, "B", 2, 65, 74);
        graphicPad[3]=new GraphicPadIn(this, "C", 3, 55, 84);
        graphicPad[4]=new GraphicPadIn(this, "D", 4, 45, 74);
        graphicPad[5]=new GraphicPadIn(this, "E", 5, 35, 84);
        graphicPad[6]=new GraphicPadIn(this, "F", 6, 25, 74);
        graphicPad[7]=new GraphicPadIn(this, "G", 7, 15, 84);

        // Inputs occupy graphicPad from 0, so the same index serves both arrays.
        for(int i=0;i<padInCount;i++)
        {
            padIn[i]=(PadIn)graphicPad[i];
            this.add(graphicPad[i]);
        }

        // creation de l'affichage
        affichage=new SegAff();
        affichage.setLocation(37,17);
        this.add(affichage);
    }


    /** Appele quand on fait tourner le module vers la droite */
    public void rotateRight()
    {
        // rotation des bornes
        super.rotateRight();

        // rotation de l'affichage
        affichage.rotateRight();
        // modification de la position
        int y=affichage.getX();
        // A quarter turn right maps old x to new y and puts the component's far edge at width
        // minus old y.
        int x=logiduleWidth-affichage.getY()-affichage.getWidth();
        affichage.setLocation(x, y);
    }


    /** Appele quand on fait tourner le module vers la gauche */
    public void rotateLeft()
    {
        // rotation des bornes
        super.rotateLeft();

        // rotation de l'affichage
        affichage.rotateLeft();
        // modification de la position
        int x=affichage.getY();
        // Mirror of rotateRight: old y becomes new x, and new y counts back from the logidule
        // height.
        int y=logiduleHeight-affichage.getX()-affichage.getHeight();
        affichage.setLocation(x, y);
    }


    /** Appele quand on fait tourner le module de 180 degres */
    public void rotate180()
    {
        // rotation des bornes
        super.rotate180();

        // rotation de l'affichage
        affichage.rotate180();
        // modification de la position
        int x=logiduleWidth-affichage.getX()-affichage.getWidth();
        // A half turn mirrors the position on both axes; the size stays the same.
        int y=logiduleHeight-affichage.getY()-affichage.getHeight();
        affichage.setLocation(x, y);
    }


    /** Appele quand un signal doit etre transmis */
    public void refresh()
    {
        // mise à jour de l'affichage
        for(int i=0;i<8;i++)
        {
            // Any non-zero state lights the segment; the loop assumes exactly 8 inputs.
            if(padIn[i].getState()!=0)
                affichage.setSegment(i,true);
            else
                affichage.setSegment(i,false);
        }
        // redessine l'affichage
        affichage.repaint();
    }



    /** Affiche les segments */
    public class SegAff extends JComponent
    {
        // tableau contenant l'etat des segments
        private boolean[] segm;
        // position des segments
        private int[][] pos={{18,32,3,3},{2,1,12,3},{13,3,3,14},{13,18,3,15},
                            {2,32,12,3},{0,18,3,15},{0,3,3,14},{2,16,12,3}};

        /** Constructeur: alloue la memoire et initialise les dimensions */
        public SegAff()
        {
            // All segments start lit, so the display shows every segment until the first refresh.
            segm=new boolean[8];
            for(int i=0;i<8;i++)
                segm[i]=true;

            // Preferred, minimum and maximum sizes are all 21x35, so a layout cannot resize the
            // display.
            this.setPreferredSize(new Dimension(21,35));
        }

        /** Dessine les segments allumes (donnes par segm) */
        public void paint(Graphics g)
        {
            // Each rectangle in pos is {x, y, width, height}, taken from the current component
            // origin.
            super.paint(g);
            g.setColor(Color.red.darker());
            for(int i=0;i<8;i++)
                if(segm[i]==true)
                    g.fillRect(pos[i][0],pos[i][1],pos[i][2],pos[i][3]);
        }

        /** Met le segment aSegment (0..7) dans l'etat aValue */
        public void setSegment(int aSegment, boolean aValue)
        {
            // aSegment must be 0..7, or the array access throws.
            segm[aSegment]=aValue;
        }


        /** Redefinition des methodes pour forcer les tailles voulues */
        public Dimension getMinimumSize()
        {
            return(this.getPreferredSize());
        }
        public Dimension getMaximumSize()
        {
            return(this.getPreferredSize());
        }


        /** Appele quand on fait tourner le module vers la droite */
        public void rotateRight()
        {
            // rotation des segments
            for(int i=0;i<pos.length;i++)
            {   // rotation du rectangle
                int tmp=pos[i][0];
                // New x is the old distance from the bottom edge: getHeight() minus y minus
                // height. For the dot {18,32,3,3} at height 35 this gives x=0.
                pos[i][0]=this.getHeight()-pos[i][1]-pos[i][3];
                pos[i][1]=tmp;
                tmp=pos[i][2];
                pos[i][2]=pos[i][3];
                pos[i][3]=tmp;
            }

            // calcul longueur et largeur
            int w=this.getWidth();
            // The size is read after the loop, because the loop uses the old height.
            int h=this.getHeight();

            // transformation de la zone d'affichage
            this.setPreferredSize(new Dimension(h,w));
            // Swaps width and height so the component frame turns along with its segments.
            this.setSize(h,w);
        }


        /** Appele quand on fait tourner le module vers la gauche */
        public void rotateLeft()
        {
            // rotation des segments
            for(int i=0;i<pos.length;i++)
            {   // rotation du rectangle
                int tmp=pos[i][1];
                // New y is the old distance from the right edge: getWidth() minus x minus width.
                pos[i][1]=this.getWidth()-pos[i][0]-pos[i][2];
                pos[i][0]=tmp;
                tmp=pos[i][2];
                pos[i][2]=pos[i][3];
                pos[i][3]=tmp;
            }

            // calcul longueur et largeur
            int w=this.getWidth();
            int h=this.getHeight();

            // transformation de la zone d'affichage
            this.setPreferredSize(new Dimension(h,w));
            this.setSize(h,w);
        }


        /** Appele quand on fait tourner le module de 180 degres */
        public void rotate180()
        {
            // rotation des segments
            for(int i=0;i<pos.length;i++)
            {   // rotation du rectangle
                // Uses the unchanged size, because a half turn keeps width and height.
                pos[i][0]=this.getWidth()-pos[i][0]-pos[i][2];
                pos[i][1]=this.getHeight()-pos[i][1]-pos[i][3];
            }
        }
    }

} // class Af7Seg
