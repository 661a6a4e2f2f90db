/*
 * Panel of two push buttons, each driving a pair of opposite outputs: while a button is held its S
 * output is 1 and its Bar output 0, and the reverse otherwise. Each PoussePad only records mouse
 * presses and releases in flags; refresh turns those flags into output states and clears them
 * after a release. The rotate methods reposition the buttons after the base class rotates the
 * element.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

public class Poussoir extends Element
{
    public static final String MENU_NAME = "Poussoir 2x";
    public static final String NAME = "Poussoir";
    public static final String IMAGE_NAME = "poussoir.gif";
    
    public static final int BUTTON_WIDTH = 23;
    public static final int BUTTON_HEIGHT = 23;
    
    /**
     * Button i drives padOut[2*i] and padOut[2*i+1], so this count must stay at half the four
     * outputs built in setupElement.
     */
    private int buttonCount;
    private PoussePad[] poussePad;
    
    private int S0;
    private int S0Bar;
    private int S1;
    private int S1Bar;
    
    public Poussoir(Grid grid)
    {
        super(grid, 100,   100,     0, 4, 4, 0, IMAGE_NAME, NAME, MENU_NAME);
    }
    
    public void setupElement()
    {
        buttonCount = 2;
        poussePad = new PoussePad[buttonCount];
        
        graphicPad[0] = new GraphicPadOut(this, "S0", 0,   19,15, 0);
        graphicPad[1] = new GraphicPadOut(this, "S0Bar", 1,   37,15, 1);
        graphicPad[2] = new GraphicPadOut(this, "S1", 2,   62,15, 0);
        graphicPad[3] = new GraphicPadOut(this, "S1Bar", 3,   80,15, 1);
        
        for (int i=0; i<padOutCount; i++)
        {
            padOut[i] = (PadOut)graphicPad[i];
            // The output pads are also added as child components here, alongside the buttons added
            // below.
            add(graphicPad[i]);
        }
        
        for (int i=0; i<buttonCount; i++)
        {
            poussePad[i] = new PoussePad(this);
            // Buttons are spaced 44 pixels apart: button 0 at x=16 and button 1 at x=60, both at
            // y=46.
            poussePad[i].setLocation(16+44*i, 46);
            add(poussePad[i]);
        }

        
    }
    
    public void rotateRight()
    {
        super.rotateRight();
        for (int i=0; i<buttonCount; i++)
        {
            // Quarter turn of the button position: the old x becomes the new y, and the new x is
            // measured back from the right edge minus the button width so the box stays inside. A
            // button at x=16 ends up at y=16.
            int y = poussePad[i].getX();
            int x = logiduleWidth - poussePad[i].getY() - BUTTON_WIDTH;
            poussePad[i].setLocation(x,y);
        }
    }

    public void rotateLeft()
    {
        super.rotateLeft();
        for (int i=0; i<buttonCount; i++)
        {
            // Inverse of rotateRight: the old y becomes the new x, and the new y is measured up
            // from the bottom edge minus the button height.
            int x = poussePad[i].getY();
            int y = logiduleHeight- poussePad[i].getX() - BUTTON_HEIGHT;
            poussePad[i].setLocation(x,y);
        }
    }
    
    public void rotate180()
    {
        super.rotate180();
        for (int i=0; i<buttonCount; i++)
        {
            // Mirrors both coordinates and subtracts the button size, so the box's top-left corner
            // lands where its bottom-right corner mirrored to.
            int y = logiduleHeight - poussePad[i].getY() - BUTTON_HEIGHT;
            int x = logiduleWidth - poussePad[i].getX() - BUTTON_WIDTH;
            poussePad[i].setLocation(x,y);
        }
    }

    
    public void refresh()
    {
        for (int i=0; i<buttonCount; i++)
        {
            if (poussePad[i].pressed)
            {
                padOut[2*i].setState(1);
                padOut[2*i+1].setState(0);
            }
            else
            {
                padOut[2*i].setState(0);
                padOut[2*i+1].setState(1);
            }
            
            // A click shorter than one refresh still registers. With pressed and released both
            // true, the outputs above go to 1 and 0 for this refresh; reset then clears both
            // flags, and the next refresh restores 0 and 1.
            if (poussePad[i].released)
            {
                poussePad[i].reset();
                // After reset clears pressed, this repaint removes the red dot drawn for the
                // press.
                poussePad[i].repaint(); // changement d'état, double repaint
            }
        }
        
    }
    
    public class PoussePad extends JComponent implements MouseListener
    {
        /**
         * Set by a mouse press and kept until a refresh that finds released set calls reset.
         */
        private boolean pressed;
        private boolean released;
        
        public PoussePad(Poussoir pere)
        {
            addMouseListener(this);
            reset();
        }
        
        public void reset()
        {
            pressed = false;
            released = false;
        }
        
        public void paint(Graphics g)
        {
            super.paint(g);
            // Only a pressed button gets the red dot, inset 3 pixels on each side so it is 17
            // pixels across.
            if (pressed)
            {
                g.setColor(Color.red);
                g.fillOval(3,3,BUTTON_WIDTH-6,BUTTON_HEIGHT-6);
            }
        }

        
        /**
         * Fixed 23 by 23 size, which the minimum and maximum sizes also return.
         */
        public Dimension getPreferredSize()
        {
            return new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
        }
        
        public Dimension getMinimumSize()
        {
            return getPreferredSize();
        }
        
        public Dimension getMaximumSize()
        {
            return getPreferredSize();
        }
        
        
        public void mousePressed(MouseEvent e)
        {
            pressed = true;
            repaint();
        }
        public void mouseEntered(MouseEvent e) { }
        public void mouseExited(MouseEvent e) { }
        public void mouseClicked(MouseEvent e) { }
        
        public void mouseReleased(MouseEvent e)
        {
            released = true;
            repaint();
        }
    }
    
}
