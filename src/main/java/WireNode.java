/*
 * Groups connected wires into one electrical node and derives the node's logic level. add(Wire)
 * records a wire once, adds both of its pads and points the wire and pads at this node, with
 * output pads also kept in their own list. add(WireNode) merges another node by re-adding each of
 * its wires. update() shifts the current level to previous and recombines the levels of all output
 * pads, so flancMontant and flancDescendant compare two successive updates.
 */
import java.util.ArrayList;
import java.util.Iterator;

//************************************************************************************
//                                    WireNode.java
//************************************************************************************
public class WireNode
{
  // wire lists
  private ArrayList wire = new ArrayList();
  /**
   * Every pad touched by a member wire, each held once.
   */
  private ArrayList pad = new ArrayList();
  /**
   * The output pads among pad; update reads only these.
   */
  private ArrayList padOut = new ArrayList();

  // states: -1 = unknown, 0 = low, 1 = high
  private int currentState  = -1;
  /**
   * Also -1 at the start, so no edge is reported before two updates have run.
   */
  private int previousState = currentState;
  
  final int ID;
  boolean shortCutDetected = false;
  
  public WireNode( Wire w )
  {
    ID = IDGenerator.getNewWireNodeID();
    add( w );
  }

  public void add( Wire w )
  {
    if ( wire.indexOf( w ) == -1 )
    {
      wire.add( w );
      add( w.getPad1() );
      add( w.getPad2() );
      w.setWireNode( this );
    }
  }

  private void add( Pad p )
  {
    if( pad.indexOf( p ) == -1 )
    {
      pad.add( p );
      p.setWireNode( this );
      if( p instanceof PadOut )
      { 
        padOut.add( p );
      }
    }
  }

  /**
   * Each re-added wire repoints itself and its pads to this node; a short already flagged on wNode
   * carries over.
   */
  public void add( WireNode wNode )
  {
    // if we are merging two wire states that have shorcuts, than the merge will also have them.
    if ( wNode.shortCutDetected ) 
    {
      shortCutDetected = true;
    }
    
    Iterator i = wNode.wire.iterator();

    while( i.hasNext() )
    {
      add( (Wire)i.next() );
    }
  }

  public int getState()
  {
    return currentState;
  }
  
  public int getPreviousState()
  {
    return previousState;
  }
  
  public boolean flancMontant()
  {
    return ( ( currentState == 1 ) && ( previousState == 0 ) );
  }
  
  public boolean flancDescendant()
  {
    return ( ( currentState == 0 ) && ( previousState == 1 ) );
  }

  public void update()
  {
    previousState = currentState;
    // A node with no driving output pad stays -1.
    currentState = -1;

    Iterator i = padOut.iterator();
    while( i.hasNext() )
    {
      currentState = combine( currentState, ((PadOut)i.next()).getState() );
    }
  }

  // merges two driven states; conflicting states mark a short circuit and give 0
  private int combine( int p1, int p2 )
  {
    // Example: outputs 1, -1 and 0 give -1 then 1, then 1 again, then a conflict that flags a
    // short and yields 0.
    if ( p1 == -1 ) return p2;
    if ( p2 == -1 ) return p1;
    if ( p1 == p2 )
      return p1;
    shortCutDetected = true;
    return 0;
  }

  /**
   * Returns the live list, so changes made by the caller affect this node.
   */
  public ArrayList getWireList()
  {
    return wire;
  }

  public ArrayList getPadList()
  {
    return pad;
  }
}
