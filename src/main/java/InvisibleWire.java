/**
 * A connection between two pads with no drawn form, stored so that pad1 holds the pad with the
 * smaller ID.
 */
public class InvisibleWire implements Wire {

	private Pad pad1;
	private Pad pad2;
	private WireNode wNode = null;
	final int ID;

	public InvisibleWire(Pad p1, Pad p2) {
		setPad(p1, p2);
		ID = IDGenerator.getNewWireID();		// ID Unique
	}

    private void setPad(Pad p1, Pad p2) {
	
	// Ordering by ID gives a fixed pad order whatever order the caller passes. Equal IDs fall to
	// the else branch, which puts p2 first.
	if(p1.getID() < p2.getID()) {
	    pad1 = p1;
	    pad2 = p2;
	    	}
	else {
	    pad1 = p2;
	    pad2 = p1;
		}
	    }
	
	public Pad getPad1() {
	    return pad1;
	    }

	public Pad getPad2() {
	    return pad2;
	    }


	public WireNode getWireNode() {
		return wNode;
	}

	public void setWireNode(WireNode wireNode) {
		wNode = wireNode;
	}
	
	public boolean equals (Object o) {
		//Deux fils sont egaux s'ils relient les deux memes pads, dans un sens ou dans l'autre

		if (o instanceof Wire){
			return( (pad1.equals(((Wire)o).getPad1()) && pad2.equals(((Wire)o).getPad2())) || (pad1.equals(((Wire)o).getPad2()) && pad2.equals(((Wire)o).getPad1())) );
		}
		else 
			return super.equals(o);
	}
	
	public int getID() { return ID; }
}
