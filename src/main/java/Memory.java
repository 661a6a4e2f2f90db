/*
 * Simulates a 4096-word memory chip with twelve address inputs, eight data inputs, three
 * active-low controls and eight outputs. The outputs are wired internally back onto the data
 * inputs. refresh decodes address and data from input levels, reads when output is enabled, writes
 * on a rising edge of the write line, and drives the outputs to -1 when the chip is not selected
 * or output is not enabled. The contents are shown in a table tab through MemoryTableModel.
 * getParameter saves them as the range between the first and last words that are not 0xFF, and
 * load restores that range.
 */
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class Memory extends Element {

  public static final String MENU_NAME = "EEPROM 4K";
  public static final String NAME = "Eeprom";
  public static final String IMAGE_NAME = "eeprom.gif";

  private int[] memory;
  private int address;
  private int data;
  private JTabbedPane tabbedPane;
  private JTable table;
  private MemoryTableModel memoryTableModel;
  private JScrollPane scrollPane;

  private int DIn0, DIn1, DIn2, DIn3, DIn4, DIn5, DIn6, DIn7; // d0...d7
  private int A0, A1, A2, A3, A4, A5, A6, A7;   //A0...A7
  private int A8, A9, A10, A11;            //A8...A11
  private int WBar, CSBar, OEBar;  //WBar, CSBar, OEBar

  private int DOut0, DOut1, DOut2, DOut3, DOut4, DOut5, DOut6, DOut7; //  dO...d7
  private int OutGnd, Out5V;//GND, 5V

  public Memory(Grid grid, JTabbedPane somePane) {
    super(grid, 200, 100, 23, 10, 25, 16, IMAGE_NAME, NAME, MENU_NAME);
    tabbedPane = somePane;
    tabbedPane.add(scrollPane, "M\u00e9moire");
  }

  public void setupElement() {

    memory = new int[4096];
    address = 0xFF;
    data = 0xFF;
    for (int i = 0; i < 4096; i++) {
      // Every word starts at 0xFF, the value getParameter trims from both ends.
      memory[i] = 0xFF;
    }

    memoryTableModel = new MemoryTableModel(memory);
    table = new JTable(memoryTableModel);
    scrollPane = new JScrollPane(table);

    // Pads

    graphicPad[0] = new GraphicPadIn(this, "D0", 0, 180, 17);
    graphicPad[1] = new GraphicPadIn(this, "D1", 1, 163, 17);
    graphicPad[2] = new GraphicPadIn(this, "D2", 2, 138, 17);
    graphicPad[3] = new GraphicPadIn(this, "D3", 3, 113, 17);
    graphicPad[4] = new GraphicPadIn(this, "D4", 4, 88, 17);
    graphicPad[5] = new GraphicPadIn(this, "D5", 5, 63, 17);
    graphicPad[6] = new GraphicPadIn(this, "D6", 6, 38, 17);
    graphicPad[7] = new GraphicPadIn(this, "D7", 7, 21, 17);
    graphicPad[8] = new GraphicPadIn(this, "A0", 8, 180, 84);
    graphicPad[9] = new GraphicPadIn(this, "A1", 9, 163, 84);
    graphicPad[10] = new GraphicPadIn(this, "A2", 10, 138, 84);
    graphicPad[11] = new GraphicPadIn(this, "A3", 11, 113, 84);
    graphicPad[12] = new GraphicPadIn(this, "A4", 12, 88, 84);
    graphicPad[13] = new GraphicPadIn(this, "A5", 13, 63, 84);
    graphicPad[14] = new GraphicPadIn(this, "A6", 14, 38, 84);
    graphicPad[15] = new GraphicPadIn(this, "A7", 15, 21, 84);
    graphicPad[16] = new GraphicPadIn(this, "A8", 16, 163, 71);
    graphicPad[17] = new GraphicPadIn(this, "A9", 17, 163, 59);
    graphicPad[18] = new GraphicPadIn(this, "A10", 18, 163, 47);
    graphicPad[19] = new GraphicPadIn(this, "A11", 19, 163, 35);
    graphicPad[20] = new GraphicPadIn(this, "WBar", 20, 38, 71);
    graphicPad[21] = new GraphicPadIn(this, "CSBar", 21, 38, 59);
    graphicPad[22] = new GraphicPadIn(this, "OEBar", 22, 38, 47);

    for (int i = 0; i < padInCount; i++) {
      padIn[i] = (PadIn) graphicPad[i];
    }

    // Outputs start at -1, the same level refresh uses for released outputs.
    padOut[0] = new InvisiblePadOut(this, "dO", 0, -1);
    padOut[1] = new InvisiblePadOut(this, "d1", 1, -1);
    padOut[2] = new InvisiblePadOut(this, "d2", 2, -1);
    padOut[3] = new InvisiblePadOut(this, "d3", 3, -1);
    padOut[4] = new InvisiblePadOut(this, "d4", 4, -1);
    padOut[5] = new InvisiblePadOut(this, "d5", 5, -1);
    padOut[6] = new InvisiblePadOut(this, "d6", 6, -1);
    padOut[7] = new InvisiblePadOut(this, "d7", 6, -1);
    // GND and 5V are visible output pads given levels 0 and 1. They take graphicPad slots 23 and
    // 24, after the 23 inputs.
    padOut[8] = new GraphicPadOut(this, "GND", 7, 180, 35, 0);
    padOut[9] = new GraphicPadOut(this, "5V", 8, 180, 71, 1);
    graphicPad[23] = (GraphicPad) padOut[8];
    graphicPad[24] = (GraphicPad) padOut[9];

    for (int i = 0; i < 8; i++) {
      // Each data output is wired to the data input with the same index, so the chip drives and
      // reads the same D lines.
      Wire w = new InvisibleWire(padOut[i], padIn[i]);
      grillage.addWire(w);
    }

    for (int i = 0; i < 8; i++) {
      // North points lead to D0..D7 and south points to A0..A7, at x = 187 - 25*i.
      autoConnectPad[2 * i] = new AutoConnectPad(187 - 25 * i, 0, "North", padIn[i + 0]);
      autoConnectPad[2 * i + 1] = new AutoConnectPad(187 - 25 * i, 99, "South", padIn[i + 8]);
    }

  }

  public void cleanUp() {
    tabbedPane.remove(scrollPane);
  }

  public String getParameter() {
    String s;
    s = NAME + "\n" + getLocation().x + "\n" + getLocation().y + "\n" + heading;
    int last = 4096 - 1;
    int first = 0;
    // Trims 0xFF words from both ends. If every word is 0xFF, both loops stop at 0, so one word is
    // still written.
    while ((memory[last] == 0xFF) && (last > 0))
      last--;
    while ((memory[first] == 0xFF) && (first < last))
      first++;
    s = s + "\n" + first + "\n" + last;
    for (int i = first; i <= last; i++) {
      s = s + "\n" + memory[i];
    }
    return s;
  }

  public void load(BufferedReader in) throws IOException {
    int first, last;
    // Reads the first and last index, then last - first + 1 values, in the order getParameter
    // writes them after its header lines.
    first = new Integer(in.readLine()).intValue();
    last = new Integer(in.readLine()).intValue();
    for (int i = first; i <= last; i++)
      memory[i] = new Integer(in.readLine()).intValue();
  }

  //0 : Lecture, 1 : Ecriture

  public void refresh() {

    //Mise a Z des sorties
    if (padIn[22].getState() != 0 || padIn[21].getState() != 0) {
      // Outputs float at -1 whenever OEBar or CSBar is not 0.
      for (int i = 0; i < 8; i++)
        padOut[i].setState(-1);
    }

    // The chip reads or writes only while CSBar is 0.
    if (padIn[21].getState() == 0) {

      //Si WBar = 1 ou flanc descendant de WBar
      if (padIn[20].getState() != 0 || padIn[20].flancDescendant()) {
        //Lecture de l'adresse
        int p;
        // Address bits come from pads 8..19, with A0 weighing 1 up to A11 weighing 2048. For
        // example, only A0 and A2 high gives 1 + 4 = 5.
        p = 1;
        address = 0;
        for (int i = 8; i <= 19; i++) {
          if (padIn[i].getState() != 0) address = address + p;
          p = p * 2;
        }

        data = memory[address];
      }

      //On ecrit que si OEBar = 1
      if (padIn[22].getState() != 0 && padIn[20].flancMontant()) {

        // Data is assembled from D0..D7 the same way, so D0 and D7 high give 1 + 128 = 129.
        int p;
        p = 1;
        data = 0;
        for (int i = 0; i <= 7; i++) {
          if (padIn[i].getState() != 0) data = data + p;
          p = p * 2;
        }

        // Because the address block runs earlier in the same call, the word goes to the address
        // just decoded. The table is then told to redraw that one cell.
        memory[address] = data;
        memoryTableModel.fireTableCellUpdated(address);

      }

      //On lit que si OEBar = 0
      if (padIn[22].getState() == 0) {

        // Output bit i is 1 when bit i of the stored word is set. For example, a word of 5 drives
        // d0 and d2 to 1 and the rest to 0.
        int p;
        p = 1;

        for (int i = 0; i <= 7; i++) {
          if ((memory[address] & p) != 0) {
            padOut[i].setState(1);
          } else {
            padOut[i].setState(0);
          }
          p = p * 2;
        }
      }

    }
  }


}
