/*
 * Checks the rules of each module family on wired circuits that the grid evaluates. Each test
 * places a module, wires one ButtonV switch output to each of its inputs through Banc.sources,
 * sets levels with applique (two grid evaluation steps), and reads padOut states. Clocked modules
 * are driven with front, which applies the clock's opposite level and then its target level.
 * Display tests paint components into an image and compare pixel colours. The memory and PAL tests
 * also go through the hexadecimal table and the fuse map editor.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.Test;

// Les regles de chaque famille de modules, sur des montages cables et evalues par la grille.
public class LogiquesTest extends Banc
{
    /**
     * Eight values fed to eight input pads, one pair per gate: 00, 01, 10, 11. The expected arrays
     * hold one output per pair.
     */
    static final int[] PAIRES = {0, 0, 0, 1, 1, 0, 1, 1};

    /**
     * Empties the grid, places a single module and wires every input to a switch. The values are
     * applied in pad order and all padOutCount outputs are returned. entrees must not be longer
     * than the module's input count.
     */
    int[] portes(String nom, int... entrees)
    {
        grid.deleteAllElements();
        Element porte = place(nom, -1, -1, 0);
        applique(sources(porte.padIn), entrees);
        return etats(porte.padOut, 0, porte.padOutCount);
    }

    @Test
    public void tablesDeVeriteDesPortes()
    {
        assertArrayEquals(new int[] {0, 0, 0, 1}, portes(AndGate.NAME, PAIRES));
        assertArrayEquals(new int[] {1, 1, 1, 0}, portes(NandGate.NAME, PAIRES));
        assertArrayEquals(new int[] {0, 1, 1, 1}, portes(OrGate.NAME, PAIRES));
        assertArrayEquals(new int[] {1, 0, 0, 0}, portes(NorGate.NAME, PAIRES));
        assertArrayEquals(new int[] {0, 1, 1, 0}, portes(XorGate.NAME, PAIRES));
        // Six inputs and six outputs: each output is the inverse of its input.
        assertArrayEquals(new int[] {1, 0, 1, 0, 1, 0}, portes(Inverter.NAME, 0, 1, 0, 1, 0, 1));
        // Two groups of four inputs: 1,1,1,1 gives 1, while 1,1,0,1 holds a 0 and gives 0.
        assertArrayEquals(new int[] {1, 0}, portes(And4Gate.NAME, 1, 1, 1, 1, 1, 1, 0, 1));
    }

    @Test
    public void basculesSurFrontMontantEtForcages()
    {
        // SET and RESET are held at 1 here; the later steps show that 0 on either one forces the
        // output.
        Element d = place(BasculeD.NAME, -1, -1, 0);
        PadOut[] s = sources(d.padIn);              // D, CLK, SET, RESET
        // Clock 0 then 1 with D at 0 is a rising edge that stores 0, giving Q 0 and /Q 1.
        applique(s, 0, 0, 1, 1);
        applique(s, 0, 1, 1, 1);
        assertArrayEquals(new int[] {0, 1}, etats(d.padOut, 0, 2));
        // D goes to 1 while the clock is already high, and then the clock falls. Neither step is a
        // rising edge, so Q stays 0.
        applique(s, 1, 1, 1, 1);
        applique(s, 1, 0, 1, 1);
        assertEquals("pas de front montant", 0, d.padOut[0].getState());
        applique(s, 1, 1, 1, 1);
        assertArrayEquals(new int[] {1, 0}, etats(d.padOut, 0, 2));
        // RESET at 0 forces Q to 0 even with D and the clock at 1. With SET also at 0, SET wins.
        applique(s, 1, 1, 1, 0);
        assertEquals(0, d.padOut[0].getState());
        applique(s, 1, 1, 0, 0);
        assertEquals("SET l'emporte", 1, d.padOut[0].getState());

        grid.deleteAllElements();
        Element jk = place(BasculeJK.NAME, -1, -1, 0);
        s = sources(jk.padIn);                      // J, K, CLK, SET, RESET
        // Each row is J, K, expected Q after one rising edge: 0,1 resets to 0; 1,0 sets to 1; 1,1
        // toggles to 0, then to 1; 0,0 holds 1. The rows depend on one another and must stay in
        // this order.
        int[][] jkq = {{0, 1, 0}, {1, 0, 1}, {1, 1, 0}, {1, 1, 1}, {0, 0, 1}};
        applique(s, 0, 0, 0, 1, 1);
        for (int[] e : jkq)
        {
            applique(s, e[0], e[1], 0, 1, 1);
            applique(s, e[0], e[1], 1, 1, 1);
            assertArrayEquals(new int[] {e[2], 1 - e[2]}, etats(jk.padOut, 0, 2));
        }

        grid.deleteAllElements();
        Element sr = place(BasculeSR.NAME, -1, -1, 0);
        s = sources(sr.padIn);                      // SET, RESET
        // Each row is SET, RESET, expected Q, with both inputs active at 0: 0,1 gives 1; 1,1 holds
        // 1; 1,0 gives 0; 1,1 holds 0.
        int[][] srq = {{0, 1, 1}, {1, 1, 1}, {1, 0, 0}, {1, 1, 0}};
        for (int[] e : srq)
        {
            applique(s, e[0], e[1]);
            assertArrayEquals(new int[] {e[2], 1 - e[2]}, etats(sr.padOut, 0, 2));
        }
    }

    /**
     * Works on a copy, so the caller's array can be reused unchanged. A rising edge applies 0 then
     * 1 on the clock index; a falling edge applies 1 then 0. Each level goes through applique, so
     * one edge takes four evaluation steps.
     */
    void front(PadOut[] s, int horloge, int[] reste, boolean montant)
    {
        int[] e = reste.clone();
        e[horloge] = montant ? 0 : 1;
        applique(s, e);
        e[horloge] = montant ? 1 : 0;
        applique(s, e);
    }

    @Test
    public void compteursRetenuesEtRemisesAZero()
    {
        Element c16 = place(Compteur16.NAME, -1, -1, 0);
        PadOut[] s = sources(c16.padIn);            // Clk, Reset (actif a 1)
        // Reset is active at 1, so Clk 0 with Reset 1 clears all four outputs.
        applique(s, 0, 1);
        assertArrayEquals(new int[] {0, 0, 0, 0}, etats(c16.padOut, 0, 4));
        // 11 is 1011 in binary, read least significant bit first as 1,1,0,1. Five more edges reach
        // 16, which wraps to 0.
        for (int i = 0; i < 11; i++)
            front(s, 0, new int[] {0, 0}, true);
        assertArrayEquals(new int[] {1, 1, 0, 1}, etats(c16.padOut, 0, 4));
        for (int i = 0; i < 5; i++)
            front(s, 0, new int[] {0, 0}, true);
        assertArrayEquals("16 fronts : retour a zero", new int[] {0, 0, 0, 0}, etats(c16.padOut, 0, 4));

        grid.deleteAllElements();
        Element c256 = place(Compteur256.NAME, -1, -1, 0);
        s = sources(c256.padIn);                    // Clk1, Reset1, E11, E12, Clk2, Reset2, E21, E22
        // Both resets start at 1. marche then drops Reset1 to 0 but keeps Reset2 at 1, so only the
        // first counter runs. Clk1 stays at 1 so the loop can produce falling edges.
        applique(s, 1, 1, 1, 0, 1, 1, 1, 1);
        int[] marche = {1, 0, 1, 0, 1, 1, 1, 1};
        for (int i = 0; i < 3; i++)
            front(s, 0, marche, false);
        // 3 is 0011, read least significant bit first as 1,1,0,0 in the first four outputs of
        // counter 1.
        assertArrayEquals("3 fronts descendants", new int[] {1, 1, 0, 0, 0, 1}, etats(c256.padOut, 0, 6));
        assertArrayEquals("compteur 2 tenu a zero", new int[] {0, 0, 0, 0, 1, 1}, etats(c256.padOut, 6, 6));

        grid.deleteAllElements();
        Element c2n = place(Compteur2n.NAME, -1, -1, 0);
        s = sources(c2n.padIn);                     // in1, in2, in4, in8, Clk, Reset (actif a 0)
        // Reset is active at 0 on this counter; here it clears output 0 while in1 is already 1.
        applique(s, 1, 0, 0, 0, 0, 0);
        assertEquals(0, c2n.padOut[0].getState());
        int[] diviseur2 = {1, 0, 0, 0, 0, 1};
        int[] attendu = {0, 1, 1, 0, 0, 1};
        // With Reset released, output 0 follows 0,1,1,0,0,1 over six rising edges on index 4,
        // changing every second edge.
        for (int i = 0; i < attendu.length; i++)
        {
            front(s, 4, diviseur2, true);
            assertEquals("front " + (i + 1), attendu[i], c2n.padOut[0].getState());
        }

        grid.deleteAllElements();
        Element osc = place(Oscillateur.NAME, -1, -1, 0);
        s = sources(osc.padIn);                     // IN1, IN2, IN4, G
        // G at 1 lets the clock run, with IN1, IN2 and IN4 all at 0. Each single step then flips
        // H, and F flips every two steps.
        applique(s, 0, 0, 0, 1);
        int[] h = new int[4];
        int[] f = new int[4];
        for (int i = 0; i < 4; i++)
        {
            pas(1);
            h[i] = osc.padOut[0].getState();
            f[i] = osc.padOut[1].getState();
        }
        assertTrue(h[0] != h[1] && h[1] != h[2] && h[2] != h[3]);
        assertTrue("F change tous les deux pas", f[0] != f[2] && f[1] != f[3]);
        // G at 0 stops the clock, so H keeps its last value through three more steps.
        applique(s, 0, 0, 0, 0);
        int gele = osc.padOut[0].getState();
        pas(3);
        assertEquals("G a 0 arrete l'horloge", gele, osc.padOut[0].getState());
    }

    @Test
    public void registresChargementDecalageEtSortiesTroisEtats()
    {
        int[] octet = {1, 0, 1, 1, 0, 0, 1, 0};
        Element pipo = place(Pipo.NAME, -1, -1, 0);
        PadOut[] s = sources(pipo.padIn);           // in0..in7, Clk, OEBar
        // Clock 0 then 1 is a rising edge that loads the octet, with OEBar at 0 so the outputs are
        // driven.
        applique(s, 1, 0, 1, 1, 0, 0, 1, 0, 0, 0);
        applique(s, 1, 0, 1, 1, 0, 0, 1, 0, 1, 0);
        assertArrayEquals(octet, etats(pipo.padOut, 0, 8));
        // The inputs change but the clock stays at 1, so there is no edge and the stored octet is
        // kept.
        applique(s, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0);
        assertArrayEquals("pas de front : garde", octet, etats(pipo.padOut, 0, 8));
        // OEBar at 1 releases the outputs, which then read -1.
        applique(s, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1);
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1}, etats(pipo.padOut, 0, 8));

        grid.deleteAllElements();
        Element latch = place(PipoL.NAME, -1, -1, 0);
        s = sources(latch.padIn);                   // in0..in7, Latch, OEBar
        // Latch at 1 is transparent, so the outputs follow the inputs. Latch at 0 holds the last
        // value, and the input change to all 1s is ignored.
        applique(s, 1, 0, 1, 1, 0, 0, 1, 0, 1, 0);
        assertArrayEquals(octet, etats(latch.padOut, 0, 8));
        applique(s, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0);
        applique(s, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0);
        applique(s, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0);
        assertArrayEquals(new int[] {0, 1, 0, 1, 0, 1, 0, 1}, etats(latch.padOut, 0, 8));

        grid.deleteAllElements();
        Element ls166 = place(Piso.NAME, -1, -1, 0);
        s = sources(ls166.padIn);                   // in0..in7, D, Clk1, Clk2, LD, Reset
        // Indices 0 to 7 are in0..in7, 8 is D, 9 Clk1, 10 Clk2, 11 LD and 12 Reset. LD at 1 with a
        // rising Clk1 loads the octet, and output 0 shows in0, which is 1.
        int[] charge = {1, 0, 1, 1, 0, 0, 1, 0, 0, 0, 0, 1, 1};
        front(s, 9, charge, true);
        assertEquals(1, ls166.padOut[0].getState());
        // LD at 0 shifts instead. The eight edges bring out in1 through in7 and then D, which is
        // 1.
        int[] decale = {1, 0, 1, 1, 0, 0, 1, 0, 1, 0, 0, 0, 1};
        int[] q = new int[8];
        for (int i = 0; i < 8; i++)
        {
            front(s, 9, decale, true);
            q[i] = ls166.padOut[0].getState();
        }
        assertArrayEquals("in1..in7 puis D", new int[] {0, 1, 1, 0, 0, 1, 0, 1}, q);
        // Clk2 at 1 blocks Clk1, so the rising edge shifts nothing. Output 0 keeps the 1 shifted
        // in from D instead of taking the new D of 0.
        int[] bloque = decale.clone();
        bloque[10] = 1;
        bloque[8] = 0;
        front(s, 9, bloque, true);
        assertEquals("Clk2 a 1 bloque Clk1", 1, ls166.padOut[0].getState());
        // Reset at 0 clears the output without any clock edge.
        decale[12] = 0;
        applique(s, decale);
        assertEquals(0, ls166.padOut[0].getState());

        grid.deleteAllElements();
        Element ls165 = place(PisoS.NAME, -1, -1, 0);
        s = sources(ls165.padIn);                   // in0..in7, D, Clk1, Clk2, Load
        // Load at 0 loads in0..in7 without a clock edge, and the two outputs show in0 (0) and its
        // complement. With Load at 1, a rising Clk1 shifts, and the output becomes in1 (1) even
        // though the parallel inputs are now 0.
        applique(s, 0, 1, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0);
        assertArrayEquals(new int[] {0, 1}, etats(ls165.padOut, 0, 2));
        front(s, 9, new int[] {0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1}, true);
        assertArrayEquals(new int[] {1, 0}, etats(ls165.padOut, 0, 2));

        grid.deleteAllElements();
        Element sipo = place(Sipo.NAME, -1, -1, 0);
        s = sources(sipo.padIn);                    // S1, S2, Clk, Reset
        // Reset at 0 clears all eight outputs.
        applique(s, 1, 1, 0, 0);
        assertArrayEquals(new int[8], etats(sipo.padOut, 0, 8));
        // With Reset at 1, the first edge shifts in a 1 while both S inputs are 1, and the second
        // shifts in a 0 while S2 is 0. After two edges the 1 sits at index 6 and the newest bit at
        // index 7.
        front(s, 2, new int[] {1, 1, 0, 1}, true);
        front(s, 2, new int[] {1, 0, 0, 1}, true);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 1, 0}, etats(sipo.padOut, 0, 8));
    }

    @Test
    public void decodeurSelonAdresseEtValidations()
    {
        Element dec = place(Decoder.NAME, -1, -1, 0);
        PadOut[] s = sources(dec.padIn);            // A0, A1, A2, EnBar0, EnBar1, En2
        // Address A0=1, A1=0, A2=1 is 1+4 = 5. Both EnBar inputs at 0 and En2 at 1 enable the
        // decoder, so only output 5 goes low.
        applique(s, 1, 0, 1, 0, 0, 1);
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 0, 1, 1}, etats(dec.padOut, 0, 8));
        int[] inactif = {1, 1, 1, 1, 1, 1, 1, 1};
        // Each call disables the decoder through a single input: EnBar0 at 1, then EnBar1 at 1,
        // then En2 at 0. Every output then stays at 1.
        applique(s, 1, 0, 1, 1, 0, 1);
        assertArrayEquals(inactif, etats(dec.padOut, 0, 8));
        applique(s, 1, 0, 1, 0, 1, 1);
        assertArrayEquals(inactif, etats(dec.padOut, 0, 8));
        applique(s, 1, 0, 1, 0, 0, 0);
        assertArrayEquals(inactif, etats(dec.padOut, 0, 8));
    }

    /**
     * The image is at least 20 by 40, so a component that was never laid out still yields pixels
     * to read. The result is the packed RGB value at (x, y).
     */
    static int couleur(JComponent c, int x, int y)
    {
        BufferedImage image = new BufferedImage(Math.max(c.getWidth(), 20), Math.max(c.getHeight(), 40),
                                                BufferedImage.TYPE_INT_RGB);
        c.paint(image.createGraphics());
        return image.getRGB(x, y);
    }

    @Test
    public void afficheursEtLed()
    {
        // Lit segments are drawn in darker red. Pixel (5,2) lies on the top segment and (5,17)
        // lies elsewhere.
        int rouge = Color.red.darker().getRGB();
        Af7Seg sept = (Af7Seg) place(Af7Seg.NAME, -1, -1, 0);
        applique(sources(sept.padIn), 0, 1, 0, 0, 0, 0, 0, 0);   // seul le segment A
        assertEquals(rouge, couleur(sept.affichage, 5, 2));
        assertTrue(rouge != couleur(sept.affichage, 5, 17));

        AfHex hex = (AfHex) place(AfHex.NAME, -1, -1, 0);
        applique(sources(hex.padIn), 1, 0, 0, 0, 0, 0, 0, 0);    // 1 et 0
        // Aff0 shows 1: the right side at (14,5) is lit and the top at (5,2) is not. Aff1 shows 0,
        // so its top is lit.
        assertEquals(rouge, couleur(hex.Aff0, 14, 5));
        assertTrue(rouge != couleur(hex.Aff0, 5, 2));
        assertEquals(rouge, couleur(hex.Aff1, 5, 2));

        // The four LedPads are not laid out, so each is given its preferred size before painting.
        // Even-numbered pads receive 0 and are black; odd-numbered pads receive 1 and are red.
        Element led = place(LedV.NAME, -1, -1, 0);
        applique(sources(led.padIn), 0, 1, 0, 1);
        int n = 0;
        for (Component c : led.getComponents())
            if (c instanceof LedPad)
            {
                c.setSize(c.getPreferredSize());
                int attendu = (n % 2 == 0) ? Color.black.getRGB() : Color.red.getRGB();
                assertEquals("led " + n, attendu, couleur((JComponent) c, 7, 7));
                n++;
            }
        assertEquals(4, n);
    }

    /**
     * The event lands at (5,5), inside the target component.
     */
    void appuie(Component c, int type)
    {
        c.dispatchEvent(new MouseEvent(c, type, 0, 0, 5, 5, 1, false));
    }

    /**
     * rang is decremented only when the type matches, so it counts from zero among children of
     * that type.
     */
    Component enfant(Element el, Class<?> type, int rang)
    {
        for (Component c : el.getComponents())
            if (type.isInstance(c) && rang-- == 0)
                return c;
        throw new AssertionError("pas de " + type);
    }

    @Test
    public void interrupteursBasculentEtPoussoirDonneUneImpulsion()
    {
        Element inter = place(ButtonV.NAME, -1, -1, 0);
        // Pressing the third switch flips output 2 from 1 to 0, and one evaluation step carries
        // the change to the pads. A second press flips it back.
        appuie(enfant(inter, ButtonV.ButtonPad.class, 2), MouseEvent.MOUSE_PRESSED);
        pas(1);
        assertArrayEquals(new int[] {1, 1, 0, 1}, etats(inter.padOut, 0, 4));
        appuie(enfant(inter, ButtonV.ButtonPad.class, 2), MouseEvent.MOUSE_PRESSED);
        pas(1);
        assertEquals(1, inter.padOut[2].getState());

        // On this switch module, pressing the first pad sets output 0 to 0.
        Element ancien = place(Button.NAME, -1, -1, 0);
        appuie(enfant(ancien, Button.ButtonPad.class, 0), MouseEvent.MOUSE_PRESSED);
        pas(1);
        assertArrayEquals(new int[] {0, 1, 1, 1}, etats(ancien.padOut, 0, 4));

        // At rest the outputs are 0,1,0,1. A press and release turn the last pair into 1,0 for one
        // evaluation step, and the next step restores them.
        Element pous = place(Poussoir.NAME, -1, -1, 0);
        Component bouton = enfant(pous, Poussoir.PoussePad.class, 1);
        pas(1);
        assertArrayEquals(new int[] {0, 1, 0, 1}, etats(pous.padOut, 0, 4));
        appuie(bouton, MouseEvent.MOUSE_PRESSED);
        appuie(bouton, MouseEvent.MOUSE_RELEASED);
        pas(1);
        assertArrayEquals("impulsion", new int[] {0, 1, 1, 0}, etats(pous.padOut, 0, 4));
        pas(1);
        assertArrayEquals(new int[] {0, 1, 0, 1}, etats(pous.padOut, 0, 4));
    }

    @Test
    public void eepromEcritSurFrontDeWBarPuisRelitAvecOEBar()
    {
        Element mem = place(Memory.NAME, -1, -1, 0);
        // Indices 0 to 7 are D0..D7, 8 to 19 are A0..A11, 20 is WBar, 21 CSBar and 22 OEBar, so
        // CSBar stays 0 throughout.
        PadOut[] s = sources(mem.padIn);            // D0..D7, A0..A11, WBar, CSBar, OEBar
        int[] e = new int[23];
        int[] a5 = {1, 0, 1, 0, 0, 1, 0, 1};
        System.arraycopy(a5, 0, e, 0, 8);
        // A0 and A2 at 1 give 1+4 = 5. WBar and OEBar start at 1.
        e[8] = 1;
        e[10] = 1;                                  // adresse 5
        e[20] = 1;
        e[22] = 1;
        applique(s, e);
        // WBar goes low and back high, which writes the data. The bits D0..D7 = 1,0,1,0,0,1,0,1
        // weigh 1+4+32+128 = 165 = A5. Column 0 holds the row's start address, so address 5 is row
        // 0, column 6.
        e[20] = 0;
        applique(s, e);
        e[20] = 1;
        applique(s, e);
        assertEquals("A5", tableMemoire().getValueAt(0, 6));

        // -1 releases the switches' hold on the data bus, so the memory can drive it.
        for (int i = 0; i < 8; i++)
            e[i] = -1;                              // bus de donnees libere
        e[22] = 0;
        applique(s, e);
        assertArrayEquals(a5, etats(mem.padOut, 0, 8));
        // One more step lets the values the memory drives reach its own D pads through the shared
        // nodes.
        pas(1);
        assertEquals(1, mem.padIn[0].getState());
        assertEquals(0, mem.padIn[1].getState());

        // OEBar back at 1 releases the memory's outputs, which read -1.
        e[22] = 1;
        applique(s, e);
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1}, etats(mem.padOut, 0, 8));
    }

    @Test
    public void laTableMemoireSEditeEnHexadecimal()
    {
        place(Memory.NAME, -1, -1, 0);
        JTable table = tableMemoire();
        // A fresh memory holds FF. Row 1 starts at address 8, and column 0 shows that address and
        // cannot be edited.
        assertEquals("FF", table.getValueAt(1, 3));
        assertEquals("8", table.getValueAt(1, 0));
        assertFalse(table.isCellEditable(1, 0));
        // Lowercase hexadecimal is accepted and shown in uppercase. "1FF" is 511, stored as 511
        // mod 256 = 255. "zz" is rejected and leaves FF in place.
        table.setValueAt("3c", 1, 3);
        assertEquals("3C", table.getValueAt(1, 3));
        table.setValueAt("1FF", 1, 3);
        assertEquals("au-dela de 255 : modulo 256", "FF", table.getValueAt(1, 3));
        table.setValueAt("zz", 1, 3);
        assertEquals("FF", table.getValueAt(1, 3));
    }

    @Test
    public void palEquationsFusiblesSortiesEtTexte()
    {
        Pal16R8 pal = (Pal16R8) place(Pal16R8.NAME, -1, -1, 0);
        PadOut[] s = sources(pal.padIn);            // in0..in7, Clk, OEBar
        // Output n owns product rows 8n to 8n+7, which is why its text is read from group 0, 8 or
        // 16.
        String[] equations = {"I0*I1", "!q1", "I2 + !I3", "", "", "", "", ""};
        pal.palEdit.removeAllFuses();
        for (int i = 0; i < 8; i++)
            pal.convertEquationToFuse(equations[i], i);
        // I0 and I1, !q1, then I2 and !I3 make 2 + 1 + 2 = 5 fuse components.
        assertEquals(5, pal.palEdit.getComponentsInLayer(5).length);
        assertEquals("I0*I1", pal.convertOrGroupToText(0));
        // The text comes back normalised: q becomes Q and the spaces are dropped.
        assertEquals("!Q1", pal.convertOrGroupToText(8));
        assertEquals("I2+!I3", pal.convertOrGroupToText(16));

        // Clock index 8. First edge: I0*I1 = 1 and I2+!I3 = 0+0 = 0. Second edge: I0*I1 = 0 and
        // I2+!I3 = 0+1 = 1. Output 1 flips on each edge.
        front(s, 8, new int[] {1, 1, 0, 1, 0, 0, 0, 0, 0, 0}, true);
        assertArrayEquals(new int[] {1, 0, 0}, etats(pal.padOut, 0, 3));
        front(s, 8, new int[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, true);
        assertArrayEquals(new int[] {0, 1, 1}, etats(pal.padOut, 0, 3));
        // The clock stays at 0, so the registered outputs ignore the new inputs. OEBar at 1 then
        // releases them to -1.
        applique(s, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0);
        assertArrayEquals("sorties registrees", new int[] {0, 1, 1}, etats(pal.padOut, 0, 3));
        applique(s, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1);
        assertArrayEquals(new int[] {-1, -1, -1}, etats(pal.padOut, 0, 3));
    }

    @Test
    public void leBoutonEquationsEstDevantLaCarteDesFusibles()
    {
        Pal16R8 pal = (Pal16R8) place(Pal16R8.NAME, -1, -1, 0);
        // getComponentAt returns the topmost child at the point, so the button must lie above the
        // fuse map there.
        Component c = pal.palEdit.getComponentAt(365, 15);
        assertTrue(c instanceof JButton);
        assertEquals("Equations", ((JButton) c).getActionCommand());
    }

    @Test
    public void unFusibleCliqueSurLaCarteGardeSaLigneAuRetourDuTexte()
    {
        Pal16R8 pal = (Pal16R8) place(Pal16R8.NAME, -1, -1, 0);
        PadOut[] s = sources(pal.padIn);
        PalGraphicEditor carte = pal.palEdit;
        // colonne 0 (I0), ligne 9 : deuxieme produit de la sortie 1
        int x = carte.convertColumnToX(0) + 1;
        // The +1 moves the click inside the cell's area rather than onto its border.
        int y = carte.convertRowToY(9) + 1;
        carte.dispatchEvent(new MouseEvent(carte, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
        String texte = pal.convertOrGroupToText(8);
        // Row 8, the empty first product, prints as 0, and the clicked fuse adds I0 on row 9.
        assertEquals("0+I0", texte);

        // A round trip through the text must put I0 back on row 9, so the text is read out
        // unchanged.
        carte.removeAllFuses();
        pal.convertEquationToFuse(texte, 1);
        assertEquals(texte, pal.convertOrGroupToText(8));
        // With output 1 equal to I0, a rising edge with I0 at 0 gives 0 and with I0 at 1 gives 1.
        front(s, 8, new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, true);
        assertEquals(0, pal.padOut[1].getState());
        front(s, 8, new int[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, true);
        assertEquals(1, pal.padOut[1].getState());

        // A second click on the same cell removes the fuse, and the group's text becomes empty.
        carte.dispatchEvent(new MouseEvent(carte, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
        assertEquals("", pal.convertOrGroupToText(8));
    }
}
