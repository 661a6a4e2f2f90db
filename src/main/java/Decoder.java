//--------------------------------------------------------
// Decoder
//--------------------------------------------------------

public class Decoder extends Element {
  public static final String MENU_NAME  = "Décodeur";
  public static final String NAME       = "Decoder";
  public static final String IMAGE_NAME = "decodeur.gif";

private int InA0;
private int InA1;
private int InA2;
private int InEnBar0;
private int InEnBar1;
private int InEn2;
private int Out0;
private int Out1;
private int Out2;
private int Out3;
private int Out4;
private int Out5;
private int Out6;
private int Out7;
private int OutGnd;

//--------------------------------------------------------
  public Decoder(Grid grid) {
    // The counts 6, 9, 15 and 0 match the six inputs, nine outputs and fifteen pads below, with no
    // auto-connect points.
    super(grid,100,100,6,9,15,0,IMAGE_NAME,NAME,MENU_NAME);
  }
  
//--------------------------------------------------------
  public void setupElement() {
    graphicPad[0] = new GraphicPadIn(this, "A0", 0, 15, 12);             
    graphicPad[1] = new GraphicPadIn(this, "A1", 1, 15, 26);             
    graphicPad[2] = new GraphicPadIn(this, "A2", 2, 15, 40);             
    graphicPad[3] = new GraphicPadIn(this, "EnBar0", 3, 15, 58);             
    graphicPad[4] = new GraphicPadIn(this, "EnBar1", 4, 15, 72);             
    graphicPad[5] = new GraphicPadIn(this, "En2", 5, 15, 86);             
    graphicPad[6] = new GraphicPadOut(this, "Out0", 6, 80, 12,1);
    graphicPad[7] = new GraphicPadOut(this, "Out1", 7, 80, 22,1);
    graphicPad[8] = new GraphicPadOut(this, "Out2", 8, 80, 32,1);
    graphicPad[9] = new GraphicPadOut(this, "Out3", 9, 80, 42,1);
    graphicPad[10] = new GraphicPadOut(this, "Out4", 10, 80, 52,1);
    graphicPad[11] = new GraphicPadOut(this, "Out5", 11, 80, 62,1);
    graphicPad[12] = new GraphicPadOut(this, "Out6", 12, 80, 72,1);
    graphicPad[13] = new GraphicPadOut(this, "Out7", 13, 80, 82,1);
    // refresh writes only padOut[0..7], so OutGnd (padOut[8]) keeps the 0 given here.
    graphicPad[14] = new GraphicPadOut(this, "OutGnd", 14, 6, 47,0);
    for(int i=0; i<padInCount; i++) padIn[i] = (PadIn)graphicPad[i];
    for(int i=0; i<padOutCount; i++) padOut[i] = (PadOut)graphicPad[padInCount+i];
  }
//--------------------------------------------------------
  public void refresh() {
  // adr is the binary value of A0, A1 and A2, from 0 to 7. Example: A0 and A2 non-zero give adr 5.
  int exp = 1;
  int adr = 0;

// ADR  
    for(int i=0; i<=2; i++) {
      if(padIn[i].getState()!=0) {
        adr += exp;
      }
      exp *= 2;
    }
          
// Activation Sortie ADR
    for(int i=0; i<=7; i++) {
      if(i==adr+0) {
  // EnBar0 | EnBar1 | En2
        if(padIn[3].getState()==0 && padIn[4].getState()==0 && padIn[5].getState()!=0) {
          padOut[i].setState(0);
        } else {
          padOut[i].setState(1);
        }
      } else {
        padOut[i].setState(1);
      }
    }      
  }
}
