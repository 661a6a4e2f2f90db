/**
 * <h1>XorGate</h1><br>
 * Contents:<br>
 * A Xor gate.<br>
 */

public class XorGate extends Element {
	public static final String MENU_NAME = "XOR 4x";
	public static final String NAME = "XorGate";
	public static final String IMAGE_NAME = "xorgate.gif";
	
	public XorGate(Grid grid) {
		super(grid, 100, 100, 8, 4, 12, 0, IMAGE_NAME, NAME, MENU_NAME);
	}
	
	/**
	 * Fills the pad slots in order, inputs at slots 0 to 7 and then outputs at 8 to 11, so the
	 * casts below match each slot to its pad type.
	 */
	public void setupElement()
	{
		graphicPad[0] = new GraphicPadIn(this, "IN00", 0, 18, 7);
		graphicPad[1] = new GraphicPadIn(this, "IN01", 1, 18, 19);
		graphicPad[2] = new GraphicPadIn(this, "IN10", 2, 18, 32);
		graphicPad[3] = new GraphicPadIn(this, "IN11", 3, 18, 45);
		graphicPad[4] = new GraphicPadIn(this, "IN20", 4, 18, 57);
		graphicPad[5] = new GraphicPadIn(this, "IN21", 5, 18, 69);
		graphicPad[6] = new GraphicPadIn(this, "IN30", 6, 18, 82);
		graphicPad[7] = new GraphicPadIn(this, "IN31", 7, 18, 94);

		graphicPad[8] = new GraphicPadOut(this, "OUT0", 8, 81, 13, 1);
		graphicPad[9] = new GraphicPadOut(this, "OUT1", 9, 81, 38, 1);
		graphicPad[10] = new GraphicPadOut(this, "OUT2", 10, 81, 63, 1);
		graphicPad[11]= new GraphicPadOut(this, "OUT3", 11, 81, 88, 1);

		// The casts rely on the input pads filling the first padInCount slots, with the outputs
		// directly after them.
		for(int i = 0; i < padInCount; i++) padIn[i] = (PadIn)graphicPad[i];
		for(int i = 0; i < padOutCount; i++) padOut[i] = (PadOut)graphicPad[padInCount+i];
	}

	/**
	 * Sets each output i to the exclusive-or of inputs 2i and 2i+1, where any nonzero input state
	 * counts as high.
	 */
	public void refresh()
	{
		for(int i = 0; i < padOutCount; i++) {
			if(padIn[2*i].getState() == 0) {
				if (padIn[2*i+1].getState() == 0) {
					padOut[i].setState(0);
				}
				else
				{
					padOut[i].setState(1);
				}
			} else {
				// For example, with IN20 at 1 and IN21 at 0, gate 2 takes this branch and sets
				// OUT2 to 1.
				if (padIn[2*i+1].getState() == 0) {
					padOut[i].setState(1);
				}
				else
				{
					padOut[i].setState(0);
				}
			}
		}
	}

}
