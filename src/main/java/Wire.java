//************************************************************************************
//                                    Wire.java
//************************************************************************************
interface Wire 
{
  /**
   * The two pads this wire joins; WireNode.add(Wire) pulls both into the node.
   */
  public Pad      getPad1();
  public Pad      getPad2();
  public WireNode getWireNode();
  /**
   * WireNode.add sets this to the node that absorbs the wire.
   */
  public void     setWireNode( WireNode wire );

  public int getID();
}
