/*
 * Runs the simulation engine from the Simulation menu and checks clock stepping, the rule of a
 * single running engine, and the timing diagram both as printed and as shown on screen. It also
 * covers short-circuit detection and the splitting of wire nodes. The engine, sim.moteur, runs as
 * a thread, so after each single step attendFin waits for that thread to end before any state is
 * read. Other tests advance the circuit with Banc's pas helper instead.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.swing.JScrollPane;

import org.junit.Test;

// Le moteur commande par le menu Simulation, le chronogramme, les courts-circuits et les noeuds.
public class SimulationTest extends Banc
{
    void attendFin() throws InterruptedException
    {
        // Waits at most 5 seconds for the engine thread and fails if it is still alive, so a step
        // that never ends shows up as a failure rather than a hang.
        sim.moteur.join(5000);
        assertFalse(sim.moteur.isAlive());
    }

    @Test
    public void demarrerPasAPasEtArreterCommandentUnSeulMoteur() throws Exception
    {
        Element osc = place(Oscillateur.NAME, 0, 0, 0);
        PadOut horloge = osc.padOut[0];

        // A single step turns on per-step diagram updates, and each step flips the oscillator
        // output, so after the second step the state is 1 minus the first.
        menu("Pas à pas");
        attendFin();
        assertTrue(sim.diagram.updateEveryStep);
        int apresUnPas = horloge.getState();
        menu("Pas à pas");
        attendFin();
        assertEquals(1 - apresUnPas, horloge.getState());
        assertEquals("Simulation arrêtée", sim.status.getText());

        menu("Démarrer");
        Moteur premier = sim.moteur;
        // Polls up to 100 times at 10 ms intervals, about a second, for the engine to report
        // running. Continuous mode turns per-step updates off.
        for (int i = 0; i < 100 && !sim.isSimulationRunning(); i++)
            Thread.sleep(10);
        assertTrue(sim.isSimulationRunning());
        assertFalse(sim.diagram.updateEveryStep);
        // Starting again must stop the first engine before replacing it, so only one engine runs
        // at a time.
        menu("Démarrer");
        assertFalse("l'ancien moteur s'arrete avant le nouveau", premier.isAlive());
        assertNotSame(premier, sim.moteur);

        menu("Arrêter");
        assertFalse(sim.moteur.isAlive());
        assertFalse(sim.isSimulationRunning());
        assertEquals("Simulation arrêtée", sim.status.getText());
    }

    // trace imprime du chronogramme, sur fond blanc, marges nulles
    BufferedImage trace() throws Exception
    {
        BufferedImage image = new BufferedImage(800, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 800, 500);
        // A full-page imageable area makes printing start at the image corner, so only the
        // diagram's own margin offsets the trace.
        PageFormat format = new PageFormat();
        Paper papier = new Paper();
        papier.setImageableArea(0, 0, papier.getWidth(), papier.getHeight());
        format.setPaper(papier);
        sim.diagram.print(g, format, 0);
        return image;
    }

    static boolean noir(BufferedImage image, int x, int y)
    {
        // Masks off the alpha byte so that only the RGB part is compared with black.
        return (image.getRGB(x, y) & 0xFFFFFF) == 0;
    }

    Component traceur()
    {
        // The diagram's first child is a scroll pane, and its view is the component that draws the
        // trace.
        return ((JScrollPane) sim.diagram.getComponent(0)).getViewport().getView();
    }

    // le trace tel que l'onglet Diagramme le peint a l'ecran
    BufferedImage affiche()
    {
        // The on-screen trace has no margin and is drawn in yellow, so screen point (12,23)
        // matches print point (32,43).
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        traceur().paint(image.createGraphics());
        return image;
    }

    static final int JAUNE = Color.yellow.getRGB();

    @Test
    public void leChronogrammeTraceLaSondeEtRedemarreAuDoubleClic() throws Exception
    {
        Element sonde = place(DiaLogi.NAME, 0, 0, 0);
        // sources gives the outputs that drive the probe's first input. Three steps are recorded,
        // then met sets those outputs to 0 for three more.
        PadOut[] s = sources(sonde.padIn[0]);
        for (int i = 0; i < 3; i++)
        {
            menu("Pas à pas");
            attendFin();
        }
        met(s, 0);
        for (int i = 0; i < 3; i++)
        {
            menu("Pas à pas");
            attendFin();
        }
        // voie 0 : etat 1 a y=23, etat 0 a y=46 ; 7 pixels par pas ; marge de 20 pixels
        BufferedImage image = trace();
        // At 7 pixels per step, x=12 falls in step 1, where the state is 1 and the line is at
        // y=23. x=33 falls in step 4, where the state is 0 and the line is at y=46.
        assertTrue(noir(image, 20 + 12, 20 + 23));
        assertFalse(noir(image, 20 + 12, 20 + 46));
        assertTrue(noir(image, 20 + 33, 20 + 46));
        assertFalse(noir(image, 20 + 33, 20 + 23));
        assertEquals("les six pas arrivent a l'ecran, peints en une fois", JAUNE, affiche().getRGB(12, 23));
        // en marche continue, au 7e pas, hors des pas de mise a jour : l'ecran montre tout le trace
        sim.diagram.updateEveryStep = false;
        pas(1);
        sim.diagram.refresh();
        assertEquals(JAUNE, affiche().getRGB(12, 23));

        // A click event at (5,5) with a click count of 2, sent to the trace component.
        traceur().dispatchEvent(new MouseEvent(traceur(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        assertFalse("un double-clic efface le trace", noir(trace(), 20 + 12, 20 + 23));
    }

    @Test
    public void unCourtCircuitArreteLaSimulationEtSeMontreEnOrange() throws Exception
    {
        Element a = place(ButtonV.NAME, 0, 0, 0);
        Element b = place(ButtonV.NAME, 200, 0, 0);
        // One button output is forced to 0 and then wired to the other button's output. The engine
        // stops on its own, records that wire's node as the grid's short circuit and paints the
        // pad orange.
        a.padOut[0].setState(0);
        GraphicWire court = fil(a.padOut[0], b.padOut[0]);

        menu("Démarrer");
        attendFin();
        assertFalse(sim.isSimulationRunning());
        assertSame(court.getWireNode(), grid.shortcutWireNode);
        assertTrue(court.getWireNode().shortCutDetected);
        BufferedImage image = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
        ((GraphicPad) a.padOut[0]).paint(image.createGraphics());
        assertEquals(Color.orange.getRGB(), image.getRGB(1, 4));

        // le fil retire, la simulation repart
        clic(137, 35);
        menu("Supprimer");
        assertNull(grid.shortcutWireNode);
        menu("Démarrer");
        Thread.sleep(300);
        assertTrue(sim.isSimulationRunning());
    }

    @Test
    public void retirerUnFilSepareLeNoeud()
    {
        Element a = place(ButtonV.NAME, 0, 0, 0);
        Element led = place(LedV.NAME, 200, 0, 0);
        fil(a.padOut[0], led.padIn[0]);
        // Three wires chain the button output and led inputs 0, 1 and 2 into one node. Removing
        // the middle wire leaves two nodes: button out 0 with led in 0, and led in 1 with led in
        // 2.
        GraphicWire milieu = fil(led.padIn[0], led.padIn[1]);
        fil(led.padIn[1], led.padIn[2]);
        assertEquals(1, grid.wNodeCollection.size());

        grid.removeWire(milieu);
        assertEquals(2, grid.wNodeCollection.size());
        assertSame(a.padOut[0].getWireNode(), led.padIn[0].getWireNode());
        assertSame(led.padIn[1].getWireNode(), led.padIn[2].getWireNode());
        assertNotSame(led.padIn[0].getWireNode(), led.padIn[1].getWireNode());

        a.padOut[0].setState(0);
        // After two steps, in0 carries the button's 0, while in1, whose node holds no output,
        // reads -1.
        pas(2);
        assertEquals(0, led.padIn[0].getState());
        assertEquals(-1, led.padIn[1].getState());
    }

    @Test
    public void nouveauVideLeMontageSonCourtCircuitEtLeChronogramme() throws Exception
    {
        Element sonde = place(DiaLogi.NAME, 0, 0, 0);
        Element a = place(ButtonV.NAME, 100, 0, 0);
        Element b = place(ButtonV.NAME, 300, 0, 0);
        fil(a.padOut[0], sonde.padIn[0]);
        for (int i = 0; i < 3; i++)
        {
            menu("Pas à pas");
            attendFin();
        }
        fil(a.padOut[0], b.padOut[0]);
        a.padOut[0].setState(0);
        menu("Pas à pas");
        attendFin();
        // Before Nouveau the grid holds a short circuit and the trace shows yellow. Afterwards the
        // grid is empty, the modified flag is still false and the trace is gone.
        assertNotNull(grid.shortcutWireNode);
        assertEquals(JAUNE, affiche().getRGB(12, 23));

        grid.modifiedSinceLastSave = false;
        menu("Nouveau");
        assertEquals(0, grid.getComponentCount());
        assertFalse(grid.modifiedSinceLastSave);
        assertNotEquals("le chronogramme est efface", JAUNE, affiche().getRGB(12, 23));

        // un nouveau montage, sans pads de bord, se simule
        Element bouton = place(Button.NAME, 0, 0, 0);
        Element led = place(Led.NAME, 100, 0, 0);
        fil(bouton.padOut[0], led.padIn[0]);
        // Two steps carry the button's state through the drawn wire, so the led input reads 1 and
        // the cleared grid still simulates.
        pas(2);
        assertEquals(1, led.padIn[0].getState());
    }
}
