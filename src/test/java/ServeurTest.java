/*
 * Exercises saving, listing and reopening circuits against a PHP built-in web server. The server
 * is started once for the whole class, serves the stubs directory and is given a session key and a
 * fresh temporary storage folder. A typical test builds a circuit with Banc helpers, saves it with
 * enregistre, finds it again through the open dialog's file list and reopens it with ouvre. The
 * server and its folder are static, so files saved by one test stay listed for the others. Other
 * tests use a wrong key, another user id or a slow hand-built HTTP server, or they feed the loader
 * and the descriptor parser directly.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.ListModel;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Les montages sur le serveur de stockage (le remplacant stubs/storage.php, lance sur ce poste).
public class ServeurTest extends Banc
{
    /**
     * The key the server is started with. A client built with any other key is refused, as
     * uneMauvaiseCleEstRefusee checks.
     */
    static final String CLEF = "clef-essai";
    static Process serveur;
    static Path dossier;
    static String base;

    @BeforeClass
    public static void lanceServeur() throws Exception
    {
        dossier = Files.createTempDirectory("stockage");
        int port;
        // A free port is found by binding port 0 and reading the port the system picked. The
        // socket is then closed so PHP can bind that port.
        try (ServerSocket libre = new ServerSocket(0))
        {
            port = libre.getLocalPort();
        }
        ProcessBuilder pb = new ProcessBuilder("php", "-S", "127.0.0.1:" + port, "-t", "stubs");
        // The server gets its expected session key and its storage folder from these environment
        // variables, and its output goes to target/storage.log.
        pb.environment().put("SESSION_KEY", CLEF);
        pb.environment().put("STORAGE_DIR", dossier.toString());
        pb.redirectErrorStream(true).redirectOutput(new File("target/storage.log"));
        serveur = pb.start();
        base = "http://127.0.0.1:" + port + "/";
        // Tries to connect up to 100 times with 50 ms pauses, about five seconds in all, and
        // returns as soon as a connection succeeds. If PHP never listens, the class setup fails.
        for (int i = 0; i < 100; i++)
        {
            try (Socket s = new Socket("127.0.0.1", port))
            {
                return;
            }
            catch (Exception pasEncore)
            {
                Thread.sleep(50);
            }
        }
        fail("le serveur de stockage ne repond pas");
    }

    @AfterClass
    public static void arreteServeur()
    {
        serveur.destroy();
    }

    ServerFileAccess acces()
    {
        return new ServerFileAccess(base, 7, CLEF, false);
    }

    FileDescriptor liste(Simulateur s, boolean publics, String nom)
    {
        // Builds the open dialog without showing it. Folder index 1 lists public files and index 0
        // the user's own, and the list model can still be read after dispose. Returns the first
        // descriptor whose file name matches exactly, or null.
        ServerOpenFileDlg dlg = new ServerOpenFileDlg(s, s.serveur);
        dlg.folderCBox.setSelectedIndex(publics ? 1 : 0);
        dlg.dispose();
        ListModel<?> fichiers = dlg.fileList.getModel();
        for (int i = 0; i < fichiers.getSize(); i++)
            if (((FileDescriptor) fichiers.getElementAt(i)).fileName.equals(nom))
                return (FileDescriptor) fichiers.getElementAt(i);
        return null;
    }

    Element trouve(Simulateur s, Class<?> type)
    {
        // Returns the first module in layer 2 of the given type, or null.
        for (java.awt.Component c : s.grid.getComponentsInLayer(2))
            if (type.isInstance(c))
                return (Element) c;
        return null;
    }

    @Test
    public void enregistrerPuisRouvrirRendLeMemeMontage()
    {
        // The grid is enlarged to 500 wide, so the reopened grid's width shows that the size is
        // saved too.
        menu("Agrandir");
        Element bouton = place(ButtonV.NAME, 0, 100, 0);
        place(LedV.NAME, 300, 100, 1);
        place(Memory.NAME, 200, 0, 0);
        // Memory cells are typed in lower case and read back in upper case, so the check covers
        // the hex round trip, not just string storage.
        tableMemoire().setValueAt("2a", 0, 1);
        tableMemoire().setValueAt("1c", 1, 2);
        Pal16R8 pal = (Pal16R8) place(Pal16R8.NAME, 0, 300, 0);
        // Equation 0 reads back at OR group 0 and equation 1 at group 8, so each equation spans
        // eight OR groups.
        pal.convertEquationToFuse("I0*I1", 0);
        pal.convertEquationToFuse("!Q1+I2", 1);
        fil(bouton.padOut[0], pal.padIn[0]);

        // The final true asks for a new file. Success clears the modified flag, titles the window
        // with the file name and stores the server's id in sim.fichier.
        assertTrue(sim.enregistre("montage", "un essai", true));
        assertFalse(grid.modifiedSinceLastSave);
        assertEquals("Simulateur - montage", sim.getTitle());
        int id = sim.fichier;
        menu("Nouveau");
        assertEquals(0, grid.getComponentCount());

        FileDescriptor fd = liste(sim, false, "montage");
        assertEquals(id, fd.id);
        assertEquals("un essai", fd.comment);
        assertTrue(sim.ouvre(fd));
        assertEquals(500, grid.getPreferredSize().width);
        // Four modules come back: button, led, memory and PAL. The single drawn wire sits in layer
        // 5 and again joins the button output and the PAL input in one node.
        assertEquals(4, grid.getComponentsInLayer(2).length);
        Element led = trouve(sim, LedV.class);
        assertEquals(1, led.heading);
        assertEquals(300, led.getX());
        assertEquals("2A", tableMemoire().getValueAt(0, 1));
        assertEquals("1C", tableMemoire().getValueAt(1, 2));
        pal = (Pal16R8) trouve(sim, Pal16R8.class);
        assertEquals("I0*I1", pal.convertOrGroupToText(0));
        assertEquals("!Q1+I2", pal.convertOrGroupToText(8));
        assertEquals(1, grid.getComponentsInLayer(5).length);
        assertSame(pal.padIn[0].getWireNode(), trouve(sim, ButtonV.class).padOut[0].getWireNode());
        assertFalse(grid.modifiedSinceLastSave);
    }

    @Test
    public void enregistrerReecritEtEnregistrerSousCreeUnNouveauFichier()
    {
        place(AndGate.NAME, 0, 0, 0);
        assertTrue(sim.enregistre("premier", "", true));
        int id = sim.fichier;
        place(OrGate.NAME, 100, 0, 0);
        menu("Enregistrer");
        assertEquals(id, sim.fichier);
        assertFalse(grid.modifiedSinceLastSave);
        // With false, enregistre rewrites the current file: the id stays the same and the listed
        // name changes, so "premier" is no longer found. With true, a copy gets a new id.
        assertTrue(sim.enregistre("renomme", "sans #croisillon\net sur une ligne", false));
        assertEquals(id, sim.fichier);
        assertTrue(sim.enregistre("copie", "", true));
        assertTrue(sim.fichier != id);
        FileDescriptor renomme = liste(sim, false, "renomme");
        assertEquals(id, renomme.id);
        // The comment's '#' and its newline each become a space, since '#' separates fields and
        // each file is one line of the server's index.
        assertEquals("sans  croisillon et sur une ligne", renomme.comment);
        assertNull(liste(sim, false, "premier"));
    }

    @Test
    public void leFichierDonneAuDemarrageSOuvre()
    {
        place(Decoder.NAME, 0, 0, 0);
        assertTrue(sim.enregistre("au demarrage", "", true));
        // The start arguments follow the ServerFileAccess constructor order (base URL, user 7,
        // key, flag), followed by the id of the file to open at start.
        Simulateur autre = Simulateur.demarre(new String[] {base, "7", CLEF, "false", "" + sim.fichier});
        try
        {
            assertNotNull(trouve(autre, Decoder.class));
            assertEquals("Simulateur - au demarrage", autre.getTitle());
            assertEquals(sim.fichier, autre.fichier);
        }
        finally
        {
            autre.dispose();
        }
    }

    @Test
    public void uneMauvaiseCleEstRefusee()
    {
        place(Sipo.NAME, 0, 0, 0);
        assertTrue(sim.enregistre("a moi", "", true));
        // A client holding a wrong key: its save is refused with a status message, it gets no file
        // id (-1) and its grid stays marked modified. Opening fails too, and its own Pipo is left
        // in place.
        Simulateur intrus = new Simulateur(new ServerFileAccess(base, 7, "fausse", false));
        try
        {
            Element el = intrus.creerElement(Pipo.NAME);
            intrus.grid.AddElement(el, 0, 0, 0);
            assertFalse(intrus.enregistre("refuse", "", true));
            assertTrue(intrus.status.getText().startsWith("Enregistrement refusé"));
            assertEquals(-1, intrus.fichier);
            assertTrue(intrus.grid.modifiedSinceLastSave);
            assertFalse(intrus.ouvre(liste(intrus, false, "a moi")));
            assertSame(el, trouve(intrus, Pipo.class));
        }
        finally
        {
            intrus.dispose();
        }
    }

    @Test
    public void unFichierPublicSeLitParUnAutreUtilisateur() throws Exception
    {
        place(Compteur16.NAME, 0, 0, 0);
        assertTrue(sim.enregistre("partage", "pour tous", true));
        int publie = sim.fichier;
        assertTrue(sim.enregistre("prive", "", true));
        // The index stores one line per file as id#user#name#comment#public. Replacing the
        // trailing 0 with 1 publishes "partage" without any client call.
        Path index = dossier.resolve("index");
        String lignes = new String(Files.readAllBytes(index), "UTF-8");
        Files.write(index, lignes.replace(publie + "#7#partage#pour tous#0", publie + "#7#partage#pour tous#1").getBytes("UTF-8"));

        // User 9 sees the file only in the public list, and the still-private "prive" is absent
        // from that list.
        Simulateur autre = new Simulateur(new ServerFileAccess(base, 9, CLEF, false));
        try
        {
            assertNull(liste(autre, false, "partage"));
            FileDescriptor fd = liste(autre, true, "partage");
            assertTrue(fd.isPublic);
            assertEquals("pour tous", fd.comment);
            assertNull(liste(autre, true, "prive"));
            assertTrue(autre.ouvre(fd));
            assertNotNull(trouve(autre, Compteur16.class));

            // A descriptor built by hand for user 7's private file, in the client's
            // id#name#comment#public format, is refused by the server, and the status message
            // names the file.
            FileDescriptor prive = new FileDescriptor(sim.fichier + "#prive##0");
            assertFalse(autre.ouvre(prive));
            assertEquals("Le serveur refuse d'ouvrir prive", autre.status.getText());
        }
        finally
        {
            autre.dispose();
        }
    }

    @Test
    public void lesListesAttendentLesLignesEnRetardEtRestentVidesSansServeur() throws Exception
    {
        // le compte arrive d'abord, les lignes un peu plus tard
        HttpServer lent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lent.createContext("/", echange -> {
            echange.sendResponseHeaders(200, 0);
            OutputStream corps = echange.getResponseBody();
            corps.write("2\n".getBytes());
            corps.flush();
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
            }
            corps.write("4#a#x#0\n5#b#y#1\n".getBytes());
            corps.close();
        });
        lent.start();
        String adresse = "http://127.0.0.1:" + lent.getAddress().getPort() + "/";
        ServerFileAccess lointain = new ServerFileAccess(adresse, 7, CLEF, false);
        try
        {
            assertEquals("b", lointain.getPrivateFileList()[1].fileName);
            assertEquals("b", lointain.getPublicFileList()[1].fileName);
        }
        finally
        {
            lent.stop(0);
        }

        // Once the slow server has stopped, building the dialog leaves perso null and the list
        // empty instead of failing.
        ServerOpenFileDlg dlg = new ServerOpenFileDlg(sim, lointain);
        dlg.dispose();
        assertNull(dlg.perso);
        assertEquals(0, dlg.fileList.getModel().getSize());
    }

    @Test
    public void leChargeurLitChaqueSorteDeBloc() throws Exception
    {
        // The loader text holds the grid width and height, then one block per module with its
        // name, x, y and heading. An Eeprom block adds content lines, a PAL block adds its eight
        // equation lines, and a Wire block names its two pads with numbers.
        String texte = "600\n500\n"
            + "AndGate\n0\n0\n0\n"
            + "Eeprom\n200\n0\n0\n3\n4\n17\n255\n"
            + "PAL16R8\n0\n100\n2\nI0\n\n\n\n\n\n\n!Q7\n"
            + "LedV\n300\n300\n3\n"
            + "Wire\n81\n13\n18\n32";
        // This Sipo must disappear, since loading replaces the current circuit.
        place(Sipo.NAME, 0, 0, 0);
        sim.chargeMontage(new BufferedReader(new StringReader(texte)));

        assertEquals(600, grid.getPreferredSize().width);
        assertEquals(500, grid.getPreferredSize().height);
        assertEquals(4, grid.getComponentsInLayer(2).length);
        assertNull(trouve(sim, Sipo.class));
        // The Eeprom values 17 and 255 show up in hex as 11 and FF.
        assertEquals("11", tableMemoire().getValueAt(0, 4));
        assertEquals("FF", tableMemoire().getValueAt(0, 5));
        Pal16R8 pal = (Pal16R8) trouve(sim, Pal16R8.class);
        assertEquals(2, pal.heading);
        assertEquals("I0", pal.convertOrGroupToText(0));
        // The eighth equation line, "!Q7", reads back at OR group 7 × 8 = 56.
        assertEquals("!Q7", pal.convertOrGroupToText(56));
        assertEquals(3, trouve(sim, LedV.class).heading);
        GraphicWire w = (GraphicWire) grid.getComponentsInLayer(5)[0];
        assertEquals("AndGate.IN10AndGate.OUT0", w.getPad1().getFullName() + w.getPad2().getFullName());
        assertTrue("le fil charge est visible", w.getWidth() > 0);
        assertFalse(grid.modifiedSinceLastSave);
    }

    @Test
    public void lesDescripteursDeFichierSeLisentChampParChamp()
    {
        // Fields are split on '#' into id, name (also returned by toString), comment and public
        // flag. A missing flag still keeps the comment, and a non-numeric id becomes -1. A false
        // second constructor argument makes the descriptor private whatever its last field says.
        FileDescriptor fd = new FileDescriptor("3#a.txt#note#0");
        assertEquals(3, fd.id);
        assertEquals("a.txt", fd.toString());
        assertEquals("note", fd.comment);
        assertFalse(fd.isPublic);
        assertTrue(new FileDescriptor("4#b#c#1").isPublic);
        assertEquals("c", new FileDescriptor("5#n#c").comment);
        assertEquals(-1, new FileDescriptor("x#y").id);
        assertFalse(new FileDescriptor("6#d#e#1", false).isPublic);
    }
}
