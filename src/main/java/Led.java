/**
 * A four-input LED block that setupElement builds as four input pads down the left side, each with
 * a LedPad lamp beside it. checkPaint repaints a lamp only when its input level changed since the
 * previous step. Each rotation lets the superclass turn the element first, then moves the lamps
 * itself.
 */
public class Led extends Element {

  public static final String MENU_NAME  = "LED 4x deprecated";
  public static final String NAME = "Led";
  public static final String IMAGE_NAME = "led.gif";

  private LedPad [] ledPad;
  private int ledPadCount;

  public Led(Grid grid) {
	 super(grid,100,100,4/**padInCount*/,0,4/**graphicPadCount*/,0,IMAGE_NAME,NAME,MENU_NAME);
  }


  public void setupElement () {

	 this.ledPadCount = 4;
	 ledPad = new LedPad[ledPadCount];

	 for(int i=0;i<padInCount;i++) {

		// Pads sit at y = 10 + 26*i, so 10, 36, 62 and 88, and the lamps at y = 3 + 26*i stay
		// level with them.
		graphicPad[i] = new GraphicPadIn(this, "IN".concat(String.valueOf(i)),i,20,10+26*i);
		padIn[i] = (PadIn) graphicPad[i];
		ledPad[i] = new LedPad(i,padIn[i]);
		ledPad[i].setLocation(64,3+26*i);
		add(ledPad[i]);
	 }

  }

  public void checkPaint() {
	 for(int i=0;i<padInCount;i++) {
		if(padIn[i].getState() != padIn[i].getPreviousState()) {
		  ledPad[i].repaint();
		}
	 }
  }


  public void rotateRight () {

	 super.rotateRight();

	 for(int i=0;i<ledPadCount;i++){

		int x, y;
		y = ledPad[i].getX();
		// A quarter turn right maps (x, y) to (width - y - DIAMETER, x), so the lamp's top-left
		// corner stays inside. For example, lamp 0 at (64, 3) with a width of 100 moves to (83,
		// 64).
		x = logiduleWidth - ledPad[i].getY() - LedPad.DIAMETER; // attention.. diam == 14;
		ledPad[i].setLocation(x,y);
	 }

  }


  public void rotateLeft () {

	 super.rotateLeft();

	 for(int i=0;i<ledPadCount;i++){

		int x, y;
		x = ledPad[i].getY();
		y = logiduleHeight - ledPad[i].getX() -  LedPad.DIAMETER;// attention.. diam == 14;
		ledPad[i].setLocation(x,y);
	 }

  }

  public void rotate180 () {

	 super.rotate180();

	 for(int i=0;i<ledPadCount;i++){

		int x, y;
		y = logiduleHeight - ledPad[i].getY() -  LedPad.DIAMETER;// attention.. diam == 14;
		x = logiduleWidth - ledPad[i].getX() -  LedPad.DIAMETER; // attention.. diam == 14;
		ledPad[i].setLocation(x,y);
	 }
  }

}
