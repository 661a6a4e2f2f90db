//************************************************************************************
//                                   Sipo.java
// Simulation of an 8-bit SIPO register.
//************************************************************************************
public class Sipo extends Element
{
  /**
   * MENU_NAME, NAME and IMAGE_NAME are passed to Element in the constructor.
   */
  public static final String MENU_NAME  = "SIPO";
  public static final String NAME       = "Sipo";
  public static final String IMAGE_NAME = "sipo.gif";   // name of gif file

  // pad names (not used)
  private int     InS1;
  private int     InS2;
  private int     Clk;
  private int     InReset;
  private int     Out0;
  private int     Out1;
  private int     Out2;
  private int     Out3;
  private int     Out4;
  private int     Out5;
  private int     Out6;
  private int     Out7;
  private int     OutGnd;
  private int     Out5V;
      
  //--------------------------------------------------------------------------------
  // constructor

  public Sipo( Grid grid )
  {
    // The 4 and 10 match the 4 input pads and 10 output pads (8 data outputs plus Gnd and 5V)
    // built in setupElement, and the 14 is their total.
    super( grid, 200, 100, 4, 10, 14, 8, IMAGE_NAME, NAME, MENU_NAME );
  }
  
  //--------------------------------------------------------------------------------
  // setupElement
  // establish all the graphic pads. Every pad must have a matching graphic pad.

  public void setupElement()
  {
    // establish Pads
    graphicPad[  0]  = new GraphicPadIn( this, "S1",    0,  16,  36 );
    graphicPad[  1]  = new GraphicPadIn( this, "S2",    1,  16,  54 );
    graphicPad[  2]  = new GraphicPadIn( this, "Clk",   2,  16,  72 );
    graphicPad[  3]  = new GraphicPadIn( this, "Reset", 3,  60,  78 );
    graphicPad[  4]  = new GraphicPadOut(this, "Out0",  0, 180,  19, 1 );
    graphicPad[  5]  = new GraphicPadOut(this, "Out1",  1, 163,  19, 1 );
    graphicPad[  6]  = new GraphicPadOut(this, "Out2",  2, 138,  19, 1 );
    graphicPad[  7]  = new GraphicPadOut(this, "Out3",  3, 113,  19, 1 );
    graphicPad[  8]  = new GraphicPadOut(this, "Out4",  4,  88,  19, 1 );
    graphicPad[  9]  = new GraphicPadOut(this, "Out5",  5,  63,  19, 1 );
    graphicPad[ 10]  = new GraphicPadOut(this, "Out6",  6,  38,  19, 1 );
    graphicPad[ 11]  = new GraphicPadOut(this, "Out7",  7,  21,  19, 1 );
    // Gnd is built with 0 and 5V with 1 as their last argument, while every data output is built
    // with 1.
    graphicPad[ 12]  = new GraphicPadOut(this, "Gnd",   8, 183,  61, 0 );
    graphicPad[ 13]  = new GraphicPadOut(this, "5V",    9, 183,  44, 1 );

    // copy references to the pads from their general class to special class for easy access
    for ( int i = 0; i < padInCount; i++ )   padIn[  i ] = (PadIn)graphicPad[ i ];
    // Output i is graphicPad[padInCount + i], so Out0 is graphicPad[4] and 5V is graphicPad[13].
    for ( int i = 0; i < padOutCount; i++ )  padOut[ i ] = (PadOut)graphicPad[ padInCount + i ];

    // auto connect
    for ( int i = 0; i < 8; i++ )
      autoConnectPad[ i ] = new AutoConnectPad( 187 - 25 * i, 0, "North", padOut[ i + 0 ] );
  }

  //--------------------------------------------------------------------------------
  // refresh
  // verify state of the pads and compute the state of the dependent pads.
  // inputs: 0 = S1, 1 = S2, 2 = Clk, 3 = Reset; outputs 0..7 = Out0..Out7

  public void refresh()
  {
    // step advance
    if ( padIn[ 3 ].getState() != 0 )
    {
      // Any reset state other than 0, including -1 (unknown), lets the register run. Only a low
      // reset clears it.
      if ( padIn[ 2 ].flancMontant() )
      {
        // Shifts from high index to low. Going upward copies each value before it is overwritten,
        // so Out0 gets old Out1 and Out7 is freed.
        for ( int i = 0; i <= 6; i++ )
          padOut[ i ].setState( padOut[ i + 1 ].getState() );

        // The serial input is S1 AND S2. An unknown (-1) input counts as nonzero here.
        if ( padIn[ 0 ].getState() != 0 &&
             padIn[ 1 ].getState() != 0 )
          padOut[ 7 ].setState( 1 );
        else
          padOut[ 7 ].setState( 0 );
      }
    }
    else
    {
      // Reset low clears all eight outputs on every refresh, whatever the clock does.
      for ( int i = 0; i <= 7; i++ )
        padOut[ i ].setState( 0 );
    }
  }

  //--------------------------------------------------------------------------------
}
