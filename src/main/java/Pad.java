/**
 * Common view of an element's connection point: its id, owning element, names, attached wire node,
 * current and previous logic state, and rising and falling edge queries. LOGICAL_HIGH is a third
 * state beside zero and one.
 */
interface Pad {
      final static int LOGICAL_ZERO=0;
      final static int LOGICAL_ONE=1;
      final static int LOGICAL_HIGH=-1;


      public int getID();

      public Element getElement();

      public String getFullName();

      public String getName();

      public WireNode getWireNode();

      public void setWireNode(WireNode wireNode);

      public int getState();

      public int getPreviousState();

      boolean flancMontant();

      boolean flancDescendant();
}
