/**
 * An input pad with no on-screen form that reads its level from the WireNode it is attached to.
 * Both state getters report -1 until setWireNode has been called. getFullName joins the owning
 * element's name and this pad's name with a dot.
 */
public class InvisiblePadIn implements PadIn {
	
	private WireNode wNode = null;
	public String name;
	public int index;
	final int ID;
	private Element element;

	public InvisiblePadIn(Element anElement, String aName, int anIndex) {
		name = aName;
		index = anIndex;
		ID = IDGenerator.getNewPadID();		// ID Unique
		element = anElement;
	}

    public int getState () {
    	int state = -1;

		if(wNode != null) 
	    	state = wNode.getState();
	    return (state);
    }
    
    public int getPreviousState () {
    	int prev = -1;

		if(wNode != null) 
	    	prev = wNode.getPreviousState();
	    return (prev);
    }

    /**
     * True only for a step from 0 to 1. An unattached pad reads -1 for both states, so it never
     * reports an edge.
     */
    public boolean flancMontant() { return(getState()==1 && getPreviousState()==0); }
    
    public boolean flancDescendant() { return(getState()==0 && getPreviousState()==1); }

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
