/**
 * A four-input LED block laid out horizontally. setupElement puts each input pad along the bottom
 * and its lamp near the top. It also adds a pair of auto-connect points, one on the north edge and
 * one on the south edge, that both lead to that same input. checkPaint repaints a lamp only when
 * its input changed since the previous step. The rotate methods let the superclass turn the
 * element before moving the lamps.
 */
public class LedV extends Element {

    public static final String MENU_NAME = "LED 4x";
    public static final String NAME = "LedV";
    public static final String IMAGE_NAME = "ledv.gif";

    private LedPad[] ledPad;
    private int ledPadCount;

    public LedV(Grid grid) {
        super(grid, 100, 100, 4, 0, 4, 8, IMAGE_NAME, NAME, MENU_NAME);
    }

    public void setupElement() {

        this.ledPadCount = 4;
        ledPad = new LedPad[ledPadCount];

        for (int i = 0; i < padInCount; i++) {

            // Positions run right to left: input i sits at x = 88 - 25*i, so 88, 63, 38 and 13.
            // Its lamp sits at x = 87 - 25*i, shifted 7 pixels left, which is half the lamp's
            // diameter.
            graphicPad[i] = new GraphicPadIn(this, "IN".concat(String.valueOf(i)), i, 88 - 25 * i, 76);
            padIn[i] = (PadIn) graphicPad[i];
            ledPad[i] = new LedPad(i, padIn[i]);
            ledPad[i].setLocation(87 - 25 * i - 7, 18);
            add(ledPad[i]);

            // Slots 2i and 2i+1 hold the north and south points for input i, which fills eight
            // slots for four inputs.
            autoConnectPad[2 * i] = new AutoConnectPad(87 - 25 * i, 0, "North", padIn[i]);
            autoConnectPad[2 * i + 1] = new AutoConnectPad(87 - 25 * i, 99, "South", padIn[i]);
        }

    }

    public void checkPaint() {
        for (int i = 0; i < padInCount; i++) {
            if (padIn[i].getState() != padIn[i].getPreviousState()) {
                ledPad[i].repaint();
            }
        }
    }

    public void rotateLeft() {

        super.rotateLeft();

        for (int i = 0; i < ledPadCount; i++) {

            int x, y;
            x = ledPad[i].getY();
            y = logiduleHeight - ledPad[i].getX() - LedPad.DIAMETER;// attention.. diam == 14;
            ledPad[i].setLocation(x, y);
        }

    }

    public void rotate180() {

        super.rotate180();

        for (int i = 0; i < ledPadCount; i++) {

            int x, y;
            y = logiduleHeight - ledPad[i].getY() - LedPad.DIAMETER;// attention.. diam == 14;
            x = logiduleWidth - ledPad[i].getX() - LedPad.DIAMETER; // attention.. diam == 14;
            ledPad[i].setLocation(x, y);
        }
    }

    public void rotateRight() {

        super.rotateRight();

        for (int i = 0; i < ledPadCount; i++) {

            int x, y;
            y = ledPad[i].getX();
            x = logiduleWidth - ledPad[i].getY() - LedPad.DIAMETER; // attention.. diam == 14;
            ledPad[i].setLocation(x, y);
        }
    }
}
