/**
 * An inverter element that sets each output pad to the opposite of the input pad with the same
 * index.
 */
public class Inverter extends Element
{
    public static final String MENU_NAME = "Inverseur 6x";
    
    public static final String NAME = "Inverter";
    public static final String IMAGE_NAME = "6inverter.gif";

    
    public Inverter(Grid grid){
    	super(grid, 100, 100, 6, 6, 12, 0, IMAGE_NAME,NAME,MENU_NAME);
    }

    public void setupElement(){
		
        //création des pads IN
        for(int i=0;i<padInCount;i++){
            graphicPad[i] = new GraphicPadIn(this,"IN"+String.valueOf(i),i,15,12+15*i);
            padIn[i] = (PadIn)graphicPad[i];
        }
        
        //création des pads OUT
        for(int i=0;i<padOutCount;i++){
            // Output pads share the graphicPad array with the inputs and take the slots after
            // them, so OUT0 is stored at index padInCount.
            graphicPad[i+padInCount] =
                new GraphicPadOut(this,"OUT"+String.valueOf(i),i+padInCount,81,12+15*i,0);
            padOut[i] = (PadOut)graphicPad[i+padInCount];
        }
    }

    public void refresh(){
        for (int i=0 ; i<padOutCount;i++){
            // Any input state other than 0 gives an output of 0, not only a state of 1.
            if (padIn[i].getState()==0)
            	padOut[i].setState(1);
            else
            	padOut[i].setState(0);
        }
    }
}
