/**
 * Four two-input NAND gates, where input pads 2i and 2i+1 feed output i. Inputs run down the left
 * side and outputs sit on the right. refresh sets each output to 0 only when both of its inputs
 * are non-zero, and to 1 otherwise, so a -1 input counts as high.
 */
public class NandGate extends Element {

  public static final String MENU_NAME  = "NAND 4x";
  public static final String NAME = "NandGate";
  public static final String IMAGE_NAME = "nandgate.gif";

  public NandGate (Grid grid) {
	 super(grid,100,100,8,4,12,0,IMAGE_NAME,NAME,MENU_NAME);   //width, height, padIn count, padOut count, graphicPad count, autoConnectPad count, image,name,menuname
  }


  public void setupElement () {

	 // Inputs come in adjacent pairs about 12 pixels apart; IN00 and IN01 feed the first gate.
	 graphicPad[0] = new GraphicPadIn(this,"IN00",0,18,7); padIn[0] = (PadIn) graphicPad[0];
	 graphicPad[1] = new GraphicPadIn(this,"IN01",1,18,19); padIn[1] = (PadIn) graphicPad[1];
	 graphicPad[2] = new GraphicPadIn(this,"IN10",2,18,32); padIn[2] = (PadIn) graphicPad[2];
	 graphicPad[3] = new GraphicPadIn(this,"IN11",3,18,45); padIn[3] = (PadIn) graphicPad[3];
	 graphicPad[4] = new GraphicPadIn(this,"IN20",4,18,57); padIn[4] = (PadIn) graphicPad[4];
	 graphicPad[5] = new GraphicPadIn(this,"IN21",5,18,69); padIn[5] = (PadIn) graphicPad[5];
	 graphicPad[6] = new GraphicPadIn(this,"IN30",6,18,82); padIn[6] = (PadIn) graphicPad[6];
	 graphicPad[7] = new GraphicPadIn(this,"IN31",7,18,94); padIn[7] = (PadIn) graphicPad[7];

	 // Outputs take graphicPad slots 8..11 but padOut slots 0..3, and each is created with a last
	 // argument of 1.
	 graphicPad[8] = new GraphicPadOut(this,"OUT0",8,81, 13,1); padOut[0] = (PadOut) graphicPad[8];
	 graphicPad[9] = new GraphicPadOut(this,"OUT1",9,81, 38,1); padOut[1] = (PadOut) graphicPad[9];
	 graphicPad[10] = new GraphicPadOut(this,"OUT2",10,81, 63,1); padOut[2] = (PadOut) graphicPad[10];
	 graphicPad[11] = new GraphicPadOut(this,"OUT3",11,81, 88,1); padOut[3] = (PadOut) graphicPad[11];

  }

  public void refresh () {

	 for (int i=0; i<padOutCount; i++) {			//nandGate a 2*padOutcount entrées et padOutcount sorties

	 		// For example, inputs 1 and -1 give 0, while 0 and -1 give 1.
	 		if(padIn[2*i].getState() != 0 && padIn[2*i+1].getState() != 0) padOut[i].setState(0);
	 		else padOut[i].setState(1);
	 	}
  }

}
