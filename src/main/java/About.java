/*
 * Shows a modal, fixed-size dialog with HTML credits text in a grey, read-only pane and an OK
 * button below it. The constructor builds and displays the whole dialog. The dialog's own action
 * handler closes it when the button fires.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;

/**
 * Acts as its own listener for the OK button, so no separate handler object is needed.
 */
public class About extends JDialog implements ActionListener
{
// Attributs
//-----------
    // le simulateur
    private Simulateur parent;
    // l'afficheur du texte
    JEditorPane aboutPane;


// Methodes
//---------
    // constructeur de la classe
    public About(Simulateur sim)
    {
        parent = sim;

        setTitle("A Propos du Simulateur");
        // Modal, so the other windows of the application take no input until this dialog is
        // disposed.
        setModal(true);
        setResizable(false);
        Container c= this.getContentPane();
        c.setLayout(new BorderLayout());

        aboutPane = new JEditorPane();
        // The content type must be set before setText so the tags in the string are rendered as
        // HTML rather than shown literally.
        aboutPane.setContentType("text/html");
        aboutPane.setText("<B>Simulateur de Logidules</B> version 3.2.1" +
        "<br>Copyright &copy; Marc Lambert septembre 2001" +
        "<br><br><FONT SIZE=\"-1\">Versions précédentes:<br>" +
        "Version 3, novembre 2000, Marc Lambert<br>" +
        "Version 2, janvier 2000, Luc Moreau<br>" +
        "Version 1, juin 98, Paul Girard et Henri Blanc<br> </FONT>");
        aboutPane.setEditable(false);
        aboutPane.setBackground(Color.lightGray);
        c.add(aboutPane,BorderLayout.CENTER);

        JButton okButton = new JButton("OK");
        okButton.setSize(80,30);
        okButton.addActionListener(this);
        c.add(okButton,BorderLayout.SOUTH);

        setSize(350,280);
        this.setLocation(100, 100);
        // Because the dialog is modal, show() blocks here until the dialog is closed, so the
        // constructor returns only after that.
        this.show();
        this.validate();
        this.repaint();
    }


    // ecouteur sur le bouton OK
    public void actionPerformed(ActionEvent e)
    {
        if(e.getActionCommand()=="OK")
            this.dispose();
    }




}
