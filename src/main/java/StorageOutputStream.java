/*
 * An output stream that uploads one file to the server storage script as a multipart form post.
 * The constructor opens the connection, writes every form field and the header of the file part,
 * and flushes them. Bytes passed to write then go straight into the file part. close appends the
 * closing boundary and ends the request body, and execute gathers the server's reply, so calls
 * must run in the order constructor, writes, then close or execute.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

/**
* This class provides an output stream to the server storage.
*/
public class StorageOutputStream extends OutputStream
{
    private OutputStream underlyingOutputStream;
    private PrintWriter pw;
    private URLConnection underlyingConnection;
    /**
     * The header declares the boundary. Each part delimiter is "--" plus this value.
     */
    private static final String boundary = "---------------------------7d13afd880356";
    private boolean closed;

    /**
     * Writes one form field: name level with value 0 gives the delimiter line, the
     * Content-Disposition line, an empty line and 0, each ended by CRLF.
     */
    private void append( PrintWriter pw, String name, String value )
    {
        pw.print( "--" + boundary + "\r\n" + 
                  "Content-Disposition: form-data; name=\"" + name + "\"\r\n" +
                  "\r\n" +
                  value + "\r\n" );
    }
    private void append( PrintWriter pw, String name, int value )
    {
        pw.print( "--" + boundary + "\r\n" + 
                  "Content-Disposition: form-data; name=\"" + name + "\"\r\n" +
                  "\r\n" +
                  value + "\r\n" );
    }

    /**
     * Construct a StorageOutputStream.
     */
    public StorageOutputStream( String serverPath, int userid, String sessionKey, int level,
                                int index, String Name, String Comments, int dataID, int parent )
    throws IOException
    {
        try
        {
            URL url = new URL( serverPath );
            underlyingConnection = url.openConnection();
    
            // The header must carry the same boundary string that the part delimiters use, or the
            // server cannot split the body into fields.
            underlyingConnection.setRequestProperty( "content-type",                         
                                                     "multipart/form-data, boundary=" + boundary );
    
            underlyingConnection.setDoOutput( true );
                
            underlyingOutputStream = underlyingConnection.getOutputStream();
            pw = new PrintWriter( underlyingOutputStream );
            append( pw, "MAX_FILE_SIZE", 65536 );
            append( pw, "operation", "save" );
            append( pw, "userid", userid );
            append( pw, "sessionkey", sessionKey );
            append( pw, "level", level );
            // -1 means no index. ServerFileAccess.openCreateFile passes -1, so the field is
            // omitted, while openWriteFile sends the existing file id.
            if ( index != -1 )
              append( pw, "index", index );
            append( pw, "name", Name );
            append( pw, "comment", Comments );
            append( pw, "dataid", dataID );
            if ( parent != -1 )
              append( pw, "parent", parent );
          
            // The empty line ends the file part's header, so everything written after it is file
            // content; the filename sent is always junk.
            pw.print( "--" + boundary + "\r\n" +
                      "Content-Disposition: form-data; name=\"userfile\"; filename=\"junk\"\r\n" +
                      "Content-Type: application/octet-stream\r\n" +
                      "\r\n" );
            // Flushing here puts the buffered fields ahead of the raw bytes that the write methods
            // send directly to the underlying stream.
            pw.flush();
            closed = false;
        }
        catch( Exception e )
        {
            e.printStackTrace();
            throw new IOException( "Error in creating storage output stream: " + e.toString() );
        }
    }

   /**
    * Closes the output stream. This will flush the stream and complete the write to the server.
    */
    public void close() throws IOException
    {
        pw = new PrintWriter( underlyingOutputStream );
        // The leading CRLF ends the file data, and the trailing -- marks the end of the whole
        // multipart body.
        pw.print( "\r\n--" + boundary + "--\r\n\r\n" );
        pw.flush();
        underlyingOutputStream.close();
        closed = true;
    }
    
    /**
     * Closes the body if it is still open, then reads the response line by line and joins the
     * lines with no separators.
     */
    public String execute() throws IOException
    {
      if ( closed == false )
        close();

      BufferedReader pr = new BufferedReader( new InputStreamReader( underlyingConnection.getInputStream() ) );
      String      d;
      String      rv = "";

      try
      {
        while((d = pr.readLine()) != null) 
        {
          rv += d;
        }
      }
      finally
      {
        pr.close();
      }
      return( rv );
    }

    public void write( int b) throws IOException
    {
        // Writes bypass pw and go unencoded into the file part.
        underlyingOutputStream.write( b );
    }

    public void write( byte[] b) throws IOException
    {
        underlyingOutputStream.write( b );
    }

    public void write( byte[] b, int off, int len) throws IOException
    {
        underlyingOutputStream.write( b, off, len );
    }
}
