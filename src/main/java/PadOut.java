/**
 * Output pad: adds driving by setState, plus getNewState and update.
 */
public interface PadOut extends Pad {

      void setState(int state);

      int getNewState();

      public void update();
}
