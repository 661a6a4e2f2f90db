/*
 * Simulates a registered programmable logic array with eight inputs, a clock, an active-low output
 * enable and eight registered outputs. A 32-column by 64-row fuse matrix defines AND terms, eight
 * rows per output. refresh builds the column values from inputs and register feedback, ANDs each
 * used row, ORs each group of eight rows, and latches the results on a rising clock edge. Fuses
 * change through setFuse from PalGraphicEditor clicks, or through convertEquationToFuse from
 * PalTextEditor text and load. getParameter writes them back out as equations.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class Pal16R8 extends Element {
  final static public String MENU_NAME = "PAL16R8";
  final static public String NAME = "PAL16R8";
  final static public String IMAGE_NAME = "pal16r8.gif";
  final static public String EDIT_IMAGE = "pal16r8detail.gif";

  
  private int[] d;  // current state of the registers
  
  private boolean[][] fuse;   // true: fuse set
  private boolean[] andGateUsed;//Gate used
  /**
   * Four columns per input i: 4i is the input, 4i+1 its inverse, 4i+2 the inverse of d[i], and
   * 4i+3 d[i]. This is the same order as inputName.
   */
  private int[] matrixInValue;
  /**
   * Holds -1 until a row is used; refresh only reads rows marked in andGateUsed.
   */
  private int[] andGateValue;
  private int[] orGateValue;

  /**
   * Text name of each fuse column, indexed like fuse's first dimension. The final "0" (index 32)
   * is no column: in equations it stands for an empty AND row.
   */
  final String[] inputName={
    "I0","!I0","!Q0","Q0",
    "I1","!I1","!Q1","Q1",
    "I2","!I2","!Q2","Q2",
    "I3","!I3","!Q3","Q3",
    "I4","!I4","!Q4","Q4",
    "I5","!I5","!Q5","Q5",
    "I6","!I6","!Q6","Q6",
    "I7","!I7","!Q7","Q7",
    "0"};

  private JTabbedPane tabbedPane;
  public PalGraphicEditor palEdit;
  private JScrollPane scrollPane;

  private int In0, In1, In2, In3, In4, In5, In6, In7;
  private int Clk, OEBar;
  private int Out0, Out1, Out2, Out3, Out4, Out5, Out6, Out7;
  private int OutGnd;


  public Pal16R8(Grid grid, JTabbedPane somePane) {
      super(grid, 200, 100,
	   10, 9,
           19, 16,
           IMAGE_NAME, NAME, MENU_NAME );

      tabbedPane=somePane;
      tabbedPane.add(scrollPane,"PAL16R8");
  }

   public void setupElement() {
      int i, j;

      // setup internal states
      d=new int [8]; // d registers
      orGateValue=new int[8];
      for (i=0; i<8; i++) {
        d[i]=1;
        orGateValue[i]=1;
      }

      fuse=new boolean [32][64]; // is the fuse set ?
      andGateUsed=new boolean [64]; // is Gate used ?
      andGateValue=new int [64];

      for (j=0; j<64; j++) {
        andGateUsed[j]=false;
        andGateValue[j]=-1;
        for (i=0; i<32; i++)
          fuse[i][j]=false;
      }

      matrixInValue=new int[32] ;
      // Starting column values match inputs at one and registers at one: I=1, !I=0, !Q=0, Q=1.
      for (i=0; i<32; i+=4) {
        matrixInValue[i]=Pad.LOGICAL_ONE;
        matrixInValue[i+1]=Pad.LOGICAL_ZERO;
        matrixInValue[i+2]=Pad.LOGICAL_ZERO;
        matrixInValue[i+3]=Pad.LOGICAL_ONE;
      }

      // display
      palEdit=new PalGraphicEditor(this,(ImageIcon)grillage.parent.loadImage(EDIT_IMAGE));
      scrollPane =new JScrollPane();
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.getViewport().add(palEdit);

    	graphicPad[0]=new GraphicPadIn (this,  "in0", 0, 180,    80);
    	graphicPad[1]=new GraphicPadIn (this,  "in1", 1, 163,    80);
    	graphicPad[2]=new GraphicPadIn (this,  "in2", 2, 138,    80);
    	graphicPad[3]=new GraphicPadIn (this,  "in3", 3, 113,    80);
    	graphicPad[4]=new GraphicPadIn (this,  "in4", 4,  88,    80);
    	graphicPad[5]=new GraphicPadIn (this,  "in5", 5,  63,    80);
    	graphicPad[6]=new GraphicPadIn (this,  "in6", 6,  38,    80);
    	graphicPad[7]=new GraphicPadIn (this,  "in7", 7,  21,    80);

    	graphicPad[8]=new GraphicPadIn (this,  "Clk", 8,  61,    64);
    	graphicPad[9]=new GraphicPadIn (this,  "OEBar", 9,  23,    32);

    	graphicPad[10]=new GraphicPadOut (this, "out0",  0, 180, 13, Pad.LOGICAL_HIGH);
    	graphicPad[11]=new GraphicPadOut (this, "out1",  1, 163, 13, Pad.LOGICAL_HIGH);
    	graphicPad[12]=new GraphicPadOut (this, "out2",  2, 138, 13, Pad.LOGICAL_HIGH);
    	graphicPad[13]=new GraphicPadOut (this, "out3",  3, 113, 13, Pad.LOGICAL_HIGH);
    	graphicPad[14]=new GraphicPadOut (this, "out4",  4,  88, 13, Pad.LOGICAL_HIGH);
    	graphicPad[15]=new GraphicPadOut (this, "out5",  5,  63, 13, Pad.LOGICAL_HIGH);
    	graphicPad[16]=new GraphicPadOut (this, "out6",  6,  38, 13, Pad.LOGICAL_HIGH);
    	graphicPad[17]=new GraphicPadOut (this, "out7",  7,  21, 13, Pad.LOGICAL_HIGH);

    	// refresh drives only padOut 0–7, so this GND pad (padOut[8]) is never set there.
    	graphicPad[18]=new GraphicPadOut (this, "GND",  8,  23, 42, Pad.LOGICAL_ZERO);

		for (i=0; i<padInCount; i++) padIn[i]=(PadIn)graphicPad[i];
		for (i=0; i<padOutCount; i++) padOut[i]=(PadOut)graphicPad[padInCount+i];

		// Auto-connection points, so that wires can easily be attached
		for (i=0; i<8; i++) {
			// Pairs sit 25 px apart from x=187 (pin 0) down to x=12 (pin 7), with outputs on the
			// top edge and inputs on the bottom edge.
			autoConnectPad[2*i]=
				new AutoConnectPad(187-25*i, 0, "North",padOut[i+0]);	
			autoConnectPad[2*i+1]=
				new AutoConnectPad(187-25*i, 99, "South",padIn[i+0]);
		}
	}


    public void cleanUp() {
      tabbedPane.remove(scrollPane);
    }
    
    public String getParameter() {
      /*
	Parameter save format for PAL16R8 :
		PAL16R8
		x location
		y location
		heading
	followed by one line per output, each holding the equation
	of that output (constants, negations and equations).
      */

      String result;
      String equation;

      result=NAME+"\n"+getLocation().x+"\n"+getLocation().y+"\n"+heading;

      // Output i's equation comes from AND rows i*8 to i*8+7.
      for (int i=0; i<=7; i++) {
		equation=convertOrGroupToText(i*8);
        result+="\n"+equation;
      }
      return result;
    }

    /**
     * Reads exactly eight lines, one equation per output in the order getParameter writes them
     * after the header. palEdit must already exist, because convertEquationToFuse adds markers to
     * it.
     */
    public void load(BufferedReader in) throws IOException {
      String equation;

      for (int i=0; i<=7; i++) {
		equation=in.readLine();
		convertEquationToFuse(equation,i);
      }
    }

    public void refresh() {
        int i, j;

        // Make IN current values
        for (i=0; i<8; i++) {

          // Anything other than zero, including LOGICAL_HIGH, counts as one.
          if (padIn[i].getState()==Pad.LOGICAL_ZERO) matrixInValue[4*i]=Pad.LOGICAL_ZERO;
          else matrixInValue[4*i]=Pad.LOGICAL_ONE;

          matrixInValue[4*i+1]=getInvertState(matrixInValue[i*4]);
          matrixInValue[4*i+2]=getInvertState(d[i]);
          matrixInValue[4*i+3]=d[i];
        }

        // calc And Gate
        for (j=0; j<64; j++) {
          // Unused rows keep their old value and are also skipped by the OR step.
          if (andGateUsed[j]) {
            andGateValue[j]=Pad.LOGICAL_ONE;
            for (i=0; i<32; i++) {
              // A row is the AND of its fused columns: one fused column at zero forces zero. For
              // example, fuses on columns 0 (I0) and 6 (!Q1) give one only when in0 is non-zero
              // and d[1] is zero.
              if ((fuse[i][j]==true) && (matrixInValue[i]==Pad.LOGICAL_ZERO))
                andGateValue[j]=Pad.LOGICAL_ZERO;
            }
          }
        }

        // calc OR gate
        for (i=0; i<8; i++) {
          // A group with no used rows gives zero.
          orGateValue[i]=Pad.LOGICAL_ZERO;
          for (j=0; j<8; j++)
            if ((andGateUsed[8*i+j]) && (andGateValue[8*i+j]==Pad.LOGICAL_ONE))
              orGateValue[i]=Pad.LOGICAL_ONE;
        }

        // Registers change only on a rising clock edge, so the Q feedback columns above still hold
        // the values from before this edge.
        if (padIn[8].flancMontant()) {
          for (i=0; i<8; i++) {
	        d[i]=orGateValue[i];
	      }
        }

	   // The outputs show the registers only while OEBar is zero; otherwise they are all set to
	   // LOGICAL_HIGH.
	   if (padIn[9].getState()==Pad.LOGICAL_ZERO) {
               for (i=0; i<8; i++) { //port bar=0
                 padOut[i].setState(d[i]);
               }
       }
       else {
           for (i=0; i<8; i++) {
   	    padOut[i].setState(Pad.LOGICAL_HIGH);
          }
        }

	}

    /*
	Actually, GUI is handling fuses. So, next functions are performed
	when a change has been done on a fuse manually through the gui and
	need to be interpreted in the core of the pal16r8.
    */

    void setFuse(int column, int row, boolean on) {

	// if set, then it means gate is set.
	// if reset, then we need to check all other column to see if
	// there is a gate or not.
	if (row>=0 && row<64 && column>=0 && column<32) {

		// column is a matrix column 0–31 and row an AND row 0–63. The editor's -1 for an off-grid
		// click falls outside these ranges and is ignored.
		fuse[column][row]=on;

		if (on) {

			andGateUsed[row]=true;
		}
		else {
			// Clearing one fuse marks the row unused only if no other fuse in the row is still
			// set.
			andGateUsed[row]=false;
			for (int i=0; i<32; i++) {
				if (fuse[i][row]) {
					andGateUsed[row]=true;
				}
			}
		}
	}
    }



    /**
     * Joins the fused column names with "*" in column order. For example, columns 0 and 7 give
     * "I0*Q1"; a row with no fuses gives "".
     */
    String convertRowToText(int row) {
	String result="";

	for (int i=0; i<32; i++) {
		if (fuse[i][row]) {
			if (result.length()==0) {
				result=inputName[i];
		        }
			else {
				result+="*"+inputName[i];
			}
		}
	}
	return result;
    }

    /**
     * Walks the rows backwards and prepends each term, so terms come out in row order. An unused
     * row before a used one becomes "0", keeping row positions when the text is parsed again;
     * unused rows after the last used one add nothing. For example, only row 1 holding I0 gives
     * "0+I0".
     */
    String convertOrGroupToText(int firstRow) {
	String result="";

	for (int i=7; i>=0; i--) {
		if (andGateUsed[firstRow+i]) {
			if (result.length()==0) {
				result=convertRowToText(firstRow+i);
			}
			else {
			    result=convertRowToText(firstRow+i)+"+"+result;
			}
		}
		else {
			if (result.length()!=0) {
				result="0+"+result;
			}
		}
	}
	return result;
    }


    /**
     * Returns the column index, 32 for "0", or -1 for an unknown name. Matching is exact, so the
     * caller uppercases first.
     */
    int convertTokenToFuse(String stm) {

	int i=0;

	while ((i<inputName.length) &&(!stm.equals(inputName[i]))) {
		i++;
	}

	if (i==inputName.length) {
		i=-1;
	}

	return i;
    }



    boolean[][] convertTextToFuse(String stm) {

	// Rows 0–31 are fuse columns and row 32 is the used flag. Each of the 8 columns is one AND
	// line.
	boolean [][] result = new boolean [33][8];

	int currentLine=0;

	// Reset matrix with 0's
	for (int i=0; i<33; i++)
	for (int j=0; j<8; j++) {
		result[i][j]=false;
	}

	// Remove all spaces
        while (stm.indexOf(" ")!=-1) {
		int i=stm.indexOf(" ");

		stm=stm.substring(0, i)+stm.substring(i+1);
	}
	// Uppercasing lets "i0" match "I0". The tokenizer skips empty terms, so only an explicit "0"
	// term reserves a line.
	StringTokenizer stOr=new StringTokenizer(stm.toUpperCase(), "+", false);

	while (stOr.hasMoreTokens()) {

		String stmAnd=stOr.nextToken();
		StringTokenizer stAnd=new StringTokenizer(stmAnd, "*", false);

		while (stAnd.hasMoreTokens()) {
			String token=stAnd.nextToken();

	        int index=convertTokenToFuse(token);

	        if ((index>-1)&&(index<32)) {
	        result[index][currentLine]=true;
	        // Set gate used flag for this AND line
		result[32][currentLine]=true;
	    }
		}

		currentLine++;

 		// Terms past the eighth are dropped.
 		if (currentLine>=8) {
			break;
		}
	}

	return result;
    }


    /**
     * Rewrites all eight rows of group equationIndex, setting fuse and andGateUsed directly rather
     * than through setFuse. A Fuse marker goes into layer 5 for each set fuse, and old markers are
     * not removed here, so PalTextEditor clears them first.
     */
    void convertEquationToFuse(String equation, int equationIndex) {

	boolean [][] r= convertTextToFuse(equation);

	for (int i=0; i<8; i++) {
		if (r[32][i]==true) { // Used gate ?

			// For all pin
			for (int j=0; j<32; j++) {

				if (r[j][i]==true) {
					fuse[j][equationIndex*8+i]=true;

					Fuse f=new Fuse();
					f.setLocation(palEdit.convertColumnToX(j),palEdit.convertRowToY(equationIndex*8+i));

					palEdit.add(f,new Integer(5));
				}
				else {
					fuse[j][equationIndex*8+i]=false;
				}
			}
			andGateUsed[equationIndex*8+i]=true;
		}
		else {
			for (int j=0; j<32; j++) {
				fuse[j][equationIndex*8+i]=false;
			}
			andGateUsed[equationIndex*8+i]=false;
		}
     }
  }
}
