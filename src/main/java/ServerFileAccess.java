import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

// This class provides access to the files on the server.
// FileDescriptor are used to reference the files.
// Reading and writing files need the session key; the listings don't.
// The data files are accessed as normal java streams.

public class ServerFileAccess
{
  /**
   * Prefix for every request URL; "storage.php" is appended directly, so it must end with a path
   * separator.
   */
  String baseAddress;            // base URI
  /**
   * Set to -1 when the string constructor cannot parse the id.
   */
  int    userID;                 // access data
  String sessionKey;
  /**
   * When false, openCreateFile and openWriteFile reset their access argument to 0 before building
   * the stream.
   */
  boolean canCreatePublicFiles;  // is this user allowed to create files in the public page

  /**
   * Sent as the "level" parameter of every list, load and save request.
   */
  public static final int MAIN_FILE_TYPE = 0;

  // constructor
  public ServerFileAccess( String aBaseAddress, int aUserID, String aSessionKey, boolean isManager )
  {
    baseAddress = aBaseAddress;
    userID = aUserID;
    sessionKey  = aSessionKey;
    canCreatePublicFiles = isManager;
  }

  // constructor
  public ServerFileAccess( String aBaseAddress, String aUserID, String aSessionKey, boolean isManager )
  {
    baseAddress = aBaseAddress;
    try
    {
      // A non-numeric id such as "abc" gives -1 instead of an exception, so the object is always
      // built.
      userID = Integer.parseInt( aUserID );
    }
    catch( NumberFormatException nfe )
    {
      userID = -1;
    }
    sessionKey  = aSessionKey;
    canCreatePublicFiles = isManager;
  }

  // gets list of files belonging to user
  FileDescriptor[] getPrivateFileList()
  {
    // Stays null on any failure, so callers must tell null (error) from an empty array (no files).
    FileDescriptor[] pfl = null;

    try
    {
      // Listing is a GET with no session key. It is built like
      // "<base>storage.php?userid=7&operation=list&level=0".
      String         addr = "";
      addr += baseAddress;
      addr += "storage.php?userid=";
      addr += userID;
      addr += "&operation=list";
      addr += "&level=" + MAIN_FILE_TYPE;
      URL            url = new URL( addr );
      BufferedReader br = new BufferedReader( new InputStreamReader( url.openStream() ) );
      // The first response line is the entry count; a missing or non-numeric line throws and the
      // method returns null.
      int            cnt = Integer.parseInt( br.readLine() );
      int            i = 0;
      String         ligne;

      pfl = new FileDescriptor[cnt];

      // Waits for each line until the response ends or cnt entries are stored. Entries whose id
      // is 0 or less are skipped without advancing i, so trailing slots can stay null.
      while( ( i < cnt ) && ( ( ligne = br.readLine() ) != null ) )
      {
        // The second argument is false here and true in the public list, marking private versus
        // public descriptors.
        FileDescriptor fd = new FileDescriptor( ligne, false );
        if ( fd.id > 0 )
          pfl[ i++ ] = fd;
      }
      br.close();
    }
    catch( Exception e )
    {
      System.out.println( "ServerFileAccess.getPrivateFileList exception: " + e.toString() );
      e.printStackTrace();
      pfl = null;
    }
    return( pfl );
  }

  // gets list of public files
  FileDescriptor[] getPublicFileList()
  {
    FileDescriptor[] pfl = null;

    try
    {
      String         addr = "";
      addr += baseAddress;
      addr += "storage.php?userid=";
      addr += userID;
      addr += "&operation=list";
      addr += "&level=" + MAIN_FILE_TYPE;
      // The same request as the private list plus "access=1", which selects public files.
      addr += "&access=1";
      URL            url = new URL( addr );
      BufferedReader br = new BufferedReader( new InputStreamReader( url.openStream() ) );
      int            cnt = Integer.parseInt( br.readLine() );
      int            i = 0;
      String         ligne;

      pfl = new FileDescriptor[cnt];

      while( ( i < cnt ) && ( ( ligne = br.readLine() ) != null ) )
      {
        FileDescriptor fd = new FileDescriptor( ligne, true );
        if ( fd.id > 0 )
          pfl[ i++ ] = fd;
      }
      br.close();
    }
    catch( Exception e )
    {
      System.out.println( "ServerFileAccess.getPublicFileList exception: " + e.toString() );
      e.printStackTrace();
      pfl = null;
    }
    return( pfl );
  }

  // gets the information (name, comment, etc.) of a specific file.
  FileDescriptor getFileInfo( int fileID )
  {
    FileDescriptor fd = null;

    try
    {
      String      addr = "";
      addr += baseAddress;
      addr += "storage.php?userid=";
      addr += userID;
      addr += "&index=";
      addr += fileID;
      addr += "&operation=info";
      URL          url = new URL( addr );
      BufferedReader br = new BufferedReader( new InputStreamReader( url.openStream() ) );
      // Only the first response line is parsed into the descriptor.
      String       ligne = br.readLine();
      br.close();
      fd = new FileDescriptor( ligne );
    }
    catch( Exception e )
    {
      System.out.println( "ServerFileAccess.getFileInfo exception: " + e.toString() );
      e.printStackTrace();
      // Any failure, including a malformed response, yields null.
      fd = null;
    }
    return( fd );
  }

  // Creates input stream to access file
  InputStream openReadFile( int fileID )
  {
    try
    {
      // Loading is a POST carrying the session key; see StorageInputStream for the body.
      StorageInputStream sis = new StorageInputStream( baseAddress + "storage.php", userID,
                                                       sessionKey, MAIN_FILE_TYPE, fileID );

      // The DataInputStream wrapper lets callers read primitives; closing it closes the storage
      // stream.
      DataInputStream dis = new DataInputStream( sis );
      return dis;
    }
    catch( Exception e )
    {
      System.out.println( "ServerFileAccess.openReadFile exception: " + e.toString() );
      e.printStackTrace();
      // Connection errors return null rather than throwing, so callers must check.
      return null;
    }
  }

  // Creates a new file
  StorageOutputStream openCreateFile( String fileName, String comment, int access )
  {
    // Non-managers always get access 0.
    if ( canCreatePublicFiles == false )  access = 0;

    try
    {
      // Index -1 tells StorageOutputStream to omit the "index" field, so the server creates a new
      // file. Parent -1 likewise omits "parent".
      StorageOutputStream sos = new StorageOutputStream( baseAddress + "storage.php", userID,
                                                         sessionKey, MAIN_FILE_TYPE, -1,
                                                         fileName, comment, access, -1 );
      // Callers write the file body and then call execute() to finish the upload and read the
      // reply.
      return sos;
    }
    catch( Exception e )
    {
      System.out.println( "ServerFileAccess.openCreateFile exception: " + e.toString() );
      e.printStackTrace();
      return null;
    }
  }

  // creates output stream to a file
  StorageOutputStream openWriteFile( int fileID, String fileName, String comment, int access  )
  {
    if ( canCreatePublicFiles == false )  access = 0;

    try
    {
      // Passes the existing fileID as "index" so the server overwrites that file.
      StorageOutputStream sos = new StorageOutputStream( baseAddress + "storage.php", userID,
                                                         sessionKey, MAIN_FILE_TYPE, fileID,
                                                         fileName, comment, access, -1 );
      return sos;
    }
    catch( Exception e )
    {
      System.out.println( "ServerFileAccess.openWriteFile exception: " + e.toString() );
      e.printStackTrace();
      return null;
    }
  }
}
