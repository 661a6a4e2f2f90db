/*
 * Draws one 14-pixel round lamp for a pad with a gray outline: black when the pad's state is 0,
 * red for any other value including -1. Its preferred, minimum and maximum sizes are all fixed at
 * the diameter.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class LedPad extends JComponent {

  public static final int DIAMETER = 14;

  private int index;
  private Pad pad;

  public LedPad(int i,Pad p) {
	 index = i;
	 pad = p;
  }

  public void paint(Graphics g) {
	 super.paint(g);

	 if(pad.getState() == 0) {
		g.setColor(Color.black);
	 } else {
		g.setColor(Color.red);
	 }


	 g.fillOval(0,0,DIAMETER,DIAMETER);
	 g.setColor(Color.gray);
	 g.drawOval(0,0,DIAMETER,DIAMETER);

  }

  @Override
  public Dimension getPreferredSize() {
	 return new Dimension(DIAMETER,DIAMETER);
  }

  @Override
  public Dimension getMinimumSize() {
	 return getPreferredSize();
  }


  @Override
  public Dimension getMaximumSize() {
	 return getPreferredSize();
  }

}
