/*
 * Shows the PAL fuse map as a background image in a layered pane, with each set fuse drawn as a
 * Fuse component in layer 5. Clicking a marker clears that fuse; clicking an empty grid cell sets
 * one. Both go through Pal16R8.setFuse and use the pixel/cell conversions below. The Equations
 * button opens a PalTextEditor on the same Pal16R8.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

class PalGraphicEditor extends JLayeredPane implements MouseListener, ActionListener {
  private Pal16R8 pal;
  JLabel background;

  public PalGraphicEditor(Pal16R8 thePal, ImageIcon image) {
    pal=thePal;

	background = new JLabel(image);

	setLayout(null);
	setSize(image.getIconWidth(), image.getIconHeight());
	setBackground(Color.white);

	addMouseListener(this);

	add(background,1);
	background.setBounds(0, 0, getWidth(), getHeight());

	JButton equation=new JButton();
	equation.setActionCommand("Equations");
	equation.setText("Equations");
	equation.setBounds(new Rectangle(325, 8, 85, 16));
	equation.addActionListener(this);

	add(equation,2);
	moveToFront(equation);

	setOpaque(true);
	validate();
	repaint();
  }


 public Dimension getPreferredSize() {
	return new Dimension(background.getWidth(), background.getHeight());
 }


 public int convertColumnToX(int col) {
	if (col<0 || col>=32) return -1;

	// Columns are 6 px wide with one 6 px gap after every 4 columns. For example, column 5 gives
	// 30+6+56=92.
	return (col*6+col/4*6+56);
 }

 public int convertRowToY(int row) {
	if (row<0 || row>=64) return -1;

	// Rows are 6 px high with a 12 px gap after every 8 rows. For example, row 9 gives
	// 54+12+22=88.
	return (row*6+row/8*12+22);
 }

 public int convertYToRow(int y) {
	if (y<22 || y>=504) return -1;

	y=(y-22)/6; // Vertically, each line is 6 pixels wide

	if (y<0 || y>=80) return -1;

	// Every 10 slots of 6 px hold 8 rows and 2 gap slots; a gap slot returns -1. For example, y=88
	// gives slot 11, and 11-2=9, which inverts convertRowToY.
	if ((y%10)>=8) return -1;

	return (y-y/10*2);
 }

 public int convertXToColumn(int x) {
	if (x<56 || x>=292) return -1;

	x=(x-56)/6; // Horizontally, each line is 6 pixels wide

	if (x<0 || x>=40) return -1;

	// Every 5 slots hold 4 columns and 1 gap slot. For example, x=92 gives slot 6, and 6-1=5,
	// which inverts convertColumnToX.
	if ((x%5)>=4) return -1;

	return (x-x/5);
 }

 void removeAllFuses() {

	// Only layer 5 is searched, because that is where fuse markers are added.
	Component [] c=getComponentsInLayer(5);

	for (int i=0; i<c.length; i++) {
		if (c[i] instanceof Fuse) {
			remove(c[i]);
		}
	}
 }

 public void mousePressed(MouseEvent e) {
	  Component c=getComponentAt(e.getPoint());

	  if (c instanceof Fuse) {
		int x=e.getX();
		int y=e.getY();

		// The row and column come from the click point, not from the marker's own position.
		pal.setFuse(convertXToColumn(x), convertYToRow(y), false);

		remove(c);
		repaint();
	  }
	  else {
		int x=e.getX();
		int y=e.getY();

		// This is a rough bound; clicks in gaps are still rejected below when a conversion returns
		// -1.
		if ((x<56) || (x>288) || (y<22) || (y>500)) {
		  /*ignore, do nothing, not on the grid*/
		}
		else {

			int row=convertYToRow(y);
			int column=convertXToColumn(x);

			if (row!=-1 && column!=-1) {
				pal.setFuse(column,row,true);
				Fuse f=new Fuse();
				f.setLocation(convertColumnToX(column),convertRowToY(row));
				this.add(f,new Integer(5));
			}
		}
	 }
  }

  @Override
public void mouseEntered(MouseEvent e) {
  }


  @Override
public void mouseExited(MouseEvent e) {
  }

  @Override
public void mouseClicked(MouseEvent e) {
  }
  @Override
public void mouseReleased(MouseEvent e) {
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand()=="Equations") {
      new PalTextEditor(pal);
    }
  }
}
