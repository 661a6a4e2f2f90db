/*
 * Drives the editor through the same menus, clicks and drags a user would, using the sim window
 * and grid that the Banc base class provides. Each test checks the result on the grid's layers,
 * wire lists and status line. Placed modules live in grid layer 2 and drawn wires in layer 5, and
 * several tests read those layers directly. The Banc helpers place a module at a grid position
 * with a heading, click and drag at pixel points, and fire a menu item by its label.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JMenuItem;

import org.junit.Test;

// La fenetre, le placement, le cablage et l'edition du montage, tels que l'utilisateur les commande.
public class MontageTest extends Banc
{
    /**
     * Counts GraphicWire children across all the grid's layers, unlike the layer-specific lookups
     * used elsewhere.
     */
    int nombreDeFilsGraphiques()
    {
        int n = 0;
        for (Component c : grid.getComponents())
            if (c instanceof GraphicWire)
                n++;
        return n;
    }

    @Test
    public void laFenetreAOngletsMenusEtLigneDEtat()
    {
        assertEquals("Montage", sim.tabbedPane.getTitleAt(0));
        assertEquals("Diagramme", sim.tabbedPane.getTitleAt(1));
        assertSame(grid, sim.gridPane.getViewport().getView());
        assertEquals(5, sim.getJMenuBar().getMenuCount());
        assertEquals("Simulation arrêtée", sim.status.getText());
    }

    @Test
    public void chaqueLogiduleSePlaceDepuisLeMenu()
    {
        // Menu 1 must hold exactly 30 items, and each must place one module. Clearing the grid
        // before every click leaves layer 2 holding only the module just placed.
        int n = 0;
        for (Component c : sim.getJMenuBar().getMenu(1).getMenuComponents())
        {
            JMenuItem item = (JMenuItem) c;
            grid.deleteAllElements();
            item.doClick();
            Component[] places = grid.getComponentsInLayer(2);
            assertEquals(item.getText(), 1, places.length);
            Element el = (Element) places[0];
            assertEquals(item.getText(), el.menuName);
            assertEquals(item.getActionCommand(), el.name);
            // Some modules also register elsewhere: a DiaLogi probe becomes the grid's diagram
            // input, while Memory and Pal16R8 each open an editing tab.
            if (el instanceof DiaLogi)
                assertSame(el, grid.diaentree);
            if (el instanceof Memory)
                assertTrue(sim.tabbedPane.indexOfTab("Mémoire") != -1);
            if (el instanceof Pal16R8)
                assertTrue(sim.tabbedPane.indexOfTab("PAL16R8") != -1);
            n++;
        }
        assertEquals(30, n);
        // Placing through the menu marks the circuit as modified.
        assertTrue(grid.modifiedSinceLastSave);
    }

    @Test
    public void unFilSePoseEnCliquantDeuxPads()
    {
        // The button sits at the origin and the led one cell to the right, so (87,35) hits a pad
        // on the button and (188,76) a pad on the led.
        place(ButtonV.NAME, 0, 0, 0);
        place(LedV.NAME, 100, 0, 0);

        // meme pad deux fois : annulation
        clic(87, 35);
        // A second click on the same pad cancels the pending pad instead of drawing a wire to
        // itself.
        clic(87, 35);
        assertNull(grid.selectedPad);
        assertEquals(0, nombreDeFilsGraphiques());

        clic(87, 35);
        clic(188, 76);
        assertEquals("Fil ajouté", sim.status.getText());
        assertEquals(1, nombreDeFilsGraphiques());
        GraphicWire fil = (GraphicWire) grid.getComponentsInLayer(5)[0];
        assertTrue("le fil doit etre visible aussitot", fil.getWidth() > 0 && fil.getHeight() > 0);
        // Connecting the two pads merges them into one wire node, which both ends now share.
        assertSame(fil.getPad1().getWireNode(), fil.getPad2().getWireNode());

        // Clicking the same two pads in reverse order is still recognised as the existing wire and
        // is refused.
        clic(188, 76);
        clic(87, 35);
        assertEquals("Fil déjà existant, impossible de le créer à nouveau", sim.status.getText());
        assertEquals(1, nombreDeFilsGraphiques());
    }

    @Test
    public void leModuleSelectionneTourne()
    {
        // Pipo starts 200 wide and 100 tall at heading 0. Heading 1 swaps the two sides, turning
        // left from 1 returns to 0, and a half turn from 0 gives 2.
        Element pipo = place(Pipo.NAME, 0, 0, 0);
        clic(100, 50);
        assertSame(pipo, grid.selectedElement);

        menu("Tourner à droite");
        assertEquals(1, pipo.heading);
        assertEquals(100, pipo.getWidth());
        assertEquals(200, pipo.getHeight());
        menu("Tourner à gauche");
        assertEquals(0, pipo.heading);
        assertEquals(200, pipo.getWidth());
        menu("Tourner de 180°");
        assertEquals(2, pipo.heading);
    }

    @Test
    public void supprimerEnleveLeFilPuisLeModuleSelectionnes()
    {
        Element bouton = place(ButtonV.NAME, 0, 0, 0);
        place(LedV.NAME, 100, 0, 0);
        clic(87, 35);
        clic(188, 76);
        // (137,55) lies between the two pads, on the wire, so this click selects the wire rather
        // than a module.
        clic(137, 55);
        assertNotNull(grid.selectedWire);

        menu("Supprimer");
        assertEquals(0, nombreDeFilsGraphiques());
        assertTrue(grid.wireCollection.isEmpty());

        // After the wire is gone, a click inside the button selects it; deleting it detaches it
        // from the grid and leaves only the led in layer 2.
        clic(50, 80);
        assertSame(bouton, grid.selectedElement);
        menu("Supprimer");
        assertEquals(1, grid.getComponentsInLayer(2).length);
        assertNull(bouton.getParent());
    }

    @Test
    public void lesPadsDeBordSeConnectentQuandIlsSeTouchent()
    {
        // The button sits directly below the led, so their edge pads touch. Four automatic wires
        // join button padOut[i] to led padIn[i] for i from 0 to 3.
        Element led = place(LedV.NAME, 0, 0, 0);
        Element bouton = place(ButtonV.NAME, 0, 100, 0);
        assertEquals(4, grid.wireCollection.size());
        for (int i = 0; i < 4; i++)
        {
            assertTrue(grid.wireCollection.get(i) instanceof AutoConnectWire);
            assertSame(bouton.padOut[i].getWireNode(), led.padIn[i].getWireNode());
        }

        // eloigne, les fils automatiques disparaissent
        clic(50, 150);
        // Dragging from (50,150) to (250,150) moves the button 200 pixels, from x=0 to x=200, away
        // from the led, and all four automatic wires go.
        glisse(250, 150);
        assertEquals(200, bouton.getX());
        assertTrue(grid.wireCollection.isEmpty());

        // tourne, ses pads de bord touchent ceux de la led
        grid.deleteAllElements();
        bouton = place(ButtonV.NAME, 0, 0, 0);
        led = place(LedV.NAME, 0, 100, 0);
        // With the button above the led nothing touches. A half turn makes the button's out pads
        // face the led in reversed order, so padOut[0] pairs with padIn[3] and padOut[3] with
        // padIn[0].
        assertTrue(grid.wireCollection.isEmpty());
        clic(50, 85);
        menu("Tourner de 180°");
        assertEquals(4, grid.wireCollection.size());
        for (int i = 0; i < 4; i++)
            assertSame(bouton.padOut[i].getWireNode(), led.padIn[3 - i].getWireNode());
    }

    @Test
    public void unModuleAjouteTourneNeGardePasDeFilsDeSaPlaceTransitoire()
    {
        // The grid is enlarged so that (500,500) fits. The button at (0,100) is where, as the
        // previous test shows, an unturned led at the origin would connect to it; no automatic
        // wire may survive from any spot the led passed through while being added and turned.
        grid.setGridSize(700, 700);
        place(ButtonV.NAME, 0, 100, 0);
        Element led = place(LedV.NAME, 500, 500, 2);
        assertEquals(500, led.getX());
        assertEquals(500, led.getY());
        assertEquals(2, led.heading);
        assertTrue(grid.wireCollection.isEmpty());
    }

    @Test
    public void leModuleGlisseDeCaseEnCaseMaisPasSurUnAutre()
    {
        Element et = place(AndGate.NAME, 0, 0, 0);
        place(Inverter.NAME, 100, 0, 0);
        // The press at (50,50) grabs the AND gate, and the drag to (250,150) moves it 200 right
        // and 100 down, to (200,100). The next drag, to (150,50), would land it at (100,0), which
        // is the inverter's cell, so it stays put.
        clic(50, 50);
        glisse(250, 150);
        assertEquals(200, et.getX());
        assertEquals(100, et.getY());
        glisse(150, 50);
        assertEquals(200, et.getX());
        assertEquals(100, et.getY());
    }

    @Test
    public void laGrilleSAgranditEtSeReduitSansPasserLeMinimum()
    {
        // One enlargement gives 500 by 500. The two reductions must stop at Grid.MIN_WIDTH and
        // MIN_HEIGHT rather than go below them.
        menu("Agrandir");
        assertEquals(500, grid.getPreferredSize().width);
        assertEquals(500, grid.getPreferredSize().height);
        menu("Réduire");
        menu("Réduire");
        assertEquals(Grid.MIN_WIDTH, grid.getPreferredSize().width);
        assertEquals(Grid.MIN_HEIGHT, grid.getPreferredSize().height);
    }

    @Test
    public void laCarteDesNoeudsSImprimeSurLaConsole()
    {
        place(LedV.NAME, 0, 0, 0);
        place(ButtonV.NAME, 0, 100, 0);
        // Standard output is swapped for a buffer to capture the printed node map. It is restored
        // in finally, so a failing menu action cannot leave later tests writing into the buffer.
        PrintStream console = System.out;
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sortie));
        try
        {
            menu("Carte des noeuds");
        }
        finally
        {
            System.setOut(console);
        }
        String carte = sortie.toString();
        assertTrue(carte.contains("Contenu de la liste des Noeuds"));
        assertTrue(carte.contains("ButtonV.OUT3"));
    }
}
