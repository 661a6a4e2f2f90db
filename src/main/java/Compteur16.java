//--------------------------------------------------------
// Compteur16
//--------------------------------------------------------

public class Compteur16 extends Element {
  public static final String MENU_NAME  = "Compteur :16";
  public static final String NAME       = "Compteur16";
  public static final String IMAGE_NAME = "compteur16.gif";

private int counter;
private int InClk;
private int InReset;
private int Out1;
private int Out2;
private int Out4;
private int Out8;
private int OutGnd;
private int Out5V;

//--------------------------------------------------------
public Compteur16(Grid grid) {
    // The counts 2, 6, 8 and 4 line up with the two inputs, six outputs, eight graphic pads and
    // four auto-connect pads that setupElement creates.
    super(grid,100,100,2,6,8,4,IMAGE_NAME,NAME,MENU_NAME);
}

//--------------------------------------------------------
public void setupElement() {
    counter = 0;
    graphicPad[0] = new GraphicPadIn(this, "Clk", 0, 89, 50);
    graphicPad[1] = new GraphicPadIn(this, "Reset", 1,   64-4, 89);
    // Out1, Out2, Out4 and Out8 are bits 0 to 3 of the count.
    graphicPad[2] = new GraphicPadOut(this,"Out1", 2, 87-19, 15,1);
    graphicPad[3] = new GraphicPadOut(this,"Out2", 3, 87-33, 15,1);
    graphicPad[4] = new GraphicPadOut(this,"Out4", 4, 87-47, 15,1);
    graphicPad[5] = new GraphicPadOut(this,"Out8", 5, 87-61, 15,1);

    // refresh never writes padOut[4] (Gnd) or padOut[5] (5V), so they keep the state given here: 0
    // and 1.
    graphicPad[6] = new GraphicPadOut(this,"Gnd", 6,8, 86-12,0);
    graphicPad[7] = new GraphicPadOut(this,"5V", 7,8, 86,1);

    for(int i=0; i<padInCount; i++) padIn[i] = (PadIn)graphicPad[i];
    // padOut[i] takes graphicPad[2+i]. So padOut[0..3] are the count bits, and padOut[4] and
    // padOut[5] are Gnd and 5V.
    for(int i=0; i<padOutCount; i++) padOut[i] = (PadOut)graphicPad[padInCount+i];
	for(int i=0; i<4; i++) {
      // The count bits get north-edge auto-connect points at x 87, 62, 37 and 12.
      autoConnectPad[i] = new AutoConnectPad(87-25*i,0,"North",padOut[0+i]);
    }
    }
//--------------------------------------------------------
      public void refresh() {

// Reset
      if(padIn[1].getState()!=1) {
          
// Horloge
      if(padIn[0].flancMontant()) {
        // This is a ripple count. Bit 0 always flips, and each higher bit flips only when the one
        // below has just fallen to 0. Example: 7 (bits 1,1,1,0) becomes 0,0,0,1, which is 8. From
        // 15, all four bits fall and the count wraps to 0.
        padOut[0].setState(getInvertState(padOut[0].getState()));
        if(padOut[0].getNewState()==0) {
          padOut[1].setState(getInvertState(padOut[1].getState()));
          if(padOut[1].getNewState()==0) {
            padOut[2].setState(getInvertState(padOut[2].getState()));
            if(padOut[2].getNewState()==0) {
              padOut[3].setState(getInvertState(padOut[3].getState()));
            }
          }
        }
      }
// Reset
      } else {
        // A Reset of 1 wins over the clock and clears only the four count bits.
        for(int i=0; i<=3; i++) padOut[i].setState(0);
      }
    }
}
