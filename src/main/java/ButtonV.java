/*
 * Builds a four-switch element that can be rotated. Its switch positions and arrow icons follow
 * the inherited heading. The icon array is ordered up, right, down, left, so icon[heading] shows
 * an on switch and icon[(heading+2)%4], the opposite arrow, shows an off switch. setupElement
 * loads the icons, creates four output pads with a ButtonPad and a north-edge AutoConnectPad each,
 * and places the ButtonPads from BUTTON_POS. Each rotate method first lets the superclass change
 * heading, then repositions, re-icons and resizes all four ButtonPads. A mouse press toggles one
 * output, and paint redraws from getNewState.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

//--------------------------------------------------------
// ButtonV
// 4 boutons indépendants
//--------------------------------------------------------

public class ButtonV extends Element {
  public static final String MENU_NAME   = "Interrupteur 4x";
  public static final String NAME        = "ButtonV";
  public static final String IMAGE_NAME  = "buttonv.gif";
  public static final String BUTTON_LEFT = "buttonleft.gif";
  public static final String BUTTON_RIGHT= "buttonright.gif";
  public static final String BUTTON_UP   = "buttonup.gif";
  public static final String BUTTON_DOWN = "buttondown.gif";

  public static final int BUTTON_WIDTH=14;
  public static final int BUTTON_HEIGHT=26;
  // positions des boutons [orientation][bouton][x,y]
  public static final int[][][] BUTTON_POS = {
    {{83,47},{58,47},{33,47},{8,47}},
    {{26,83},{26,58},{26,33},{26,8}},
    {{7,23},{32,23},{57,23},{82,23}},
    {{50,7},{50,32},{50,57},{50,82}}
  };
  
  private int      	buttonCount;
  private ButtonPad[] 	buttonPad;
  private Icon    	icon[];

//--------------------------------------------------------
  public ButtonV(Grid grid) {
    super(grid,100,100,0,4,4,4,IMAGE_NAME,NAME,MENU_NAME);
  }
//--------------------------------------------------------
  public void setupElement() {
    buttonCount                 = 4;
    buttonPad                   = new ButtonPad[buttonCount];
    // Example of the up, right, down, left ordering: at heading 1, an on switch shows icon[1]
    // (right) and an off switch shows icon[3] (left).
    icon                        = new Icon[4];
    icon[0]                     = grillage.parent.loadImage(BUTTON_UP);
    icon[1]                     = grillage.parent.loadImage(BUTTON_RIGHT);
    icon[2]                     = grillage.parent.loadImage(BUTTON_DOWN);
    // All four icons must be loaded before the loop below, because the ButtonPad constructor and
    // its getPreferredSize read icon[heading].
    icon[3]                     = grillage.parent.loadImage(BUTTON_LEFT);
  
    graphicPad[0] = new GraphicPadOut(this,"OUT0", 0, 87, 35,1);
    graphicPad[1] = new GraphicPadOut(this,"OUT1", 1, 62, 35,1);
    graphicPad[2] = new GraphicPadOut(this,"OUT2", 2, 37, 35,1);
    graphicPad[3] = new GraphicPadOut(this,"OUT3", 3, 12, 35,1);
    for(int i=0; i<buttonCount; i++) {
    	padOut[i] = (PadOut)graphicPad[i];
    	buttonPad[i] = new ButtonPad(this,padOut[i]);
    	// Placement uses the heading as it stands when setupElement runs.
    	buttonPad[i].setLocation(BUTTON_POS[heading][i][0],BUTTON_POS[heading][i][1]);
    	add(buttonPad[i]);
		// The auto-connect points sit on the north edge at x 87, 62, 37 and 12, the same x
		// positions as outputs 0 to 3.
		autoConnectPad[i]= new AutoConnectPad(87-25*i,0,"North",padOut[i]);
	}
  } 
//--------------------------------------------------------
  public void rotateRight() {
    // super.rotateRight runs first, so every lookup below uses the updated heading.
    super.rotateRight();
    for(int i=0;i<4;i++) {
      buttonPad[i].setLocation(BUTTON_POS[heading][i][0],BUTTON_POS[heading][i][1]);
      // A state of 1 shows the arrow for the current heading. Any other state shows the opposite
      // arrow.
      if(buttonPad[i].pad.getState()==1) {
        buttonPad[i].label.setIcon(icon[heading]);
      } else {
	    buttonPad[i].label.setIcon(icon[(heading+2)%4]);
	  }
	  // Both the pane and its label take the size of the heading's icon, which is the same size
	  // getPreferredSize reports.
	  buttonPad[i].setSize(icon[heading].getIconWidth(),
							icon[heading].getIconHeight());
	  buttonPad[i].label.setSize(icon[heading].getIconWidth(),
							icon[heading].getIconHeight());
	  buttonPad[i].repaint();
    }
  }
//--------------------------------------------------------
  public void rotateLeft() {
	// Same update as rotateRight, applied after the superclass turns the element the other way.
	super.rotateLeft();
    for(int i=0;i<4;i++) {
      buttonPad[i].setLocation(BUTTON_POS[heading][i][0],BUTTON_POS[heading][i][1]);
      if(buttonPad[i].pad.getState()==1) {
        buttonPad[i].label.setIcon(icon[heading]);
      } else {
	    buttonPad[i].label.setIcon(icon[(heading+2)%4]);
	  }
	  buttonPad[i].setSize(icon[heading].getIconWidth(),
							icon[heading].getIconHeight());
	  buttonPad[i].label.setSize(icon[heading].getIconWidth(),
							icon[heading].getIconHeight());
	  buttonPad[i].repaint();
    }
  }       
//--------------------------------------------------------
  public void rotate180() {
	// Same update again, after a half turn. For example, heading 0 becomes 2 and row positions
	// move from y 47 to y 23.
	super.rotate180();
    for(int i=0;i<4;i++) {
      buttonPad[i].setLocation(BUTTON_POS[heading][i][0],BUTTON_POS[heading][i][1]);
      if(buttonPad[i].pad.getState()==1) {
        buttonPad[i].label.setIcon(icon[heading]);
      } else {
	    buttonPad[i].label.setIcon(icon[(heading+2)%4]);
	  }
	  buttonPad[i].setSize(icon[heading].getIconWidth(),
						   icon[heading].getIconHeight());
	  buttonPad[i].label.setSize(icon[heading].getIconWidth(),
							icon[heading].getIconHeight());
	  buttonPad[i].repaint();
	}
  }  
//--------------------------------------------------------
	static class ButtonPad extends JLayeredPane implements MouseListener {
		PadOut pad;
		JLabel    label;
		final ButtonV buttonV;
      
		public ButtonPad(ButtonV buttonV, PadOut padOut) {
			this.buttonV		= buttonV;
			addMouseListener(this);
			setBackground(Color.blue);
			pad     = padOut;
			// This reads the parent's icon array and heading, so the parent's icons must already
			// be loaded.
			label = new JLabel(buttonV.icon[buttonV.heading]);
			label.setSize(buttonV.icon[buttonV.heading].getIconWidth(),
						  buttonV.icon[buttonV.heading].getIconHeight()
			);
			add(label, 3);
			validate();
			repaint();
		}
 
		public void changeState() {
			if(pad.getState()==1) {
				pad.setState(0);
			} else {
				pad.setState(1);
			}
			repaint();
		}
    public void paint(Graphics g) {
      super.paint(g);
      // A state of 0 shows the opposite arrow, so an off switch at heading 0 shows icon[2] (down).
      if(pad.getNewState()==0) {
		label.setIcon(buttonV.icon[(buttonV.heading+2)%4]);
      } else {
        label.setIcon(buttonV.icon[buttonV.heading]);
      }
    }
    /**
     * The size is recomputed on every call, so after a rotation it follows the new heading's icon.
     */
    public Dimension getPreferredSize() {
		return new Dimension(buttonV.icon[buttonV.heading].getIconWidth(),
							 buttonV.icon[buttonV.heading].getIconHeight());
	}
    public Dimension getMinimumSize() {
     return getPreferredSize();
    }
    public Dimension getMaximumSize() {
	  return getPreferredSize();
    }
	/**
	 * Only a press toggles the output. The other mouse events do nothing.
	 */
	public void mousePressed(MouseEvent e) {
		changeState();
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
  }
}
