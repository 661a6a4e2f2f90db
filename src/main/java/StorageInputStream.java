/*
 * An input stream over one file loaded from the server storage script. The constructor posts the
 * load request, with the user id, session key, level and file index as form parameters, and keeps
 * the response body as the underlying stream. Every read, skip, mark and availability call is
 * passed straight to that stream. Any failure while connecting surfaces as an IOException.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * This object extends the standard input stream.
 */

public class StorageInputStream extends InputStream
{
    private InputStream underlyingInputStream;
    private URLConnection underlyingConnection;
    private boolean closed;

    /**
     * Construct a StorageInputStream that loads a stored file from the server.
     */
    public StorageInputStream( String serverPath, int userID, String sessionKey, int level, int index )
    throws IOException
    {
        try
        {
            URL url = new URL( serverPath );
            underlyingConnection = url.openConnection();
            // Output must be enabled before getOutputStream, and the parameters travel as the
            // request body.
            underlyingConnection.setDoOutput( true );
            PrintWriter pw = new PrintWriter( underlyingConnection.getOutputStream() );
            pw.print( "operation=load" +
                      "&userid=" + userID +
                      "&sessionkey=" + sessionKey +
                      "&level=" + level +
                      "&index=" + index );
            // Closing the writer completes the request body. Only after that does getInputStream
            // send the request and open the response.
            pw.close();
            underlyingInputStream = underlyingConnection.getInputStream();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            // Wrapping the failure keeps IOException as the only checked exception this
            // constructor throws.
            throw new IOException( "Error in creating storage input stream: " + e.toString() );
        }
    }

   /**
    * Closes the input stream.
    */
    public void close() throws IOException
    {
        // Closes only the response stream; the connection is left to the URLConnection machinery.
        underlyingInputStream.close();
        closed = true;
    }
 
    public int read() throws IOException {
        return underlyingInputStream.read();
    }
   
    public int read( byte[] b) throws IOException {
        return underlyingInputStream.read( b );
    }
   
    public int read( byte[] b, int off, int len) throws IOException {
        return underlyingInputStream.read( b, off, len);
    }
   
    public int available() throws IOException {
        return underlyingInputStream.available();
    }
   
    public void mark(int readLimit) {
        underlyingInputStream.mark(readLimit);
    }
   
    public long skip(long n) throws IOException {
        return underlyingInputStream.skip( n );
    }
   
    public void reset() throws IOException {
        underlyingInputStream.reset();
    }
   
    public boolean markSupported() {
        return underlyingInputStream.markSupported();
    }
}
