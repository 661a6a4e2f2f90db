/**
 * Clock source that runs only while its G input is non-zero. On each refresh the 16M output
 * toggles. The F output toggles once every getDivis()+1 refreshes, using compteur as a
 * down-counter. Three inputs select the divisor, and the GND and 5V outputs are fixed levels set
 * at construction.
 */
public class Oscillateur extends Element  {

	final static public String MENU_NAME = "Oscillateur";
	final static public String NAME = "Oscillateur";
    final static public String IMAGE_NAME="oscillateur.gif";
    /**
     * Counts down between F toggles; starting at zero makes the first enabled refresh toggle F.
     */
    private int compteur=0;
    /**
     * Last divisor loaded, so a change on the IN pins reloads the counter at once instead of
     * waiting for it to run out.
     */
    private int olddiviseur=0;

    private int In1, In2, In4, InG;
    private int Out16M, OutF, OutGnd, Out5V;

  public Oscillateur(Grid grid) {

      super(grid,
		  100, 100, 4,
	      6, 10, 0,
	      IMAGE_NAME,
	        NAME, MENU_NAME);
  }

  public void setupElement() {

	 graphicPad[0]=new GraphicPadIn (this, "IN1", 0, 66, 83);
     graphicPad[1]=new GraphicPadIn (this, "IN2", 1, 50, 83);
     graphicPad[2]=new GraphicPadIn (this, "IN4", 2, 35, 83);
	 graphicPad[3]=new GraphicPadIn (this, "G", 3, 12, 66);

	 graphicPad[4]=new GraphicPadOut (this, "16M", 4, 86, 24, Pad.LOGICAL_ONE);
	 graphicPad[5]=new GraphicPadOut (this, "F", 5, 86, 37, Pad.LOGICAL_ONE);
	 graphicPad[6]=new GraphicPadOut (this, "GND", 6, 91, 81, Pad.LOGICAL_ZERO);
	 graphicPad[7]=new GraphicPadOut (this, "5V1", 7, 66, 94, Pad.LOGICAL_ONE);
	 graphicPad[8]=new GraphicPadOut (this, "5V2", 8, 50, 94, Pad.LOGICAL_ONE);
	 graphicPad[9]=new GraphicPadOut (this, "5V3", 9, 35, 94, Pad.LOGICAL_ONE);

     for (int i=0; i<padInCount; i++)   padIn[i]=(PadIn)graphicPad[i];
     for (int i=0; i<padOutCount; i++)  padOut[i]=(PadOut)graphicPad[padInCount+i];
  }



  public void refresh() {
	  if (padIn[3].getState()!=Pad.LOGICAL_ZERO) {
		  padOut[0].setState(getInvertState(padOut[0].getState()));
		  // Trace with divisor 1: the first refresh toggles F and loads compteur=1, the second
		  // refresh decrements it to 0, and the third toggles again. F therefore changes every two
		  // refreshes.
		  if ((compteur==0) || (olddiviseur != getDivis())) {
			  padOut[1].setState(getInvertState(padOut[1].getState()));
			  compteur = getDivis();
			  olddiviseur = compteur;
		  }
		  else compteur--;
	  }
  }

  /**
   * Builds an exponent from 1 plus weights 1, 2 and 4 for IN1, IN2 and IN4, giving 1..8, and
   * returns 2^exponent-1, giving 1..255. For example, IN1 and IN4 set gives 1+1+4=6, and 2^6-1=63;
   * no inputs set gives 1.
   */
  private int getDivis() {
	  int result = 1;
	  if (padIn[0].getState()!=Pad.LOGICAL_ZERO) result++;
      if (padIn[1].getState()!=Pad.LOGICAL_ZERO) result += 2;
      if (padIn[2].getState()!=Pad.LOGICAL_ZERO) result += 4;
	  result = ((int)Math.pow(2, result));
	  return result-1;
  }

}
