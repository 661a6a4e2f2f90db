import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal dialog listing one equation per output. Each field is prefilled from convertOrGroupToText;
 * OK removes every fuse marker and reparses all eight fields into the fuse matrix, and Cancel just
 * closes.
 */
class PalTextEditor extends JDialog implements ActionListener {

  JTextField[] equation;
  Pal16R8 pal;

  PalTextEditor(Pal16R8 thePal) {
      super();
      JButton okButton=new JButton();
      JButton cancelButton=new JButton();

      pal=thePal;

      setTitle("Equations de la PAL");
      setModal(true);

      Container contentPane = getContentPane();
      contentPane.setLayout(null);

      equation=new JTextField[8];

      for (int i=0; i<8; i++) {

        JLabel label=new JLabel();
        label.setText("D"+i+"=");
        label.setBounds(new Rectangle(8, 8+22*i, 34, 17));

        equation[i]=new JTextField();
        equation[i].setText(pal.convertOrGroupToText(i*8));
        equation[i].setBounds(new Rectangle(32, 6+22*i, 266, 21));

        contentPane.add(label, null);
        contentPane.add(equation[i], null);
      }

      okButton.setActionCommand("OK");
      okButton.setText("OK");
      okButton.setBounds(new Rectangle(50, 8+22*8+6, 81, 27));
      okButton.addActionListener(this);

      cancelButton.setActionCommand("Cancel");
      cancelButton.setText("Annuler");
      cancelButton.setBounds(new Rectangle(150, 8+22*8+6, 81, 27));
      cancelButton.addActionListener(this);

      contentPane.add(okButton, null);
      contentPane.add(cancelButton, null);

      setSize(312,250);
      setLocation(100,100);
      // Because the dialog is modal, show() blocks until it is disposed, so the two calls after it
      // run only once it has closed.
      show();

      validate();
      repaint();
  }

  public void actionPerformed(ActionEvent e) {

    if (e.getActionCommand()=="Cancel") {
      dispose();
    }

    if  (e.getActionCommand()=="OK") {
		// convertEquationToFuse only adds markers, so the old ones are removed first.
		pal.palEdit.removeAllFuses();

		for (int i=0; i<8; i++) {
			// Field i replaces rows 8i to 8i+7 whole; an empty field clears the group.
			pal.convertEquationToFuse(equation[i].getText(),i);
		}

		pal.palEdit.repaint();

      	dispose();
    }
  }
}
