//--------------------------------------------------------
// Compteur2n
//--------------------------------------------------------

public class Compteur2n extends Element {
public static final String MENU_NAME  = "Compteur :2^n";
public static final String NAME       = "Compteur2n";
public static final String IMAGE_NAME = "compteur2n.gif";

private int counter;
private int diviseur;
private int In1;
private int In2;
private int In4;
private int In8;
private int InClk;
private int InReset;
private int OutQ;

//--------------------------------------------------------
public Compteur2n(Grid grid) {
    // The counts 6, 1, 7 and 4 match the six inputs, single output, seven graphic pads and four
    // auto-connect points set up below.
    super(grid,100,100,6,1,7,4,IMAGE_NAME,NAME,MENU_NAME);
    }
//--------------------------------------------------------
public void setupElement() {
    counter = 0;
    graphicPad[0] = new GraphicPadIn(this, "in1", 0, 88, 84);
    graphicPad[1] = new GraphicPadIn(this, "in2", 1, 63, 84);
    graphicPad[2] = new GraphicPadIn(this, "in4", 2, 38, 84);
    graphicPad[3] = new GraphicPadIn(this, "in8", 3, 13, 84);

    graphicPad[4] = new GraphicPadIn(this, "Clk", 4, 90, 40);
    graphicPad[5] = new GraphicPadIn(this, "Reset", 5, 90, 62);

    graphicPad[6] = new GraphicPadOut(this,"Q", 6, 8, 39,1);

    for(int i=0; i<padInCount; i++) padIn[i] = (PadIn)graphicPad[i];
    for(int i=0; i<padOutCount; i++) padOut[i] = (PadOut)graphicPad[padInCount+i];
    for(int i=0; i<4; i++) {
        // The four divisor-select inputs, not outputs, get south-edge auto-connect points at y 99
        // and x 87, 62, 37 and 12.
        autoConnectPad[i] = new AutoConnectPad(87-25*i,99,"South",padIn[0+i]);
    }
}
//--------------------------------------------------------
public void refresh() {
    // The polarity is the reverse of Compteur16: counting happens only while Reset is non-zero,
    // and a 0 clears the counter and Q.
    if(padIn[5].getState()!=0) {
// Horloge
      if(padIn[4].flancMontant()) {
        // in1, in2, in4 and in8 are read as a binary number tmp from 0 to 15.
        int exp=1;
        int tmp=0;
        for(int i=0; i<=3; i++) {
          if(padIn[i].getState()!=0) {
            tmp += exp;
          }
          exp *= 2;
        }
        // Example: with in1 and in4 set, tmp is 5 and diviseur is 32. Q then flips every 32 rising
        // edges, for a full period of 64 edges. With nothing set, tmp is 0 and diviseur is 1, so Q
        // flips on every edge.
        diviseur = 1 << tmp; //2^(tmp)
        counter++;
        // The counter returns to 0 on each flip. If the selection shrinks while the count is high,
        // Q flips at the next multiple of the new divisor.
        if(counter%diviseur==0) {
          counter = 0;
          padOut[0].setState(getInvertState(padOut[0].getState()));
        }
      }
// Reset
    } else {
        counter = 0;
        padOut[0].setState(0);
    }
  }
}
