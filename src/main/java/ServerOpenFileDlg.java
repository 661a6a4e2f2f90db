/*
 * A modal Swing dialog that lets the user pick a stored file from either the personal folder or
 * the public folder. Both listings are fetched once through the ServerFileAccess while the layout
 * is built. After that, the combo box only switches which array the list shows, and selecting an
 * entry shows its comment. showOpenDialog blocks until Open or Cancel disposes the dialog, and the
 * getSelected methods still report the chosen FileDescriptor or its parts afterwards.
 */
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServerOpenFileDlg extends JDialog implements ActionListener, ListSelectionListener
{
  /**
   * Index 0 shows the personal list and index 1 the public list in updateFileList.
   */
  String[] locationStr = { "Dossier personnel", "Dossier public" };
  
  JButton openBtn = new JButton();
  JButton cancelBtn = new JButton();
  JComboBox folderCBox = new JComboBox( locationStr );
  JList fileList = new JList();
  JScrollPane fileListPane = new JScrollPane( fileList );
  JTextArea description = new JTextArea();
  JScrollPane descriptionPane = new JScrollPane( description );
  ServerFileAccess sfa;
  
  public  static final int CANCEL_OPTION  = 1;
  public  static final int APPROVE_OPTION = 0;
  public  static final int ERROR_OPTION   = -1;

  /**
   * Only the Open and Cancel buttons change this, so closing the window leaves ERROR_OPTION.
   */
  private int returnValue = ERROR_OPTION;

  FileDescriptor[]  pub = null;
  FileDescriptor[] perso = null;
  
  public ServerOpenFileDlg( Frame parent, ServerFileAccess asfa )
  {
    super(parent, true);
    // sfa must be assigned before jbInit, because jbInit uses it to fetch both listings. The true
    // passed to super makes the dialog modal.
    sfa = asfa;
    try
    {
      jbInit();
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setSize(290, 310);
    this.getContentPane().setLayout( null );
    this.setTitle( "Ouvrir un montage" );
    openBtn.setText( "Ouvrir" );
    openBtn.setBounds(new Rectangle(180, 255, 81, 27));
    openBtn.addActionListener(this);
    cancelBtn.setText("Annuler");
    cancelBtn.setBounds( new Rectangle(20, 255, 81, 27) );
    cancelBtn.addActionListener(this);
    folderCBox.setToolTipText("Sélectionner dossier public ou privé");
    folderCBox.setBounds(new Rectangle(20, 18, 243, 26));
    // The combo box reports a folder change through actionPerformed, which swaps the list
    // contents.
    folderCBox.addActionListener(this);
    fileList.addListSelectionListener(this);
    fileListPane.setBounds( 20, 49, 242, 137 );

    description.setLineWrap(true);
    description.setWrapStyleWord(true);
    description.setText("");
    descriptionPane.setBounds(19, 194, 242, 52);
    this.getContentPane().add(folderCBox, null);
    this.getContentPane().add(openBtn, null);
    this.getContentPane().add(cancelBtn, null);
    this.getContentPane().add(fileListPane, null);
    this.getContentPane().add(descriptionPane, null);
    // Each call makes a server request, and a failed listing gives null. An array may also hold
    // trailing null slots for skipped entries; the instanceof checks below treat those as no
    // selection.
    perso = sfa.getPrivateFileList();
    pub = sfa.getPublicFileList();
    updateFileList();
  }

  // show the modal dialog and return the chosen option
  public int showOpenDialog( Component parent )
  {
    setLocationRelativeTo( parent );
    setModal( true );
    this.show();
    return( returnValue );
  }

  void updateFileList()
  {
     // Switches only between the arrays loaded at construction; nothing is re-fetched from the
     // server. A list that could not be fetched (null) shows as empty.
     if ( folderCBox.getSelectedIndex() == 0 )
       fileList.setListData( perso != null ? perso : new FileDescriptor[0] );
     else
       fileList.setListData( pub != null ? pub : new FileDescriptor[0] );
  }

  void updateDescription()
  {
    // An empty selection or a null slot fails the instanceof test, so the comment area is cleared.
    Object o = fileList.getSelectedValue();
    if ( o instanceof FileDescriptor )
    {
      FileDescriptor fd = (FileDescriptor)o;
      description.setText( fd.comment );
    }
    else
      description.setText( "" );
  }

  String getSelectedFileName()
  {
    Object o = fileList.getSelectedValue();
    if ( o instanceof FileDescriptor )
    {
      FileDescriptor fd = (FileDescriptor)o;
      return fd.fileName;
    }
    else
      return null;
  }

  /**
   * Returns -1 when nothing usable is selected, which cannot clash with listed ids because only
   * ids above 0 are kept.
   */
  int getSelectedFileID()
  {
    Object o = fileList.getSelectedValue();
    if ( o instanceof FileDescriptor )
    {
      FileDescriptor fd = (FileDescriptor)o;
      return fd.id;
    }
    else
      return -1;
  }

  FileDescriptor getSelectedFile()
  {
    Object o = fileList.getSelectedValue();
    if ( o instanceof FileDescriptor )
    {
      FileDescriptor fd = (FileDescriptor)o;
      return fd;
    }
    else
      return null;
  }

  String getSelectedComment()
  {
    Object o = fileList.getSelectedValue();
    if ( o instanceof FileDescriptor )
    {
      FileDescriptor fd = (FileDescriptor)o;
      return fd.comment;
    }
    else
      return null;
  }

  public void actionPerformed( ActionEvent e )
  {
    Object source = e.getSource();

    if ( source == cancelBtn )
    {
      returnValue = CANCEL_OPTION;
      dispose();
    }
    else if ( source == openBtn )
    {
      // Open is accepted even with nothing selected; the getters then return null or -1, so the
      // caller must check them.
      returnValue = APPROVE_OPTION;
      dispose();
    }
    else if ( source == folderCBox )
    {
      updateFileList();
    }
  }

  /**
   * Fires on every selection change, keeping the comment area in step with the highlighted entry.
   */
  public void valueChanged( ListSelectionEvent e )
  {
    Object source = e.getSource();

    if ( source == fileList )
    {
      updateDescription();
    }
  }
}
