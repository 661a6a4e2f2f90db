/**
 * An output pad with no on-screen form that double-buffers its level. setState only stages a
 * value, and update shifts current into previous and the staged value into current. Readers keep
 * seeing the old level until update runs, and the edge tests compare the last two committed
 * levels.
 */
public class InvisiblePadOut implements PadOut {
	private WireNode wNode = null;
	public int index;
	public String name;
	final int ID;
	private Element element;
	private int newState, currentState, previousState;

	public InvisiblePadOut(Element anElement, String aName, int anIndex, int state ) {
		name = aName;
		index = anIndex;
		previousState = state;
		currentState = state;
		newState = state;
		ID = IDGenerator.getNewPadID();		// ID Unique
		element = anElement;
	}


    /**
     * Copying current to previous before taking the staged value keeps the two levels one step
     * apart. Calling update twice without setState makes previous equal current, which clears any
     * edge.
     */
    public void update () {
		  previousState = currentState;
		  currentState = newState;
		}

    public void setState (int aState) {
		  newState = aState;
		}

    public int getState () {
    	return (currentState);
    }
    
    public int getPreviousState () {
    	return (previousState);
    }
    
    public int getNewState () {
        	return (newState);
        }
    
    public boolean flancMontant() { return(currentState==1 && previousState==0); }
    
    public boolean flancDescendant() { return(currentState==0 && previousState==1); }


	public WireNode getWireNode() {
		return wNode;
	}
	
	public int getID() { return ID; }
	
	public void setWireNode(WireNode wireNode) {
		wNode = wireNode;
	}
	
	public String getFullName() {
		return(element.name + "." + name);
	}
	
	public String getName() { return name; }
	
	public Element getElement() {
		return element;
	}
}
