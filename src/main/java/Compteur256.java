//--------------------------------------------------------
// Compteur256
//--------------------------------------------------------

public class Compteur256 extends Element {
  public static final String MENU_NAME  = "Compteur :256";
  public static final String NAME       = "Compteur256";
  public static final String IMAGE_NAME = "compteur256.gif";

private int counter[];
private int InClk1;
private int InReset1;
private int InAndOr11;
private int InAndOr12;
private int InClk2;
private int InReset2;
private int InAndOr21;
private int InAndOr22;
private int Out11;
private int Out12;
private int Out14;
private int Out18;
private int OutAnd1;
private int OutOr1;
private int Out21;
private int Out22;
private int Out24;
private int Out28;
private int OutAnd2;
private int OutOr2;

//--------------------------------------------------------
public Compteur256(Grid grid) {
    // The counts 8, 12, 20 and 8 match the eight inputs, twelve outputs, twenty graphic pads and
    // eight auto-connect points built below.
    super(grid,200,100,8,12,20,8,IMAGE_NAME,NAME,MENU_NAME);
  }

//--------------------------------------------------------
public void setupElement() {
  counter        = new int[2];
  counter[0]     = 0;
  counter[1]     = 0;

  // Each counter j owns four inputs starting at index 4*j: Clk, Reset, and two gate inputs.
  graphicPad[0] = new GraphicPadIn(this, "Clk1", 0, 187, 42);
  graphicPad[1] = new GraphicPadIn(this, "Reset1", 1, 160, 68);
  graphicPad[2] = new GraphicPadIn(this, "InAndOr11", 2, 100+1, 51+14);
  graphicPad[3] = new GraphicPadIn(this, "InAndOr12", 3, 100+1, 51+37);

  graphicPad[4] = new GraphicPadIn(this, "Clk2", 4, 113-17, 42);
  graphicPad[5] = new GraphicPadIn(this, "Reset2", 5, 69, 68);
  graphicPad[6] = new GraphicPadIn(this, "InAndOr21", 6, 10, 51+14);
  graphicPad[7] = new GraphicPadIn(this, "InAndOr22", 7, 10, 51+37);

  graphicPad[8] = new GraphicPadOut(this,"Out11", 8, 180, 13,1);
  graphicPad[9] = new GraphicPadOut(this,"Out12", 9, 163, 13,1);
  graphicPad[10] = new GraphicPadOut(this,"Out14", 0, 138, 13,1);
  graphicPad[11] = new GraphicPadOut(this,"Out18", 1, 112, 13,1);
  graphicPad[12] = new GraphicPadOut(this,"OutAnd1", 12, 148, 68,1);
  graphicPad[13] = new GraphicPadOut(this,"OutOr1", 13, 77+15+68, 51+28,0);
  graphicPad[14] = new GraphicPadOut(this,"Out21", 14, 88, 13,1);
  graphicPad[15] = new GraphicPadOut(this,"Out22", 15, 63, 13,1);
  graphicPad[16] = new GraphicPadOut(this,"Out24", 16, 38, 13,1);
  graphicPad[17] = new GraphicPadOut(this,"Out28", 17, 21, 13,1);
  graphicPad[18] = new GraphicPadOut(this,"OutAnd2", 18, 57, 68,1);
  graphicPad[19] = new GraphicPadOut(this,"OutOr2", 19, 69, 51+28,0);

  for(int i=0; i<padInCount; i++) padIn[i] = (PadIn)graphicPad[i];
  // padOut[i] takes graphicPad[8+i]. For counter j, padOut[6j..6j+3] are its count bits,
  // padOut[6j+4] is its AND and padOut[6j+5] is its OR.
  for(int i=0; i<padOutCount; i++) padOut[i] = (PadOut)graphicPad[padInCount+i];

  for(int i=0; i<4; i++) {
    // Counter 1's bits get north points at x 187, 162, 137 and 112. Counter 2's bits get them at x
    // 87, 62, 37 and 12.
    autoConnectPad[i] = new AutoConnectPad(187-25*i,0,"North",padOut[0+i]);
    autoConnectPad[i+4] = new AutoConnectPad(87-25*i,0,"North",padOut[6+i]);
    }
}
//--------------------------------------------------------
public void refresh() {
    // The same logic runs twice, with input offset 4*j and output offset 6*j. For j=1 it reads
    // inputs 4..7 and writes outputs 6..11.
    for(int j=0; j<2; j++) {  // 2 compteurs

// And [PO4]
      if(padIn[2+4*j].getState()!=0 && padIn[3+4*j].getState()!=0) {
        // The AND and OR outputs are updated on every refresh, whether or not the counter is in
        // reset.
        padOut[4+6*j].setState(1);
      } else {
        padOut[4+6*j].setState(0);
      }

// NoZero [PO5]
      if(padIn[2+4*j].getState()!=0 || padIn[3+4*j].getState()!=0) {
        // The OR output is 1 when either gate input is non-zero, and 0 only when both are 0.
        padOut[5+6*j].setState(1);
      } else {
        padOut[5+6*j].setState(0);      
      }
          
// Horloge
      if(padIn[1+4*j].getState()!=1) {
      if(padIn[0+4*j].flancDescendant()) { // pad[0] neg trigger
        // This is the same ripple count as Compteur16, but it advances on the falling edge.
        // Example: counter 2 at bits 1,0,0,0 (value 1) becomes 0,1,0,0 (value 2).
        padOut[0+6*j].setState(getInvertState(padOut[0+6*j].getState()));
        if(padOut[0+6*j].getNewState()==0) {
          padOut[1+6*j].setState(getInvertState(padOut[1+6*j].getState()));
          if(padOut[1+6*j].getNewState()==0) {
            padOut[2+6*j].setState(getInvertState(padOut[2+6*j].getState()));
            if(padOut[2+6*j].getNewState()==0) {
              padOut[3+6*j].setState(getInvertState(padOut[3+6*j].getState()));
            }
          }
        }
      }
// Reset
      } else {
        // Reset clears only this counter's four bits, padOut[6j..6j+3], and leaves its AND and OR
        // outputs as computed above.
        for(int i=0; i<=3; i++) padOut[i+6*j].setState(0);
      }
    }
}
}
