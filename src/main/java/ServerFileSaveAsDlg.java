/*
 * A modal Swing dialog that collects a file name and a comment for saving and reports whether the
 * user confirmed. The no-argument constructor places fixed-position components through jbInit, and
 * the three-argument constructor then fills the text areas. showSaveAsDlg blocks until one of the
 * two buttons sets returnValue and disposes the dialog; the text areas and checkbox keep their
 * contents after it returns.
 */
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ServerFileSaveAsDlg extends JDialog implements ActionListener
{
  public  static final int CANCEL_OPTION  = 1;
  public  static final int APPROVE_OPTION = 0;
  public  static final int ERROR_OPTION   = -1;

  /**
   * Only actionPerformed changes this, so closing the window without either button leaves
   * ERROR_OPTION.
   */
  private int returnValue = ERROR_OPTION;

  JButton saveBtn = new JButton();
  JButton cancelBtn = new JButton();
  /**
   * Starts checked in jbInit; for a new file it is disabled, so the user cannot uncheck it.
   */
  JCheckBox createNewFile = new JCheckBox();
  JTextArea fileName = new JTextArea();
  JLabel fileNameLabel = new JLabel();
  JLabel commentLabel = new JLabel();
  JScrollPane commentPane = new JScrollPane();
  JTextArea comment = new JTextArea();

  public ServerFileSaveAsDlg()
  {
    super();
    try
    {
      jbInit();
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  // constructor
  public ServerFileSaveAsDlg( String fName, String fComment, boolean isNewFile )
  {
    // Builds the layout through the no-argument constructor, then fills in the given name and
    // comment.
    this();
    fileName.setText( fName );
    comment.setText( fComment );
    if ( isNewFile )
      createNewFile.setEnabled( false );
  }

  private void jbInit() throws Exception
  {
    this.setSize(370, 260);
    // With a null layout, every component is placed by the absolute rectangles below, sized for
    // the 370 by 260 window.
    this.getContentPane().setLayout(null);
    this.setTitle("Enregistrer sous...");
    saveBtn.setText("Enregistrer");
    saveBtn.addActionListener(this);
    saveBtn.setBounds(new Rectangle(244, 198, 106, 27));
    cancelBtn.setActionCommand("Annuler");
    cancelBtn.setText("Annuler");
    cancelBtn.addActionListener(this);
    cancelBtn.setBounds(new Rectangle(156, 198, 80, 27));
    createNewFile.setText("créer nouveau fichier");
    createNewFile.setBounds(new Rectangle(11, 200, 140, 22));
    createNewFile.setSelected(true);
    // Makes keyboard focus move from the name field to the comment area.
    fileName.setNextFocusableComponent(comment);
    fileName.setBounds(new Rectangle(10, 30, 340, 24));
    fileNameLabel.setText("Nom du fichier");
    fileNameLabel.setBounds(new Rectangle(10, 10, 152, 17));
    commentLabel.setText("Commentaire");
    commentLabel.setBounds(new Rectangle(10, 60, 144, 17));
    commentPane.setBounds(new Rectangle(10, 80, 340, 94));
    comment.setLineWrap(true);
    comment.setWrapStyleWord(true);
    this.getContentPane().add(fileNameLabel, null);
    this.getContentPane().add(commentLabel, null);
    this.getContentPane().add(createNewFile, null);
    this.getContentPane().add(saveBtn, null);
    this.getContentPane().add(commentPane, null);
    this.getContentPane().add(fileName, null);
    this.getContentPane().add(cancelBtn, null);
    // The comment area is shown through the scroll pane's viewport rather than being added to the
    // content pane directly.
    commentPane.getViewport().add(comment, null);
  }

  // show the modal dialog and return the chosen option
  public int showSaveAsDlg( Component parent )
  {
    setLocationRelativeTo( parent );
    // Because the dialog is modal, show() returns only after actionPerformed has disposed it, so
    // returnValue already holds the choice.
    setModal( true );
    this.show();
    return( returnValue );
  }

  public void actionPerformed( ActionEvent e )
  {
    Object source = e.getSource();

    // Each button records its option before disposing, which is what unblocks showSaveAsDlg.
    if ( source == cancelBtn )
    {
      returnValue = CANCEL_OPTION;
      dispose();
    }
    else if ( source == saveBtn )
    {
      returnValue = APPROVE_OPTION;
      dispose();
    }
  }
}
