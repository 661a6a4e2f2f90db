import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class Fuse extends JComponent
	{
	public Fuse()
		{
		setSize (5,5);
		}
	
	/**
	 * Draws a red cross inside a 5x5 outline with clipped corners.
	 */
	public void paint(Graphics g)
        {
        super.paint(g);
		g.setColor(Color.red.brighter());
	    g.drawLine (1,1,3,3);
	    g.drawLine (1,3,3,1);

	    // frame
	    g.drawLine (0,1,1,0);
	    g.drawLine (0,3,1,4);
	    g.drawLine (3,4,4,3);
	    g.drawLine (4,1,3,0);
        }
	
	  /**
	   * The minimum and maximum sizes both follow this 5x5 preferred size, the size paint draws in.
	   */
	  public Dimension getPreferredSize () 
        {
            return new Dimension(5,5);
        }

        public Dimension getMinimumSize () 
        {
            return getPreferredSize();
        }

        public Dimension getMaximumSize()
        {
            return getPreferredSize();
        }
	}
