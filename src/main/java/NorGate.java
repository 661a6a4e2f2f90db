/**
 * Four two-input NOR gates with the same pad layout as the NAND block: input pads 2i and 2i+1
 * drive output i. refresh writes 1 only when both inputs are exactly 0, and 0 otherwise. Any -1
 * input therefore forces its output to 0.
 */
public class NorGate extends Element {

    public static final String MENU_NAME = "NOR 4x";
    public static final String NAME = "NorGate";
    public static final String IMAGE_NAME = "norgate.gif";

    public NorGate(Grid grid) {
        super(grid, 100, 100, 8, 4, 12, 0, IMAGE_NAME, NAME, MENU_NAME);

    }


    public void setupElement() {

        // Pads at y 7, 19, 32, 45, 57, 69, 82 and 94 form pairs, so each gate's two inputs sit
        // next to each other.
        graphicPad[0] = new GraphicPadIn(this, "IN00", 0, 18, 7);
        padIn[0] = (PadIn) graphicPad[0];
        graphicPad[1] = new GraphicPadIn(this, "IN01", 1, 18, 19);
        padIn[1] = (PadIn) graphicPad[1];
        graphicPad[2] = new GraphicPadIn(this, "IN10", 2, 18, 32);
        padIn[2] = (PadIn) graphicPad[2];
        graphicPad[3] = new GraphicPadIn(this, "IN11", 3, 18, 45);
        padIn[3] = (PadIn) graphicPad[3];
        graphicPad[4] = new GraphicPadIn(this, "IN20", 4, 18, 57);
        padIn[4] = (PadIn) graphicPad[4];
        graphicPad[5] = new GraphicPadIn(this, "IN21", 5, 18, 69);
        padIn[5] = (PadIn) graphicPad[5];
        graphicPad[6] = new GraphicPadIn(this, "IN30", 6, 18, 82);
        padIn[6] = (PadIn) graphicPad[6];
        graphicPad[7] = new GraphicPadIn(this, "IN31", 7, 18, 94);
        padIn[7] = (PadIn) graphicPad[7];

        // Output i sits beside its pair, at y 13, 38, 63 or 88. It is stored in both graphicPad
        // slot 8+i and padOut slot i.
        graphicPad[8] = new GraphicPadOut(this, "OUT0", 8, 81, 13, 1);
        padOut[0] = (PadOut) graphicPad[8];
        graphicPad[9] = new GraphicPadOut(this, "OUT1", 9, 81, 38, 1);
        padOut[1] = (PadOut) graphicPad[9];
        graphicPad[10] = new GraphicPadOut(this, "OUT2", 10, 81, 63, 1);
        padOut[2] = (PadOut) graphicPad[10];
        graphicPad[11] = new GraphicPadOut(this, "OUT3", 11, 81, 88, 1);
        padOut[3] = (PadOut) graphicPad[11];


    }

    public void refresh() {

        for (int i = 0; i < padOutCount; i++) {        // norGate a 2*padOutcount entrées et padOutcount sorties

            // For example, 0 and 0 give 1, 0 and 1 give 0, and 0 and -1 give 0.
            if (padIn[2 * i].getState() == 0 && padIn[2 * i + 1].getState() == 0) padOut[i].setState(1);
            else padOut[i].setState(0);
        }


    }
}
