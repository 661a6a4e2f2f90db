import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;

// Banc d'essai : une fenetre Simulateur, ses menus, la souris sur la grille et des fils poses
// comme Grid.mousePressed les pose.
public abstract class Banc
{
    Simulateur sim;
    Grid grid;

    // l'acces au serveur de stockage du simulateur ouvert par le banc
    ServerFileAccess acces()
    {
        // Subclasses override this to supply a server; the base bench opens the window with none.
        return null;
    }

    @Before
    public void ouvre()
    {
        sim = new Simulateur(acces());
        grid = sim.grid;
        sim.setVisible(true);
    }

    @After
    public void ferme()
    {
        // Stops the engine thread before disposing, so none keeps running into the next test.
        sim.arreteMoteur();
        sim.dispose();
    }

    JMenuItem item(String libelle)
    {
        JMenuBar barre = sim.getJMenuBar();
        for (int i = 0; i < barre.getMenuCount(); i++)
            for (Component c : barre.getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(libelle))
                    return (JMenuItem) c;
        // A missing label fails the test rather than returning null.
        throw new AssertionError("pas d'item " + libelle);
    }

    void menu(String libelle)
    {
        item(libelle).doClick();
    }

    void souris(int type, int x, int y, int clics)
    {
        grid.dispatchEvent(new MouseEvent(grid, type, 0, 0, x, y, clics, false));
    }

    void clic(int x, int y)
    {
        souris(MouseEvent.MOUSE_PRESSED, x, y, 1);
    }

    void glisse(int x, int y)
    {
        souris(MouseEvent.MOUSE_DRAGGED, x, y, 1);
    }

    Element place(String nom, int x, int y, int heading)
    {
        Element el = sim.creerElement(nom);
        grid.AddElement(el, x, y, heading);
        return el;
    }

    GraphicWire fil(Pad a, Pad b)
    {
        GraphicWire gw = new GraphicWire((GraphicPad) a, (GraphicPad) b);
        grid.addWire(gw);
        // Registered with the grid, then added on layer 5 like a wire drawn with the mouse.
        grid.add(gw, Integer.valueOf(5));
        return gw;
    }

    /**
     * Shared across calls and never reset by deleteAllElements, so each new switch lands 100
     * further right: x = 0, 100, 200, ...
     */
    int interrupteurs = 0;

    // un interrupteur 4x par groupe de quatre entrees, chaque sortie cablee a une entree ; ils
    // sont poses a l'ecart, sur une rangee ou leurs pads de bord ne touchent rien
    PadOut[] sources(Pad... entrees)
    {
        // Ten inputs take three switches; the last one uses only outputs 0 and 1.
        PadOut[] s = new PadOut[entrees.length];
        Element bouton = null;
        for (int i = 0; i < entrees.length; i++)
        {
            if (i % 4 == 0)
                bouton = place(ButtonV.NAME, 100 * interrupteurs++, 1900, 0);
            s[i] = bouton.padOut[i % 4];
            fil(s[i], entrees[i]);
        }
        return s;
    }

    static void met(PadOut[] s, int... etats)
    {
        // Only the first etats.length sources are set; the rest keep their state.
        for (int i = 0; i < etats.length; i++)
            s[i].setState(etats[i]);
    }

    // pas d'evaluation du moteur
    void pas(int n)
    {
        for (int i = 0; i < n; i++)
            grid.evaluation(false);
    }

    // met les entrees et laisse le signal traverser source, noeud puis module
    void applique(PadOut[] s, int... etats)
    {
        met(s, etats);
        // Two evaluations: source to node, then node to module.
        pas(2);
    }

    // la table de l'onglet "Mémoire" de l'EEPROM posee
    JTable tableMemoire()
    {
        JScrollPane onglet = (JScrollPane) sim.tabbedPane.getComponentAt(sim.tabbedPane.indexOfTab("Mémoire"));
        return (JTable) onglet.getViewport().getView();
    }

    static int[] etats(PadOut[] sorties, int debut, int n)
    {
        int[] e = new int[n];
        for (int i = 0; i < n; i++)
            e[i] = sorties[debut + i].getState();
        return e;
    }
}
