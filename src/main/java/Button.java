/*
 * Builds a circuit element with four clickable switches, each driving one output pad. setupElement
 * loads the on and off icons, creates the four output pads and wraps each in a ButtonPad stacked
 * down the left side. A mouse press on a ButtonPad flips its output between 0 and 1 and repaints.
 * paint then picks the icon and its offset from the output's getNewState value.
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
// Button
// 4 boutons indépendants
//--------------------------------------------------------

public class Button extends Element {
  public static final String MENU_NAME  = "Interrupteur 4x deprecated";
  public static final String NAME       = "Button";
  public static final String IMAGE_NAME = "button.gif";
  public static final String OFF_BUTTON = "offbut.gif";
  public static final String ON_BUTTON  = "onbut.gif";

private int      buttonCount;
private ButtonPad[] buttonPad;
private Icon    onicon;
private Icon    officon;

  public static final int BUTTON_WIDTH=24;
  public static final int BUTTON_HEIGHT=16;

//--------------------------------------------------------
  public Button(Grid grid) {
    super(grid,100,100,0,4,4,0,IMAGE_NAME,NAME,MENU_NAME);
  }

//--------------------------------------------------------
  public void setupElement() {
    buttonCount              = 4;
    buttonPad                = new ButtonPad[buttonCount];
    // The icons must be loaded before any ButtonPad is built, because the ButtonPad constructor
    // reads onicon.
    onicon                   = grillage.parent.loadImage(ON_BUTTON);
    officon                  = grillage.parent.loadImage(OFF_BUTTON);

    graphicPad[0] = new GraphicPadOut(this,"OUT0", 0, 87, 11,1);
    graphicPad[1] = new GraphicPadOut(this,"OUT1", 1, 87, 37,1);
    graphicPad[2] = new GraphicPadOut(this,"OUT2", 2, 87, 63,1);
    graphicPad[3] = new GraphicPadOut(this,"OUT3", 3, 87, 89,1);
    for(int i=0; i<buttonCount; i++) {
      // Each output pad is stored both as a graphic pad and in padOut, and its ButtonPad shares
      // that same PadOut object.
      padOut[i] = (PadOut)graphicPad[i];
      buttonPad[i] = new ButtonPad(this,padOut[i]);
      // Button i sits at y = 5 + 26*i: 5, 31, 57, 83. That is 6 pixels above its output pad's y of
      // 11, 37, 63 or 89.
      buttonPad[i].setLocation(25,2+26*i+3);
      add(buttonPad[i]);
    }
  }

	/**
	 * A fixed 24x16 pane holding one label. Its only state is the PadOut it toggles, so the switch
	 * position lives in the pad and not in this component.
	 */
	static class ButtonPad extends JLayeredPane implements MouseListener {
		PadOut pad;
		JLabel    label;
		final Button button;

		public ButtonPad(Button button, PadOut padOut) {
			this.button = button;
			addMouseListener(this);
			setBackground(Color.blue);
			pad     = padOut;
			// The label starts with the on icon. The first paint replaces it according to the
			// pad's state.
			label = new JLabel(button.onicon);
			// getPreferredSize here is the pane's override, so the label starts at 24x16.
			label.setSize(getPreferredSize());
			add(label, 3);
			validate();
			repaint();
		}

    /**
     * changeState reads getState to decide the new value, while paint reads getNewState to choose
     * the icon.
     */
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
      // When off, the icon is drawn at x 0. When on, it is shifted 8 pixels right inside the
      // 24-pixel pane, so the slider appears to move.
      if(pad.getNewState()==0) {
	label.setIcon(button.officon);
	label.setLocation(0,0);
      } else {
	label.setIcon(button.onicon);
	label.setLocation(8,0);
      }
      // The label is resized to its icon's natural size after each icon change.
      label.setSize(label.getPreferredSize());
    }
    /**
     * Min, preferred and max are all 24x16, so no layout can stretch or shrink a switch.
     */
    public Dimension getPreferredSize() {
      return new Dimension(BUTTON_WIDTH,BUTTON_HEIGHT);
    }
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }
    public Dimension getMaximumSize() {
      return getPreferredSize();
    }
		/**
		 * The toggle happens on press only. Clicks and releases are ignored, so each press flips
		 * the output exactly once.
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
