/**
 * Simulates four two-input OR gates in one grid element. setupElement builds eight input pads and
 * four output pads, then copies them into padIn and padOut; refresh drives each output from its
 * pair of inputs. Output i reads inputs 2i and 2i+1 and is zero only when both read zero; any
 * other state, including LOGICAL_HIGH, gives one.
 */
public class OrGate extends Element  {
	final static public String MENU_NAME = "OR 4x";
	final static public String NAME = "OrGate";
    final static public String IMAGE_NAME="orgate.gif";

  public OrGate(Grid grid) {
      super(grid, 100, 100, 8, 4, 12, 0, IMAGE_NAME, NAME, MENU_NAME);
  }

  public void setupElement() {
     	graphicPad[0]=new GraphicPadIn (this,  "IN00", 0, 17,  7);
     	graphicPad[1]=new GraphicPadIn (this,  "IN01", 1, 17, 19);
     	graphicPad[2]=new GraphicPadIn (this,  "IN10", 2, 17, 32);
     	graphicPad[3]=new GraphicPadIn (this,  "IN11", 3, 17, 45);
     	graphicPad[4]=new GraphicPadIn (this,  "IN20", 4, 17, 57);
     	graphicPad[5]=new GraphicPadIn (this,  "IN21", 5, 17, 69);
     	graphicPad[6]=new GraphicPadIn (this,  "IN30", 6, 17, 82);
     	graphicPad[7]=new GraphicPadIn (this,  "IN31", 7, 17, 94);

     	graphicPad[8] =new GraphicPadOut (this, "OUT0",  8, 81, 13, 1);
		graphicPad[9] =new GraphicPadOut (this, "OUT1",  9, 81, 38, 1);
		graphicPad[10]=new GraphicPadOut (this, "OUT2", 10, 81, 63, 1);
		graphicPad[11]=new GraphicPadOut (this, "OUT3", 11, 81, 88, 1);

		// Outputs are taken from graphicPad starting at padInCount, so the pad order above must
		// stay inputs first, then outputs.
		for (int i=0; i<padInCount; i++) padIn[i]=(PadIn)graphicPad[i];
		for (int i=0; i<padOutCount; i++) {
		    padOut[i]=(PadOut)graphicPad[padInCount+i];
		}
  }

   public void refresh() {
     for (int i=0; i < padOutCount; i++) {
		  // For example, output 1 reads inputs 2 and 3 (IN10 and IN11).
		  if ( (padIn[i*2].getState() == Pad.LOGICAL_ZERO) && (padIn[(i*2)+1].getState() == Pad.LOGICAL_ZERO)) {
			 padOut[i].setState(Pad.LOGICAL_ZERO);
		  }
		  else {
	       padOut[i].setState(Pad.LOGICAL_ONE);
	      }
	 }
        }





}
