import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Réalise l'affichage Hex
 */
public class AfHex extends Element
{
//  Attributs
//  ---------
    public final static String MENU_NAME = "Affichage hexadécimal";
    public final static String NAME = "AfHex";
    public final static String IMAGE_NAME = "afhex.gif";

    // les affichages
    public SegAff Aff0, Aff1;


//  Méthodes
//  --------
    /** Constructeur de classe */
    public AfHex(Grid grid)
    {
        // 200x100 logidule with 8 inputs and no outputs; the last argument sizes autoConnectPad, 2
        // entries per input.
        super(grid, 200, 100, 8, 0, 8, 16, IMAGE_NAME, NAME, MENU_NAME);
    }


    /** Cree les bornes de connexion du logidule + l'affichage */
    public void setupElement()
    {
        // creation des pads
        for(int i=0;i<padInCount;i++)
        {
            // Pads 1..6 are spaced 25 apart from 188; pads 0 and 7 sit at 180 and 21 instead.
            if(i!=0&&i!=7)
                graphicPad[i] =new GraphicPadIn(this, "IN"+String.valueOf(i), i, 188-i*25, 81);
            else if(i==0)
                graphicPad[i] =new GraphicPadIn(this, "IN"+String.valueOf(i), i, 180, 81);
            else if(i==7)
                graphicPad[i] =new GraphicPadIn(this, "IN"+String.valueOf(i), i, 21, 81);

            padIn[i]=(PadIn)graphicPad[i];
            // Each input gets a north point (y=0) and a south point (y=99) on the same column, at
            // indexes 2i and 2i+1.
            autoConnectPad[2*i]=new AutoConnectPad(187-25*i,0,"North",padIn[i]);
            autoConnectPad[2*i+1]=new AutoConnectPad(187-25*i,99,"South",padIn[i]);
            this.add(graphicPad[i]);
        }

        // creation des 2 affichages
        Aff0=new SegAff(15);
        Aff0.setLocation(141,21);
        Aff1=new SegAff(15);
        Aff1.setLocation(43,21);
        this.add(Aff0);
        this.add(Aff1);
    }


    /** Appele quand on fait tourner le module vers la droite */
    public void rotateRight()
    {
        // rotation des bornes
        super.rotateRight();

        // rotation de l'affichage
        Aff0.rotateRight();
        // modification de la position
        int y=Aff0.getX();
        // Same quarter-turn position mapping as in Af7Seg, done for each digit.
        int x=logiduleWidth-Aff0.getY()-Aff0.getWidth();
        Aff0.setLocation(x, y);

        // rotation de l'affichage
        Aff1.rotateRight();
        // modification de la position
        y=Aff1.getX();
        x=logiduleWidth-Aff1.getY()-Aff1.getWidth();
        Aff1.setLocation(x, y);
    }


    /** Appele quand on fait tourner le module vers la gauche */
    public void rotateLeft()
    {
        // rotation des bornes
        super.rotateLeft();

        // rotation de l'affichage
        Aff0.rotateLeft();
        // modification de la position
        int x=Aff0.getY();
        int y=logiduleHeight-Aff0.getX()-Aff0.getHeight();
        Aff0.setLocation(x, y);

        // rotation de l'affichage
        Aff1.rotateLeft();
        // modification de la position
        x=Aff1.getY();
        y=logiduleHeight-Aff1.getX()-Aff1.getHeight();
        Aff1.setLocation(x, y);
    }


    /** Appele quand on fait tourner le module de 180 degres */
    public void rotate180()
    {
        // rotation des bornes
        super.rotate180();

        // rotation de l'affichage
        Aff0.rotate180();
        // modification de la position
        int y=logiduleHeight-Aff0.getY()-Aff0.getHeight();
        // y and x are both computed from the pre-move position before setLocation is called.
        int x=logiduleWidth-Aff0.getX()-Aff0.getWidth();
        Aff0.setLocation(x, y);

        // rotation de l'affichage
        Aff1.rotate180();
        // modification de la position
        y=logiduleHeight-Aff1.getY()-Aff1.getHeight();
        x=logiduleWidth-Aff1.getX()-Aff1.getWidth();
        Aff1.setLocation(x, y);
    }


    /** Appele quand un signal doit etre transmis */
    public void refresh()
    {
        // recupere les etats des bornes, multiplie par un facteur
        // puis les additionne pour avoir un affichage hexa
        int exp=1;
        // Builds two 4-bit values, with input i weighted 2^i. Inputs 0 and 2 high give count0 =
        // 1+4 = 5.
        int count0=0;
        int count1=0;
        for(int i=0;i<4;i++)
        {
            if(padIn[i].getState()!=0)
                count0+=exp;
            if(padIn[i+4].getState()!=0)
                count1+=exp;
            exp*=2;
        }

        // met a jour l'affichage
        Aff0.setValue(count0);
        // The values are always 0..15, so they stay within the segm table.
        Aff1.setValue(count1);
    }



    /** Affiche le nombre */
    public class SegAff extends JComponent
    {
        // la valeur courante
        private int value = 15;
        // contient l'etat des segments pour chaque nombre
        // 0..f
        private final int segm[] = new int[]{63,6,91,79,102,109,125,7,127,111,119,124,57,94,121,113};
        // position des segments
        private int[][] pos=new int[][]{{2,1,12,3},{13,3,3,14},{13,18,3,15},
                                        {2,32,12,3},{0,18,3,15},{0,3,3,14},{2,16,12,3}};

        /** Constructeur: initialise la valeur et les dimensions */
        public SegAff(int aValue)
        {
            value = aValue;
            this.setPreferredSize(new Dimension(17,35));
        }

        /** Dessine les segments necessaires (donnes par value) */
        public void paint(Graphics g)
        {
            super.paint(g);
            g.setColor(Color.red.darker());
            // segm[value] is a bitmask in which bit k lights pos[k]. For 1 the mask is 6, so bits
            // 1 and 2 light two rectangles.
            if((segm[value]&1)!=0)
                g.fillRect(pos[0][0],pos[0][1],pos[0][2],pos[0][3]);
            if((segm[value]&2)!=0)
                g.fillRect(pos[1][0],pos[1][1],pos[1][2],pos[1][3]);
            if((segm[value]&4)!=0)
                g.fillRect(pos[2][0],pos[2][1],pos[2][2],pos[2][3]);
            if((segm[value]&8)!=0)
                g.fillRect(pos[3][0],pos[3][1],pos[3][2],pos[3][3]);
            if((segm[value]&16)!=0)
                g.fillRect(pos[4][0],pos[4][1],pos[4][2],pos[4][3]);
            if((segm[value]&32)!=0)
                g.fillRect(pos[5][0],pos[5][1],pos[5][2],pos[5][3]);
            if((segm[value]&64)!=0)
                g.fillRect(pos[6][0],pos[6][1],pos[6][2],pos[6][3]);
        }

        /** Met à jour la nouvelle valeur à afficher */
        public void setValue(int aValue)
        {
            // Repaints only when the value changes, which avoids redundant paints on each refresh.
            if(aValue!=value)
            {
                // met a jour la valeur
                value=aValue;
                // redessine l'affichage
                this.repaint();
            }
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
                // Same rectangle rotation as in Af7Seg.SegAff, for 7 segments with no dot.
                pos[i][0]=this.getHeight()-pos[i][1]-pos[i][3];
                pos[i][1]=tmp;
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


        /** Appele quand on fait tourner le module vers la gauche */
        public void rotateLeft()
        {
            // rotation des segments
            for(int i=0;i<pos.length;i++)
            {   // rotation du rectangle
                int tmp=pos[i][1];
                // New y counts from the old right edge, using the width before the swap.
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
                // A half turn mirrors each rectangle inside the unchanged bounds.
                pos[i][0]=this.getWidth()-pos[i][0]-pos[i][2];
                pos[i][1]=this.getHeight()-pos[i][1]-pos[i][3];
            }
        }

    } // class SegAff

} // class AfHex
