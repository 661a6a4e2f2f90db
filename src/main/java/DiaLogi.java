//--------------------------------------------------------
// Diagramme
//--------------------------------------------------------

public class DiaLogi extends Element {

  public static final String MENU_NAME  = "Diagramme";
  public static final String NAME       = "DiaLogi";
  public static final String IMAGE_NAME = "diagram.gif";

  Diagramme diagramme;

//--------------------------------------------------------
public DiaLogi(Grid grid, Diagramme diag) {
    // The counts 8, 0, 8 and 0 match the eight inputs built in setupElement, with no outputs or
    // auto-connect points.
    super(grid,100,100,8,0,8,0,IMAGE_NAME,NAME,MENU_NAME);

    diagramme = diag;
    // The diagram receives whatever graphicPad holds once super returns, paired with each pad's
    // index.
    for(int i=0; i<graphicPadCount; i++) {
      diagramme.addElement(graphicPad[i],i);      
    }
}
//--------------------------------------------------------
public void setupElement() {
      for(int i=0; i<4; i++) {
      	for(int j=0; j<2; j++) {
      	  // k = i + 4*j places inputs 0 to 3 in a row at y 51 and inputs 4 to 7 at y 88, at x 11,
      	  // 37, 63 and 89. Example: i=2, j=1 gives IN6 at (63, 88).
      	  int k=i+j*4;
      	  graphicPad[k] = new GraphicPadIn(this, "IN".concat(String.valueOf(k)), k, 11+26*i, 51+j*37);
      	  padIn[k]      = (PadIn)graphicPad[k];
      	}
      }
  }
//--------------------------------------------------------
}
